package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.IEncoder;

/**
 * Turns v2 frames into bytes and sends them down the chain with fireTunnelData. Commands are 11
 * bytes: header, action 3 at byte 5, the command at byte 10. The handshake is a 10-byte frame 0.
 */
public class GarvarelV2CommonEncoder extends IEncoder<GarvarelV2Frame> {

    protected byte[] getCommonData(GarvarelV2CommandFrame cmd) {
        byte[] out = new byte[GarvarelV2MedicalFrame.PAYLOAD + 1];
        GarvarelV2Frame.putHeader(out, cmd.getFrameID());
        out[5] = cmd.getActionID();
        out[GarvarelV2MedicalFrame.PAYLOAD] = cmd.getCommandID();
        return out;
    }

    protected byte[] encode(GarvarelV2CommandFrame cmd) {
        byte[] out = getCommonData(cmd);
        if (cmd instanceof GarvarelV2GluKetCommand) {
            byte[] ext = new byte[out.length + 1];
            System.arraycopy(out, 0, ext, 0, out.length);
            ext[out.length] = ((GarvarelV2GluKetCommand) cmd).getCheckNumber();
            GarvarelV2Frame.putHeader(ext, cmd.getFrameID());
            out = ext;
        }
        return out;
    }

    protected byte[] encodeOther(GarvarelV2MedicalFrame medicalFrame) {
        return null;
    }

    @Override
    public void encode(GarvarelV2Frame frame) {
        byte[] out;
        if (frame.getFrameID() == 0) {
            out = new byte[GarvarelV2MedicalFrame.PAYLOAD];
            GarvarelV2Frame.putHeader(out, frame.getFrameID());
        } else {
            GarvarelV2MedicalFrame medicalFrame = (GarvarelV2MedicalFrame) frame;
            if (medicalFrame.getActionID() == 3) {
                out = encode((GarvarelV2CommandFrame) medicalFrame);
            } else {
                out = encodeOther(medicalFrame);
            }
        }
        if (out != null) {
            fireTunnelData(out);
        }
    }
}

package com.garvarel.device.plugin.urine;

import com.garvarel.medical.protocl.IEncoder;

/**
 * Frames a command like the analyser's own frames that EMPUiDecoder reads: two head bytes, the
 * count of bytes after the count, two reserved bytes, the command type, then the low byte of the
 * sum of bytes 2 to 5.
 */
public class EMPUiEncoder extends IEncoder<EMPUiCommand> {
    @Override
    public void encode(EMPUiCommand cmd) {
        byte[] out = new byte[7];
        out[0] = (byte) 0xAA;
        out[1] = 0x55;
        out[2] = 4;
        out[5] = (byte) cmd.getCommand();
        out[6] = (byte) (out[2] + out[3] + out[4] + out[5]);
        if (encoder != null) {
            encoder.encode(out);
        }
    }
}

/*
 * Serialises outgoing ECG frames. Frames with ID 0 or 1 go through the common encoder, and other
 * frames are passed to the next encoder if one is set, or dropped if not. Filter commands (command
 * ID 1) get three filter codes appended to the common command bytes. Analysis requests (action ID
 * 4) are written as a fixed 120014-byte frame.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.util.DataTypeChangeHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class GarvarelV2EcgEncoder extends GarvarelV2CommonEncoder {
    @Override
    protected byte[] encode(GarvarelV2CommandFrame cmd) {
        // Other command IDs carry no extra payload and use the common encoding.
        if (cmd.getCommandID() != 1) {
            return super.encode(cmd);
        }
        GarvarelV2EcgConfCommand data = (GarvarelV2EcgConfCommand) cmd;
        byte[] intData = getCommonData(cmd);
        // Appends 11 bytes after the common data. The notch, low-pass and high-pass codes go at
        // positions 6, 7 and 8 of that tail, the rest stay zero, and the length byte at index 1 is
        // raised by 11.
        byte[] out = new byte[intData.length + 11];
        System.arraycopy(intData, 0, out, 0, intData.length);
        out[intData.length + 8] = data.getHp();
        out[intData.length + 7] = data.getLp();
        out[intData.length + 6] = data.getNotch();
        out[1] += 11;
        return out;
    }

    private void fillByteBuffer(ByteBuffer buffer, short[] v, int offset) {
        for (int j = 0; j < v.length; j++) {
            // Sample data starts after a 10-byte header, so offset 0 writes at byte 10.
            buffer.putShort(offset + 10 + j * 2, v[j]);
        }
    }

    @Override
    protected byte[] encodeOther(GarvarelV2MedicalFrame medicalFrame) {
        if (medicalFrame.getActionID() == 4) {
            // The size assumes ten items: 12 leads * 10 * 500 samples * 2 bytes = 120000, plus 10
            // header bytes and 4 trailing bytes.
            int length = 120014;
            byte[] out = new byte[length];
            GarvarelV2EcgDiagData data = (GarvarelV2EcgDiagData) medicalFrame;
            ByteBuffer buffer = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
            List<IEcgData> ecgData = data.getData();
            if (ecgData == null) {
                return null;
            }
            for (int i = 0; i < ecgData.size(); i++) {
                short[] temp = ecgData.get(i).getLeadData(0);
                // Each lead takes one contiguous block of size*1000 bytes, with item i at i*1000
                // inside it. With ten items, block k starts at 10 + k*10000.
                int offset = i * 500 * 2;
                fillByteBuffer(buffer, temp, offset);
                temp = ecgData.get(i).getLeadData(1);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 2);
                // The index order 0, 1, 11, 9, 8, 10, 2, 3, 4, 5, 6, 7 undoes the mapping in
                // GarvarelV2EcgData.getLeadData. For items of that class, the blocks therefore
                // follow the leads' order as received.
                temp = ecgData.get(i).getLeadData(11);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 4);
                temp = ecgData.get(i).getLeadData(9);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 6);
                temp = ecgData.get(i).getLeadData(8);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 8);
                temp = ecgData.get(i).getLeadData(10);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 10);
                temp = ecgData.get(i).getLeadData(2);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 12);
                temp = ecgData.get(i).getLeadData(3);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 14);
                temp = ecgData.get(i).getLeadData(4);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 16);
                temp = ecgData.get(i).getLeadData(5);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 18);
                temp = ecgData.get(i).getLeadData(6);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 20);
                temp = ecgData.get(i).getLeadData(7);
                fillByteBuffer(buffer, temp, offset + ecgData.size() * 500 * 22);
            }
            // Bit 0x01 marks a positive age, 0x02 a positive gender, and 0x04 is always set.
            out[120010] =
                    (byte) ((data.getAge() > 0 ? 0x01 : 0) | (data.getGender() > 0 ? 0x02 : 0) | 0x04);
            byte[] intData = DataTypeChangeHelper.shortToByteArray((short) data.getAge());
            // The two age bytes are written in the reverse of the order shortToByteArray returns
            // them.
            out[120011] = intData[1];
            out[120012] = intData[0];
            out[120013] = (byte) data.getGender();
            // The length field excludes the 5-byte header, so it holds 120009.
            intData = DataTypeChangeHelper.int2byte(length - 5);
            out[0] = medicalFrame.getFrameID();
            out[1] = intData[0];
            out[2] = intData[1];
            out[3] = intData[2];
            out[4] = intData[3];
            out[5] = medicalFrame.getActionID();
            out[6] = 7;
            return buffer.array();
        }
        return null;
    }

    @Override
    public void encode(GarvarelV2Frame frame) {
        if (frame.getFrameID() == 1 || frame.getFrameID() == 0) {
            super.encode(frame);
        } else if (encoder != null) {
            encoder.encode(frame);
        }
    }
}

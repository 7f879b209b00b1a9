/*
 * Parses an SpO2 data frame from raw bytes. Bytes 10-11 give the pulse rate, byte 12 the SpO2
 * value and byte 13 a signal byte, followed by a wave block. A value counts as valid only when it
 * is positive. getWaveHz returns the wave block length.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.spo2.ISpo2Data;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2Spo2Data extends GarvarelV2MedicalFrame implements ISpo2Data {
    private int dLen;
    private short pr;
    private byte spo2;
    private byte signal;
    private byte[] wave;

    private static final int G_SPO2_P1_DATA_LEN = 125;

    public GarvarelV2Spo2Data(byte[] data){
        super(data);
        pr = (short)DataTypeChangeHelper.byte2int(new byte[]{data[10],data[11]});
        spo2 = data[12];
        signal = data[13];


        int length = getLengthByBytes(data);

        // long frames carry a fixed-size wave block without a length field
        if(length + 5 >= 264) {
            dLen = G_SPO2_P1_DATA_LEN;
            wave = new byte[dLen];
            System.arraycopy(data, 14, wave, 0, Math.max(0, Math.min(dLen, data.length - 14)));
        } else
        {
            // Bytes 14-15 give the wave length, and the wave starts at 16. The length is clamped
            // to the array: a 100-byte array caps it at 84. A length of 0 leaves wave null.
            dLen = DataTypeChangeHelper.byte2int(new byte[]{data[14],data[15]});
            if(dLen > data.length - 16) {
                dLen = Math.max(0, data.length - 16);
            }
            if(dLen > 0) {
                wave = new byte[dLen];
                System.arraycopy(data, 16, wave, 0, dLen);
            }
        }
    }
    @Override
    public short getPr() {
        return pr;
    }

    @Override
    public byte getSpo2() {
        return spo2;
    }

    @Override
    public boolean isPrValid() {
        return pr > 0;
    }

    @Override
    public boolean isSpo2Valid() {
        // spo2 is a signed byte, so raw values above 127 read as negative and count as invalid.
        return spo2 > 0;
    }

    @Override
    public byte[] getWave() {
        return wave;
    }

    @Override
    public int getWaveHz() {
        return dLen;
    }
}

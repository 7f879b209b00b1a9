package com.garvarel.util;

/**
 * Byte/number conversions used by the device decoders and encoders.
 */
public class DataTypeChangeHelper {

    /**
     * Little-endian: b[0] is the lowest byte. E.g. {0x03, 0x00} gives 3.
     */
    public static int byte2int(byte[] b) {
        int v = 0;
        for (int i = b.length - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /**
     * Little-endian: the lowest byte comes first.
     */
    public static byte[] int2byte(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /**
     * Big-endian: the highest byte comes first.
     */
    public static byte[] shortToByteArray(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }
}

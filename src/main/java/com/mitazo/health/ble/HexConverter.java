/*
 * Converts between byte arrays and hex text. bytesToHex writes upper-case pairs, each followed by
 * a space; hexStringToBytes removes spaces and reads the pairs back.
 */
package com.mitazo.health.ble;

import java.util.Locale;

/**
 * 功能描述: 16进制转换器 <br>
 */
public class HexConverter {

    /**
     * Stops after count bytes; a count of zero or less never reaches zero, so every byte is
     * written. For example, {0x0A, 0xFF} gives "0A FF ".
     */
    public static String bytesToHex(byte[] bytes, int count) {
        if (bytes == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder(bytes.length * 3);

            for (byte b : bytes) {
                sb.append("0123456789ABCDEF".charAt((b & 240) >> 4)).append("0123456789ABCDEF".charAt(b & 15)).append(" ");
                --count;
                if (count == 0) {
                    break;
                }
            }

            return sb.toString();
        }
    }

    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.trim().replace(" ", "").toUpperCase(Locale.US);
        // An odd trailing digit is ignored because the division rounds down.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; ++i) {
            int pos = i * 2;
            d[i] = (byte) ((Integer.decode("0x" + hexChars[pos] + hexChars[pos + 1])).intValue() & 255);
        }

        return d;
    }
}

/*
 * Parses hex text into bytes, two characters per byte; it returns null for null, empty or non-hex
 * input.
 */
package com.mitazo.health.ble;

/**
 *   16进制字符串转成成bytes
 */

public class HexUtils {

    private static byte charToNibble(char c) {
        String table = "0123456789ABCDEF";
        if (!table.contains(String.valueOf(c))) {
            return -1;
        }
        return (byte) table.indexOf(c);
    }

    /**
     * 16进制字符串转成byte
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Upper-casing lets lower-case digits match the table.
        hex = hex.toUpperCase();
        // An odd final character is skipped, so "ABC" gives the single byte 0xAB.
        int len = hex.length() / 2;
        char[] tmp = hex.toCharArray();
        byte[] res = new byte[len];
        for (int i = 0; i < len; i++) {
            byte hi = charToNibble(tmp[i * 2]);
            byte lo = charToNibble(tmp[i * 2 + 1]);
            if (hi < 0 || lo < 0) {
                return null;
            }
            res[i] = (byte) (hi << 4 | lo);
        }
        return res;
    }

}

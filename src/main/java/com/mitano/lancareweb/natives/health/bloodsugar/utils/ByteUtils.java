/*
 * Converts hex text to a byte array, two characters per byte.
 */
package com.mitano.lancareweb.natives.health.bloodsugar.utils;

public class ByteUtils {

    /**
     * "1A2b" -> {0x1A, 0x2B}; 空格忽略, 奇数位时最后半个字节丢弃
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }
        String hex = hexString.replace(" ", "").toUpperCase();
        // Integer division drops a trailing odd digit, so "ABC" gives one byte. A non-hex pair
        // makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}

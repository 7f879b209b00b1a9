/*
 * Turns loose Base64 text into standard padded form, then decodes it with java.util.Base64.
 */
package com.mitano.lancareweb.aliapi;

/**
 * Base64 解码（标准字母表，忽略空白，兼容 URL 安全字母）
 */
public class Base64 {

    public static byte[] decode(String data) {
        if (data == null) {
            return new byte[0];
        }
        String s = data.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        // Pads to a multiple of four; a 6-character body, for example, gets "==".
        while (s.length() % 4 != 0) {
            s += "=";
        }
        return java.util.Base64.getDecoder().decode(s);
    }
}

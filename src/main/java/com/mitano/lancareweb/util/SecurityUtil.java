/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the digest as hex text.
 */
package com.mitano.lancareweb.util;

import java.security.MessageDigest;

/**
 * 摘要
 */
public class SecurityUtil {

    /** SHA-1，40 位小写十六进制 */
    public static String SHA(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into positive values, so each byte
                // becomes exactly two lower-case hex digits and the 20 bytes give 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null input fails in getBytes and comes back as an empty string.
            return "";
        }
    }
}

/*
 * Encrypts text with AES in ECB mode and PKCS5 padding, using the key's UTF-8 bytes directly, and
 * returns the result as single-line Base64. randomThreeFigures supplies a zero-padded suffix for
 * building such a key.
 */
package com.mitano.lancareweb.util;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录参数加密：AES/ECB/PKCS5Padding，密钥为 16 位时间串，结果 Base64
 */
public class AESUtils {

    public static String Encrypt(String content, String key) {
        try {
            // AES accepts only 16, 24 or 32 key bytes; any other length, a null argument or any
            // other failure ends in the catch and yields an empty string.
            byte[] raw = key.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** 三位随机数字（000~999），补在 13 位毫秒时间后组成 16 位密钥 */
    public static String randomThreeFigures() {
        // %03d pads with zeros, so 7 becomes "007" and 42 becomes "042".
        return String.format("%03d", new Random().nextInt(1000));
    }
}

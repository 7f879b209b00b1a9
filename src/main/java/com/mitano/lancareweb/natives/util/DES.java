/*
 * Provides DES-CBC string encryption with Base64 transport, helpers for converting between hex and
 * bytes, and a code derived from a mobile number. encrypt and decrypt build the key and IV from
 * the key string in the same way, so a value decrypts only with the key string that encrypted it.
 */
package com.mitano.lancareweb.natives.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
    /**
     * The key string's UTF-8 bytes supply both the DES key and the IV. DESKeySpec takes the first
     * eight bytes and rejects fewer, and DES-CBC needs an eight-byte IV, so the key must encode to
     * exactly eight bytes. The Base64 output uses Android's default line breaks.
     */
    public static String encrypt(String strMing, String strKey) throws Exception {
        String strMi;
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(strKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(strKey.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        strMi = encodeBase64(cipher.doFinal(strMing.getBytes("UTF-8")));
        return strMi;
    }

    public static String decrypt(String strMi, String strKey) throws Exception {
        String strMing;
        byte[] byteMi = decodeBase64(strMi);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(strKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(strKey.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] byteMing = cipher.doFinal(byteMi);
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android and
        // so matches the encoding used by encrypt.
        strMing = new String(byteMing);
        return strMing;
    }

    public static byte[] convertHexString(String ss) {
        // Each pair of hex digits becomes one byte, and an odd trailing digit is dropped; for
        // example, "0aff" gives {10, -1}.
        byte[] digest = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            digest[i] = (byte) Integer.parseInt(ss.substring(i * 2, (i * 2) + 2), 16);
        }
        return digest;
    }

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 stops negative bytes from sign-extending, and the padding keeps two
            // digits per byte: -1 gives "ff" and 10 gives "0a".
            String plainText = Integer.toHexString(b[i] & 255);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static String getSentSecurityCodeS(String mobileNumber, String key) {
        String md5;
        if (!TextUtils.isEmpty(mobileNumber)) {
            // Even-indexed characters first, then odd-indexed ones
            StringBuffer sbEven = new StringBuffer();
            StringBuffer sbOdd = new StringBuffer();
            char[] cs = mobileNumber.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                if (i % 2 == 0) {
                    sbEven.append(cs[i]);
                } else {
                    sbOdd.append(cs[i]);
                }
            }
            // For example, "12345" yields "135" + "24" = "13524".
            String result = sbEven.toString() + sbOdd.toString();
            try {
                // The trimmed key is prefixed to the first eight Base64 characters before hashing.
                // If the Base64 form is shorter than eight characters, substring throws, and the
                // catch turns that into an empty result.
                md5 = StringUtil.md5(key.trim() + encodeBase64(result.getBytes()).substring(0, 8).trim());
            } catch (Exception e) {
                e.printStackTrace();
                md5 = "";
            }
        } else {
            md5 = "";
        }
        return md5.toLowerCase();
    }
}

/*
 * Turns a byte array into text: data that starts with the gzip header is inflated and then decoded
 * as UTF-8, and anything else is decoded as UTF-8 unchanged.
 */
package com.mitano.lancareweb.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 解压 gzip 数据为 UTF-8 文本；不是 gzip 时按原文返回
 */
public class CompressFileUitls {

    public static String uncompressFile(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // 0x1f 0x8b are the two gzip magic bytes; masking with 0xff compares them as unsigned
        // values, because Java bytes are signed.
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, java.nio.charset.StandardCharsets.UTF_8);
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A truncated or corrupt gzip stream returns an empty string rather than partial text.
            return "";
        }
    }
}

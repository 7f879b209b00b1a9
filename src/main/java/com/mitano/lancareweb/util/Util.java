/*
 * Formats a byte count as kilobytes or megabytes with two decimals.
 */
package com.mitano.lancareweb.util;

import java.text.DecimalFormat;

/**
 * 下载进度显示
 */
public class Util {

    /** 字节数转为 KB / MB 文本 */
    public static String bytes2kb(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Counts of 1048576 bytes and above are shown in MB, exactly that count giving "1.00MB";
        // below it, 1536 gives "1.50KB".
        if (bytes >= 1024 * 1024) {
            return df.format(bytes / 1024d / 1024d) + "MB";
        }
        return df.format(bytes / 1024d) + "KB";
    }
}

/*
 * Measures and empties cache directories: cleanExternalCache removes everything under the app's
 * external cache directory through the recursive deleteChildren, and getCacheSize adds up file
 * lengths through the recursive size and shows the total in a binary unit.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小和清理
 */
public class DataCleanManager {

    /** 清除外部缓存目录下的文件 */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then nothing
        // is deleted.
        if (dir != null) {
            deleteChildren(dir);
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied before their directory is deleted, because File.delete
                // cannot remove a directory that still has entries. The starting directory itself
                // is kept.
                deleteChildren(f);
            }
            f.delete();
        }
    }

    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long sum = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                sum += size(c);
            }
        }
        return sum;
    }

    /** 目录大小，如 "1.25MB" */
    public static String getCacheSize(File dir) {
        long bytes = size(dir);
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step by 1024. For example, 1536 bytes gives 1.50KB, and 0 bytes or a missing
        // directory gives 0B.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024d) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / 1024d / 1024d) + "MB";
        }
        return df.format(bytes / 1024d / 1024d / 1024d) + "GB";
    }
}

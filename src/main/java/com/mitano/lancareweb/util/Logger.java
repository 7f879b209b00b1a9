/*
 * Writes error-level log lines under one fixed tag.
 */
package com.mitano.lancareweb.util;

import android.util.Log;

/**
 * 应用日志
 */
public class Logger {

    private static final String TAG = "lancare";

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void LogE(String tag, String msg) {
        // The caller's tag is only a prefix inside the message; logcat filtering still sees
        // "lancare".
        Log.e(TAG, tag + " " + msg);
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp): its debug logger, writing to android.util.Log.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static final String TAG = "NoHttp";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}

// Stand-in for Baidu push (com.baidu.android.pushservice): a plain stand-in; debug mode only turns on logging.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    static boolean debug;

    public static void enableDebugMode(Context context, boolean debugEnabled) {
        debug = debugEnabled;
    }
}

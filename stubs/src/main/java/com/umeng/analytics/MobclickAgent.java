// Stand-in for Umeng analytics (com.umeng.analytics): a plain stand-in that records nothing remotely,
// it only logs the page and error events it is handed.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void reportError(Context context, Throwable t) {
        Log.w(TAG, "error report", t);
    }

    public static void onKillProcess(Context context) {
    }
}

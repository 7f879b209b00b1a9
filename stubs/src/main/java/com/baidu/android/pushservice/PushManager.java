// Stand-in for Baidu push (com.baidu.android.pushservice): a plain stand-in with no push service; startWork
// binds nothing, so no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        if (PushSettings.debug) {
            Log.d("BaiduPush", "no push service here; startWork ignored");
        }
    }

    public static void setDefaultNotificationBuilder(Context context, CustomPushNotificationBuilder builder) {
        if (PushSettings.debug) {
            Log.d("BaiduPush", "no push service here; the notification builder is never used");
        }
    }
}

// Stand-in for the Youzan SDK (com.youzan.androidsdk): a plain stand-in with no shop account service;
// yzlogin fails (on the main thread), so the shop pages run signed out.
package com.youzan.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YouzanSDK {

    public static void yzlogin(String openUserId, String avatar, String extra, String nickName, String gender,
                               final YzLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail("no Youzan account service here");
                }
            }
        });
    }

    /** Signs the shop user out; nobody is signed in here. */
    public static void userLogout(Context context) {
    }
}

/*
 * Ends the web session by blanking the "cookie" and "allcookie" preference entries, then asking
 * the WebView CookieManager to remove every cookie and running onDone once that removal reports
 * back.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.mitano.lancareweb.natives.util.Constant;

/**
 * 退出登录时清除网页 cookie 和保存的 cookie，完成后在主线程回调
 */
public class CookieHelper {

    public static void clearCookies(Context context, final Runnable onDone) {
        Constant.editSharedPreferences("cookie", "", context);
        Constant.editSharedPreferences("allcookie", "", context);
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                // flush writes the removal to persistent storage so the cookies do not return
                // after a restart; onDone runs only after it and may be null.
                CookieManager.getInstance().flush();
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }
}

/*
 * Static helpers that hand a URL to the browser or a number to the dialer through implicit
 * intents. Each adds FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity, can call
 * it.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开浏览器、拨号
 */
public class IntentUtil {

    public static void jumpBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 打开拨号界面（不直接拨出） */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

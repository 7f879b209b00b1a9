/*
 * Reads one meta-data entry from this application's manifest and returns it as text.
 */
package com.mitano.lancareweb.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单里 application 的 meta-data（推送 api_key 等）
 */
public class PushUtils {

    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object v = ai.metaData.get(metaKey);
                // Non-string values such as integers come back through String.valueOf; a missing
                // key, no meta-data or a failed lookup all give null.
                return v == null ? null : String.valueOf(v);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用一定存在
        }
        return null;
    }
}

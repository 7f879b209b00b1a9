/*
 * Stores the badge count and announces it by broadcast, with the app's package and launcher
 * activity class, for launchers that listen for that action.
 */
package com.mitano.lancareweb.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：保存数量并向桌面发出角标广播
 */
public class ShortcutBadger {

    public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static int count;

    public static void applyCount(Context context, int badgeCount) {
        // Negative counts are clamped to 0; the static field keeps the last value sent.
        count = Math.max(0, badgeCount);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE)
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.getPackageName())
                .putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
        context.sendBroadcast(intent);
    }
}

/*
 * Reports whether the user allows this app's notifications: it asks NotificationManagerCompat on
 * KitKat and newer and treats older releases as enabled.
 */
package com.mitano.lancareweb.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * Only the compat query decides the result; the fetched NotificationManager is not consulted.
     */
    public static boolean isNotificationEnabled(Context context) {
        // On API levels below 19 (Android KitKat), this returns true without asking the system.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // areNotificationsEnabled方法的有效性官方只最低支持到API 19，低于19的仍可调用此方法不过只会返回true，即默认为用户已开启通知。
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            return true;
        }
    }
}

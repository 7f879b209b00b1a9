// Stand-in for Baidu push (com.baidu.android.pushservice): builds the app's custom notification from its layout
// ids and settings, for a push message's title and text.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class CustomPushNotificationBuilder {

    private final int layoutId;
    private final int iconId;
    private final int titleId;
    private final int textId;
    private int flags;
    private int defaults;
    private int statusbarIcon;
    private int layoutDrawable;
    private String sound;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.iconId = layoutIconId;
        this.titleId = layoutTitleId;
        this.textId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }

    public void setNotificationSound(String sound) {
        this.sound = sound;
    }

    @SuppressWarnings("deprecation")
    public Notification construct(Context context, String title, String text) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setImageViewResource(iconId, layoutDrawable);
        views.setTextViewText(titleId, title);
        views.setTextViewText(textId, text);
        Notification.Builder b = new Notification.Builder(context)
                .setSmallIcon(statusbarIcon).setContent(views).setDefaults(defaults);
        if (sound != null) {
            b.setSound(Uri.parse(sound));
        }
        Notification n = b.build();
        n.flags |= flags;
        return n;
    }
}

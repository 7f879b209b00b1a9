/*
 * Recomputes the unread count for the signed-in user from ChatDBAdapter and pushes it to the
 * launcher badge; nothing happens before the application context is set.
 */
package com.mitano.lancareweb.shortcutbadger.util;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.shortcutbadger.ShortcutBadger;

/**
 * 未读消息数变化后刷新桌面角标
 */
public class BadgerObserver {

    public static void execute() {
        if (LCWebApplication._context == null) {
            return;
        }
        String owner = Constant.getUserId(LCWebApplication._context);
        // An empty user id skips the database and clears the badge.
        int unread = owner.isEmpty() ? 0 : ChatDBAdapter.getInstance().getSessionNumber(owner);
        ShortcutBadger.applyCount(LCWebApplication._context, unread);
    }
}

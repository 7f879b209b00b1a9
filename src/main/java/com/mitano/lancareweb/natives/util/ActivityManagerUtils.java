/*
 * Keeps a process-wide list of open activities so exit can finish them all at once; the singleton
 * itself holds no state, only the shared static list.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登记打开的页面，exit 时一起关闭
 */
public class ActivityManagerUtils {

    public static List<Activity> activities = new ArrayList<Activity>();
    private static ActivityManagerUtils instance;

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    /**
     * Drops activities already finishing before adding, and adds each activity only once.
     */
    public void addActivity(Activity activity) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void exit() {
        // Loops over a copy so the shared list can change without disturbing the iteration; the
        // list is cleared afterwards.
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}

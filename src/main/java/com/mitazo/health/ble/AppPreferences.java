/*
 * Lazily creates one shared AppPreferences and opens a private SharedPreferences named
 * "DefaultSharedPreferences" from the static appContext. appContext must be assigned before the
 * first getInstance() call, because the preferences are opened from it.
 */
package com.mitazo.health.ble;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static Context appContext;

    static SharedPreferences preferences;

    static AppPreferences instance;

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static AppPreferences getInstance() {

        if (instance == null) {
            instance = new AppPreferences();
        }

        if (preferences == null) {
            preferences = appContext.getSharedPreferences("DefaultSharedPreferences", Context.MODE_PRIVATE);
        }

        return instance;
    }

    /**
     * 获取preferences
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

}

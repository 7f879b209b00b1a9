/*
 * A lazily created singleton over one private preferences file. Each call fetches the preferences
 * through AppUtil.getApp(), so AppUtil.init must have run first.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通话设置（画质、录制等）保存在 SharedPreferences 中
 */
public class SpUtil {

    private static final String SP_NAME = "vcom_single_call";
    private static SpUtil mSpUtil;

    private SpUtil() {
    }

    public static synchronized SpUtil getInstance() {
        if (mSpUtil == null) {
            mSpUtil = new SpUtil();
        }
        return mSpUtil;
    }

    private SharedPreferences sp() {
        return AppUtil.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getKeyInt(String key) {
        // A missing key reads as 0.
        return getKeyInt(key, 0);
    }

    public int getKeyInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp().edit().putInt(key, value).apply();
    }
}

/*
 * Stores the home data JSON text as given under its own preferences key and parses it into a
 * HomeEntity on read.
 */
package com.mitano.lancareweb.simplecache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.util.Constant;

/**
 * 首页缓存：接口返回的 data 原文，下次启动先用它显示
 */
public class HomeCache {

    private static final String KEY = "cache_home";

    /** 没有缓存时为 null */
    public HomeEntity getHomeCacheData(Context context) {
        String json = Constant.getValue(context, KEY);
        // Returns null, not an empty entity, when nothing has been stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, HomeEntity.class);
    }

    public void setCacheHomeData(Context context, String json) {
        Constant.editSharedPreferences(KEY, json, context);
    }
}

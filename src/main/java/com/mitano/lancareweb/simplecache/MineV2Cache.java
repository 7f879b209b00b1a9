/*
 * Keeps the menu list for the "my" page as one raw JSON string in SharedPreferences, through
 * Constant, under a fixed key. setMineV2CacheData stores whatever text the caller passes without
 * parsing it. getMineV2CacheData parses that text back into MoreBean items on every read.
 */
package com.mitano.lancareweb.simplecache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.natives.home.bean.MoreBean;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;

/**
 * 我的页菜单缓存（接口 data 的 JSON 数组原文）
 */
public class MineV2Cache {

    private static final String KEY = "cache_mine_v2";

    /**
     * An empty value, JSON that Gson rejects, or the literal "null" each yield a new empty list,
     * so callers get a list rather than null.
     */
    public ArrayList<MoreBean> getMineV2CacheData(Context context) {
        String json = Constant.getValue(context, KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<MoreBean>();
        }
        try {
            ArrayList<MoreBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<MoreBean>>() {
            }.getType());
            return list == null ? new ArrayList<MoreBean>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<MoreBean>();
        }
    }

    public void setMineV2CacheData(Context context, String json) {
        Constant.editSharedPreferences(KEY, json, context);
    }
}

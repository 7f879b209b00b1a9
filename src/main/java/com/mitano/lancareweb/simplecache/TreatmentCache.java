/*
 * Caches the treatment page list as JSON under its own preferences key, so the last fetched items
 * can be shown before fresh data arrives. setCacheData serialises the list with Gson and
 * getCacheData deserialises it on each call. The code matches PrescriptionCache except for the
 * key.
 */
package com.mitano.lancareweb.simplecache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要就诊页缓存：上次取到的列表以 JSON 存在本地，下次打开先显示
 */
public class TreatmentCache {

    private static final String KEY = "cache_treatment";

    /**
     * Falls back to a new empty list when the stored text is empty, cannot be parsed, or decodes
     * to null.
     */
    public List<ArchivesGroupBean> getCacheData(Context context) {
        String json = Constant.getValue(context, KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<ArchivesGroupBean>();
        }
        try {
            List<ArchivesGroupBean> list = new Gson().fromJson(json, new TypeToken<List<ArchivesGroupBean>>() {
            }.getType());
            return list == null ? new ArrayList<ArchivesGroupBean>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<ArchivesGroupBean>();
        }
    }

    public void setCacheData(Context context, List<ArchivesGroupBean> list) {
        // Saving a null list writes the text "null", which getCacheData later turns into an empty
        // list.
        Constant.editSharedPreferences(KEY, new Gson().toJson(list), context);
    }
}

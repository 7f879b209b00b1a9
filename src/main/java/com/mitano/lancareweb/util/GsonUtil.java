/*
 * Wraps one shared Gson instance that turns objects into JSON and JSON into an instance of a given
 * class.
 */
package com.mitano.lancareweb.util;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String getStringForObject(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T getModle(String json, Class<T> clazz) {
        // Malformed JSON throws from Gson here; nothing is caught.
        return GSON.fromJson(json, clazz);
    }
}

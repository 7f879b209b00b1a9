/*
 * Reads an int field that may arrive as a JSON boolean or a number; json.get throws JSONException
 * when the key is missing.
 */
package com.qn.device.out;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 取值工具
 */
class QNUtils {
    /**
     * 字段可能是布尔值或整数：true 记为 1，false 记为 0
     */
    static int getIntMaybeBoolean(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return json.getInt(key);
    }
}

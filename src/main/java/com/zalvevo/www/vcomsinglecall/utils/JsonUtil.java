/*
 * Reads one top-level field from a JSON string with org.json. It returns a default when the key is
 * null or empty, the text is not valid JSON, or the field is missing or cannot be converted.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * json字符串转String
     */
    public static String jsonToStr(String srcJson, String parseStr) {
        // e.g. jsonToStr("{\"a\":1}", "a") returns "1", because getString converts numbers to
        // text; a missing key leaves the empty string.
        String strRet = "";
        if (parseStr != null && !parseStr.isEmpty()) {
            Log.d("JsonUtil", srcJson);
            try {
                JSONObject jsonData = new JSONObject(srcJson);
                strRet = jsonData.getString(parseStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strRet;
    }

    /**
     * json字符串转Boolean
     */
    public static Boolean jsonToBoolean(String srcJson, String parseStr) {
        // getBoolean also accepts the strings "true" and "false"; any other value throws, and the
        // result stays false.
        Boolean bRet = false;
        if (parseStr != null && !parseStr.isEmpty()) {
            Log.d("JsonUtil", srcJson);
            try {
                JSONObject jsonData = new JSONObject(srcJson);
                bRet = jsonData.getBoolean(parseStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }
}

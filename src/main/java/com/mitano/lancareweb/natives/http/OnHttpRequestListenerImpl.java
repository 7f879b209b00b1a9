/*
 * Adapter for OnHttpRequestListener: drops the request code and routes success to an overridable
 * onSuccess(String) that does nothing by default, while failures are shown as a toast.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 默认回调：不关心请求码时只需覆盖 onSuccess(String)，失败时提示 msg
 */
public abstract class OnHttpRequestListenerImpl implements OnHttpRequestListener {

    @Override
    public void onSuccess(String result, int requestCode) {
        onSuccess(result);
    }

    public void onSuccess(String result) {
    }

    /** 取返回 JSON 中 data 的原文，没有时为空串 */
    protected String getDataFromObject(String result) {
        try {
            // optString returns an empty string when data is missing; a nested object or array
            // comes back as its JSON text.
            return new org.json.JSONObject(result).optString("data");
        } catch (org.json.JSONException e) {
            // Input that is not a JSON object also yields an empty string rather than an
            // exception.
            return "";
        }
    }

    @Override
    public void onFailed(String msg) {
        Tool.showToast(LCWebApplication._context, msg);
    }
}

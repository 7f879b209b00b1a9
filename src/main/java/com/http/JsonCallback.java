package com.http;

import org.json.JSONObject;

/**
 * MyAsyncHttp 的回调，都在主线程调用：onBefore → onResponse / onError → onAfter。id 为请求标记。
 */
public abstract class JsonCallback {

    /** 请求发出前 */
    public void onBefore(int id) {
    }

    /** 请求结束后（成功或失败都会调用） */
    public void onAfter(int id) {
    }

    public abstract void onError(Exception e, int id);

    public abstract void onResponse(JSONObject response, int id);
}

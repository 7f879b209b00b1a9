package com.mitano.lancareweb.natives.http;

/**
 * HttpRequest 的结果回调
 */
public interface OnHttpRequestListener {

    /** res 为 1 或 2（或 error 为 false）时，result 为返回的原文 */
    void onSuccess(String result, int requestCode);

    /** 网络失败或业务失败，msg 为提示 */
    void onFailed(String msg);
}

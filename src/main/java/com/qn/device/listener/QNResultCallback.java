package com.qn.device.listener;

/**
 * 接口调用结果回调，code 为 CheckStatus 的结果码
 */
public interface QNResultCallback {
    void onResult(int code, String msg);
}

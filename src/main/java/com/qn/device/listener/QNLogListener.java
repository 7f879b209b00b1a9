/*
 * Single callback that receives SDK log text as a string.
 */
package com.qn.device.listener;

/**
 * SDK 日志监听
 */
public interface QNLogListener {
    void onLog(String log);
}

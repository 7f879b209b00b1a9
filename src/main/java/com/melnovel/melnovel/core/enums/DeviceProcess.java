package com.melnovel.melnovel.core.enums;

/**
 * Link stages published as deviceLink.
 */
public enum DeviceProcess {
    linked, // 已连接
    unlink, // 已断开
    rwIsOk, // 可读写
}

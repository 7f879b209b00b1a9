package com.melnovel.melnovel.core.enums;

/**
 * Kinds of event Notify hands to listeners.
 */
public enum NotifyType {
    searchDevices, // 搜索到的设备
    bindDevices, // 已绑定设备
    deviceLink, // 连接状态
    deviceData, // 测量数据
    testHistory, // 历史记录
}

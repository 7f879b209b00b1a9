package com.melnovel.melnovel.core.enums;

/**
 * Kinds of command or event. The constant names are the identifiers, so renaming one changes
 * name() and valueOf().
 */
public enum CmdType {
    battery, // 电池
    timing,
    history, // 历史测量记录
    wakeup, // 唤醒
    start, // 开始测量
    countDown, // 倒计时
    result,  // 测量结果
    error,  // 设备报错
    message, // 提示信息
    join, // 设备链接
    pullOut, // 设备断开

    pwd, // 密码
    standard,
    setUser, // 设置用户
    thp_result, // 测量中间值
    points_result, // 测量中间值
    end, // 测量结束
    unknown, // 未知

    callData, // 通用命令回调

    serial_join, // 串口连接
    serial_out, // 串口断开
}

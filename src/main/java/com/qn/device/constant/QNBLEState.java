/*
 * Reordering these constants changes the ordinal each state reports.
 */
package com.qn.device.constant;

/**
 * 系统蓝牙状态，QNBleApi.getCurSystemBleState 返回其序号
 */
public enum QNBLEState {
    Unknown, Unsupported, Unauthiorized, PoweredOff, PoweredOn
}

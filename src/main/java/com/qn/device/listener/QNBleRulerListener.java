/*
 * Single callback that delivers a tape ruler reading for the given device.
 */
package com.qn.device.listener;

import com.qn.device.out.QNBleRulerDevice;

/**
 * 围度尺数据监听
 */
public interface QNBleRulerListener {
    void onGetRulerValue(QNBleRulerDevice device, double value);
}

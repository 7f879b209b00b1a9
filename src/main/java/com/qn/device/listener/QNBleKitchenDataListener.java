/*
 * Single callback that receives a kitchen scale weight reading as a double.
 */
package com.qn.device.listener;

import com.qn.device.out.QNBleKitchenDevice;

/**
 * 厨房秤数据监听
 */
public interface QNBleKitchenDataListener {
    void onGetKitchenWeight(QNBleKitchenDevice device, double weight);
}

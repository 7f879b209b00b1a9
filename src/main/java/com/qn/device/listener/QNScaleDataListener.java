/*
 * Callbacks for what a scale reports, each naming the device: unstable and final weight, stored
 * measurements, battery as a plain value and as a level with a charging flag, state and event
 * codes, serial number and Bluetooth version.
 */
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleStoreData;

import java.util.List;

/**
 * 秤测量数据与秤事件监听
 */
public interface QNScaleDataListener {
    void onGetUnsteadyWeight(QNBleDevice device, double weight);

    void onGetScaleData(QNBleDevice device, QNScaleData data);

    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList);

    void onGetElectric(QNBleDevice device, int electric);

    void onScaleStateChange(QNBleDevice device, int scaleState);

    void onScaleEventChange(QNBleDevice device, int scaleEvent);

    void readSnComplete(QNBleDevice device, String sn);

    void onGetBatteryLevel(QNBleDevice device, int level, boolean isCharging);

    void onGetBleVer(QNBleDevice device, int ver);
}

/*
 * Firmware upgrade callbacks for start, progress, upgrading, completion and failure with an error
 * code, each naming the device.
 */
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;

/**
 * 固件升级监听，step 为 1 表示第一阶段，2 表示后续阶段
 */
public interface QNBleOTAListener {
    void onOTAStart(QNBleDevice device);

    void onOTAProgress(QNBleDevice device, int progress, int step);

    void onOTAUpgrading(QNBleDevice device);

    void onOTACompleted(QNBleDevice device);

    void onOTAFailed(QNBleDevice device, int errorCode);
}

/*
 * Callbacks for one device's connection lifecycle: connecting, connected, service discovery, start
 * of interaction and disconnection, plus an error callback that carries a numeric code.
 */
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;

/**
 * 设备连接状态监听
 */
public interface QNBleConnectionChangeListener {
    void onConnecting(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onServiceSearchComplete(QNBleDevice device);

    void onDisconnecting(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onConnectError(QNBleDevice device, int errorCode);

    void onStartInteracting(QNBleDevice device);
}

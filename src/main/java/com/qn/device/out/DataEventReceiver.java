/*
 * Broadcast receiver that bridges scale service intents to a QNScaleDataListener. Each intent is
 * first filtered by MAC against the bound device, then dispatched by action to one listener
 * method. The device and user can be swapped later through the setters, and the user is read only
 * when a full measurement result is built.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.constant.BroadcastConst;
import com.qingniu.scale.model.BleScaleData;
import com.qn.device.listener.QNScaleDataListener;

/**
 * 接收秤服务发出的测量数据，转成 QNScaleData 交给数据监听。
 * 已连接设备时只收该设备的数据；还没有设备时（如广播秤）收下发数据的秤。
 */
class DataEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private final QNScaleDataListener listener;

    DataEventReceiver(QNBleDevice device, QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    void setDevice(QNBleDevice device) {
        this.device = device;
    }

    void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mac = intent.getStringExtra(BroadcastConst.EXTRA_MAC);
        // With a device bound, intents for any other MAC are dropped. With none bound, every MAC
        // passes.
        if (device != null && !device.getMac().equals(mac)) {
            return;
        }
        // An unbound receiver makes a fresh device holding just the MAC, so all of its type and
        // feature checks return false.
        QNBleDevice from = device != null ? device : new QNBleDevice().buildFromMac(mac, null);
        switch (intent.getAction()) {
            case "com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                listener.onGetUnsteadyWeight(from, intent.getDoubleExtra(BroadcastConst.EXTRA_WEIGHT, 0));
                break;
            case "com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                QNScaleData scaleData = new QNScaleData();
                scaleData.convertData(from, (BleScaleData) intent.getSerializableExtra(BroadcastConst.EXTRA_DATA), user);
                listener.onGetScaleData(from, scaleData);
                break;
            case "com.qingniu.scale.constant.BROADCAST_GET_BATTERY_DATA":
                listener.onGetElectric(from, intent.getIntExtra(BroadcastConst.EXTRA_BATTERY, 0));
                break;
            case "com.qingniu.ble.BROADCAST_CONNECTION_STATE":
                listener.onScaleStateChange(from, intent.getIntExtra(BroadcastConst.EXTRA_STATE, 0));
                break;
            // Other actions are ignored without calling the listener.
            default:
                break;
        }
    }
}

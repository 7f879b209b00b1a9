/*
 * Forwards kitchen scale weight intents to the kitchen listener, tagged with whatever device
 * setKitchenDevice last stored.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.constant.BroadcastConst;
import com.qn.device.listener.QNBleKitchenDataListener;

/**
 * 接收厨房秤的重量交给厨房秤监听
 */
class DeviceEventReceiver extends BroadcastReceiver {
    private final QNBleKitchenDataListener listener;
    /**
     * Null until setKitchenDevice is called, so weights that arrive before then reach the listener
     * with a null device.
     */
    private QNBleKitchenDevice kitchenDevice;

    DeviceEventReceiver(QNBleKitchenDataListener listener) {
        this.listener = listener;
    }

    void setKitchenDevice(QNBleKitchenDevice kitchenDevice) {
        this.kitchenDevice = kitchenDevice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.qingniu.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA".equals(intent.getAction())) {
            // A missing weight extra is reported as 0.
            listener.onGetKitchenWeight(kitchenDevice, intent.getDoubleExtra(BroadcastConst.EXTRA_WEIGHT, 0));
        }
    }
}

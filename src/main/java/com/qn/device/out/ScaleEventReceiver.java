/*
 * Turns scale broadcasts into calls on the data listener for the stored device. A serial-number
 * broadcast goes to readSnComplete, and a battery broadcast goes to onGetBatteryLevel with its
 * level and charging flag. setDevice lets the same receiver report for a different device.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.constant.BroadcastConst;
import com.qn.device.listener.QNScaleDataListener;

/**
 * 接收秤事件（序列号、电量等）交给数据监听
 */
class ScaleEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private final QNScaleDataListener listener;

    ScaleEventReceiver(QNBleDevice device, QNUser user, QNScaleDataListener listener) {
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
        // Actions are matched by exact string, and any other action is ignored.
        if ("com.qingniu.scale.constant.BROADCAST_GET_SN".equals(intent.getAction())) {
            listener.readSnComplete(device, intent.getStringExtra(BroadcastConst.EXTRA_SN));
        } else if ("com.qingniu.scale.constant.EVENT_SCALE_BATTERY_NEW".equals(intent.getAction())) {
            // A missing battery extra reads as level 0, and a missing charging extra reads as not
            // charging.
            listener.onGetBatteryLevel(device, intent.getIntExtra(BroadcastConst.EXTRA_BATTERY, 0),
                    intent.getBooleanExtra(BroadcastConst.EXTRA_CHARGING, false));
        }
    }
}

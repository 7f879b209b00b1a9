/*
 * Receives firmware upgrade broadcasts and maps each action string to one QNBleOTAListener call,
 * naming the device last set through setDevice.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.constant.BroadcastConst;
import com.qn.device.listener.QNBleOTAListener;

/**
 * 持有 OTA 监听，并把 OTA 广播转给它
 */
class OtaCallbackHolder extends BroadcastReceiver {
    private final QNBleOTAListener otaListener;
    /**
     * Stays null until setDevice is called, and every callback passes it along as it is.
     */
    private QNBleDevice device;

    OtaCallbackHolder(QNBleOTAListener otaListener) {
        this.otaListener = otaListener;
    }

    QNBleOTAListener getOtaListener() {
        return otaListener;
    }

    void setDevice(QNBleDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_ota_start":
                otaListener.onOTAStart(device);
                break;
            case "action_ota_upgrading":
                otaListener.onOTAUpgrading(device);
                break;
            case "action_ota_completed":
                otaListener.onOTACompleted(device);
                break;
            case "action_ota_progress":
                // Progress is always reported here as step 1. A missing progress extra reads as 0.
                otaListener.onOTAProgress(device, intent.getIntExtra(BroadcastConst.EXTRA_PROGRESS, 0), 1);
                break;
            // Any action not matched above is reported as a failure, using the error extra, or 0
            // when that extra is absent.
            default:
                otaListener.onOTAFailed(device, intent.getIntExtra(BroadcastConst.EXTRA_ERROR, 0));
                break;
        }
    }
}

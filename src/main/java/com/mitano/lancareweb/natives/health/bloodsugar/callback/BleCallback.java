/*
 * Forwards GATT events from a blood-glucose meter to an optional ResultCallBack, while driving the
 * setup steps itself. A successful connect starts service discovery. A successful discovery asks
 * BleHelper to enable indications, after which characteristic changes can reach the listener.
 */
package com.mitano.lancareweb.natives.health.bloodsugar.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mitano.lancareweb.natives.health.bloodsugar.utils.BleHelper;

/**
 * 血糖仪 GATT 回调: 连接后发现服务, 打开血糖测量通知, 并把连接状态和数据交给 ResultCallBack
 */
public class BleCallback extends BluetoothGattCallback {

    private static final String TAG = "BleCallback";
    /**
     * May be null; each forwarding call checks it, and when it is null events are only handled
     * here.
     */
    private ResultCallBack resultCallBack;

    public BleCallback(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Discovery starts only when the status is success and the new state is connected. The
        // listener still hears every state change, including failures and disconnects.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        }
        if (resultCallBack != null) {
            resultCallBack.onConnectionStateChange(gatt, status, newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // A failed discovery is only logged and nothing retries it, so no measurement data arrives
        // on that connection.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (!BleHelper.enableIndicateNotification(gatt)) {
                Log.e(TAG, "血糖服务通知打开失败");
            }
        } else {
            Log.e(TAG, "onServicesDiscovered: " + status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (resultCallBack != null) {
            resultCallBack.onCharacteristicChanged(gatt, characteristic);
        }
    }
}

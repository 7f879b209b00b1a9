/*
 * Callback interface that passes Bluetooth GATT connection-state changes and characteristic value
 * updates on to a listener.
 */
package com.mitano.lancareweb.natives.health.bloodsugar.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙连接结果回调
 * */

public interface ResultCallBack {

    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

}

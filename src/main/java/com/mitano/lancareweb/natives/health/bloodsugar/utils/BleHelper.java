/*
 * Helpers that drive a Bluetooth LE device over an already connected BluetoothGatt. One turns on
 * value updates for a characteristic and the other writes a hex-encoded command to a
 * characteristic, each found by fixed UUIDs. Both return false when setup fails and otherwise
 * return the result of the GATT call that queues the operation.
 */
package com.mitano.lancareweb.natives.health.bloodsugar.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.UUID;

public class BleHelper {

    public static boolean enableIndicateNotification(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"));
        if (service == null) {
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"));
        return setCharacteristicNotification(gatt, characteristic);
    }

    private static boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Enabling it locally only routes changes to the app's callback; writing the descriptor is
        // what asks the remote device to start sending them.
        if (gatt.setCharacteristicNotification(characteristic, true)) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // True means the write was queued, and its outcome arrives later through the GATT
            // callback.
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    public static boolean sendCommand(BluetoothGatt gatt, String cmd, boolean isWriteResponse) {
        BluetoothGattService service = gatt.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"));
        if (service == null) {
            Log.e("TAG", "sendCommand: 服务未找到");
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb"));
        if (characteristic == null) {
            Log.e("TAG", "sendCommand: 特性未找到");
            return false;
        }
        // With a response the device acknowledges the write; without one, the write goes out
        // without waiting for an acknowledgement.
        characteristic.setWriteType(isWriteResponse ?
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(ByteUtils.hexStringToBytes(cmd));

        // As with the descriptor write, true only means the write was started.
        boolean result = gatt.writeCharacteristic(characteristic);
        if (result) {
            Log.e("TAG", "写入初始化成功：" + cmd);
        } else {
            Log.e("TAG", "写入初始化失败：" + cmd);
        }
        return result;
    }

}

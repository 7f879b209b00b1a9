/*
 * Declares a platform named "Elva" that supplies only its name: its config, decoder, notifier and
 * BLE callback methods all return null.
 */
package com.melnovel.melnovel.platforms.elva;

import android.bluetooth.BluetoothGattCharacteristic;

import com.BasePlatform;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import open.BleCallback2;

import melnovel.BaseDecoder;
import melnovel.BaseConfig;
import melnovel.BaseNotifier;

public class PlatformElva extends BasePlatform {
    @Override
    public final BaseConfig config() {
        return null;
    }

    @Override
    public final BaseDecoder decode(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        // No decoder is produced, whatever the device, characteristic or bytes passed in.
        return null;
    }

    @Override
    public final String name() {
        return "Elva";
    }

    @Override
    public final BaseNotifier notifier() {
        return null;
    }

    @Override
    public final BleCallback2 bleCallback() {
        return null;
    }
}

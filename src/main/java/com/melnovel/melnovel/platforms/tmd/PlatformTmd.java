/*
 * Connects the Tmd device's GATT layout, packet decoder and checksum signer through one shared
 * instance. Unlike Mz, each packet gets a fresh DecodeTmd, so no decoding state here carries from
 * one packet to the next. Outgoing frames go through CheckSignTMD.
 */
package com.melnovel.melnovel.platforms.tmd;

import android.bluetooth.BluetoothGattCharacteristic;

import com.BasePlatform;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import open.BleCallback2;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

public class PlatformTmd extends BasePlatform {

    public static final PlatformTmd instance = new PlatformTmd();

    public final ServiceTmd service;

    public final CheckSignTMD checkSign;

    private PlatformTmd() {
        service = new ServiceTmd();
        checkSign = new CheckSignTMD();
    }

    @Override
    public final String name() {
        return "Tmd";
    }

    @Override
    public final BaseDecoder decode(BleDevice bleDevice, BluetoothGattCharacteristic characteristic, byte[] data) {
        return new DecodeTmd(bleDevice, data);
    }

    @Override
    public final BaseNotifier notifier() {
        // The same CheckSignTMD instance is returned on every call.
        return checkSign;
    }

    @Override
    public final BaseConfig config() {
        return service;
    }

    @Override
    public final BleCallback2 callback() {
        return BleCallback2.DEFAULT;
    }
}

package com;

import android.bluetooth.BluetoothGattCharacteristic;

import com.melnovel.melnovel.protocols.ble.BleDevice;

import open.BleCallback2;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

/**
 * A device family: its GATT config, its decoder for received frames, its notifier for sent
 * frames, its GATT callback and its name. The SDK calls the get* methods; platforms override one
 * of several names for each (config()/getConfig(), decode()/decoder()/createDecoder(), ...), and
 * each get* method hands on down its chain of names, so the override is reached whichever name
 * it uses.
 */
public abstract class BasePlatform {

    public BaseConfig getConfig() {
        return config();
    }

    public BaseConfig config() {
        return new BaseConfig();
    }

    public BaseNotifier getNotifier() {
        return notifier();
    }

    public BaseNotifier notifier() {
        return BaseNotifier.DEFAULT;
    }

    public BleCallback2 getCallback() {
        return bleCallback();
    }

    public BleCallback2 bleCallback() {
        return callback();
    }

    public BleCallback2 callback() {
        return createCallback();
    }

    public BleCallback2 createCallback() {
        return BleCallback2.DEFAULT;
    }

    /**
     * Decoder for one received value; null drops the value.
     */
    public BaseDecoder getDecoder(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        return decode(device, characteristic, data);
    }

    public BaseDecoder decode(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        return decoder(device, characteristic, data);
    }

    public BaseDecoder decoder(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        return createDecoder(device, characteristic, data);
    }

    public BaseDecoder createDecoder(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {
        return null;
    }

    public String getName() {
        return name();
    }

    public String name() {
        return getPlatformName();
    }

    public String getPlatformName() {
        return platformName();
    }

    public String platformName() {
        return getClass().getSimpleName();
    }
}

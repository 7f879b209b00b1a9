package com.garvarel.device.plugin.util;

import android.bluetooth.BluetoothDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;

public class BtUtil {

    /**
     * The common part of a Bluetooth device's info: its name, its address as the UUID, type 0.
     */
    public static CommonDeviceInfo createDeviceInfo(BluetoothDevice dev) {
        CommonDeviceInfo info = new CommonDeviceInfo();
        info.setDescriptionName(dev.getName());
        info.setAnotherDescriptionName(dev.getAddress());
        info.setUUID(dev.getAddress());
        info.setType(0);
        return info;
    }
}

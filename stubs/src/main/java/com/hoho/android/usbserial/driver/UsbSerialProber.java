// Stand-in for usb-serial-for-android 0.1.x UsbSerialProber: one serial driver for any device that opens.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    public static List<UsbSerialDriver> probeSingleDevice(UsbManager manager, UsbDevice device) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        UsbDeviceConnection connection = manager.openDevice(device);
        // Unlike the library, which returns a driver only for devices whose vendor and product ids
        // it supports, this stub gives one to any device.
        if (connection != null) {
            drivers.add(new UsbSerialDriver(device, connection));
        }
        return drivers;
    }
}

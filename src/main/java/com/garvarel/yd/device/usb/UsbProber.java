package com.garvarel.yd.device.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.garvarel.yd.device.usb.hid.CommunicationHidDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.List;

public class UsbProber {

    /**
     * A device with a HID interface gets the HID driver; any other device the serial drivers. The
     * list is empty when the device cannot be opened.
     */
    public static List<UsbDriver> probeSingleDevice(UsbManager manager, UsbDevice device) {
        List<UsbDriver> drivers = new ArrayList<UsbDriver>();
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                UsbDeviceConnection connection = manager.openDevice(device);
                if (connection != null) {
                    drivers.add(new CommunicationHidDriver(device, connection));
                }
                return drivers;
            }
        }
        drivers.addAll(UsbSerialProber.probeSingleDevice(manager, device));
        return drivers;
    }
}

// Stand-in for the phone's USB host: Robolectric's USB manager that also keeps the connection the library opened,
// so the launcher or a test plays the device on it.
package com.garvarel;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Robolectric's USB manager that also keeps the connection the library opened, so a test can play
 * the device on it.
 */
@Implements(UsbManager.class)
public class StandInUsbManager extends ShadowUsbManager {
    public static UsbDeviceConnection opened;

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        opened = super.openDevice(device);
        return opened;
    }
}

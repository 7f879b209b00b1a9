package com.garvarel.device.plugin;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class GUsbUtil {

    /**
     * Asks the user for access to the device; the answer comes to the PendingIntent. With force
     * false the request is skipped when access is already held.
     */
    public static void grantDevicePermission(UsbManager manager, UsbDevice device, PendingIntent intent, boolean force) {
        if (!force && manager.hasPermission(device)) {
            return;
        }
        manager.requestPermission(device, intent);
    }
}

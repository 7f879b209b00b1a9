// Stand-in for a measuring device on USB (one bulk interface, 1-byte IN packets), played through Robolectric's
// USB connection; with helpers for hex frames and the test screens' log.
package com.garvarel;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in devices for the tests: a USB device with one bulk interface (1-byte IN packets),
 * played through Robolectric's USB connection.
 */
public class StandIn {

    public static byte[] hex(String s) {
        s = s.replaceAll("\\s", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    public static UsbDevice plugUsb(Context ctx, int vid, int pid) {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface itf = new UsbInterface(0, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        itf.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new Parcelable[]{itf});
        UsbDevice dev = new UsbDevice.Builder("/dev/bus/usb/001/002", vid, pid, 0, 0, 0, "maker", "product",
                "1.0", new UsbConfiguration[]{cfg}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dev, true);
        return dev;
    }

    /** The device side of the USB connection the library opened last. */
    public static ShadowUsbDeviceConnection usb() {
        return shadowOf(StandInUsbManager.opened);
    }

    /** The next n bytes the library wrote to the USB device. */
    public static byte[] written(int n) throws IOException {
        InputStream in = usb().getOutgoingDataStream();
        byte[] b = new byte[n];
        for (int i = 0; i < n; ) {
            i += in.read(b, i, n - i);
        }
        return b;
    }

    /** True when a "Nony" log line (the test screens' tag) contains text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Nony")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}

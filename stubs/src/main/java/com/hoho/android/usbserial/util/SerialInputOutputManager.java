// Stand-in for usb-serial-for-android 0.1.x SerialInputOutputManager: a read loop handing data to a listener.
package com.hoho.android.usbserial.util;

import com.garvarel.yd.device.usb.UsbDriver;

import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    private static final int READ_WAIT_MILLIS = 200;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbDriver mDriver;
    private final Listener mListener;
    private volatile boolean mRunning;

    public SerialInputOutputManager(UsbDriver driver, Listener listener) {
        mDriver = driver;
        mListener = listener;
    }

    /**
     * Writes at once, from the caller's thread; a failure goes to onRunError.
     */
    public void writeAsync(byte[] data) {
        try {
            mDriver.write(data, READ_WAIT_MILLIS);
        } catch (IOException e) {
            mListener.onRunError(e);
        }
    }

    public void stop() {
        mRunning = false;
    }

    @Override
    public void run() {
        mRunning = true;
        byte[] buffer = new byte[4096];
        try {
            while (mRunning) {
                int len = mDriver.read(buffer, READ_WAIT_MILLIS);
                if (len > 0 && mRunning) {
                    mListener.onNewData(Arrays.copyOf(buffer, len));
                }
            }
        } catch (Exception e) {
            // An error raised after stop() is dropped here, whereas the library passes any
            // exception that ends the loop to onRunError.
            if (mRunning) {
                mListener.onRunError(e);
            }
        }
    }
}

package com.garvarel.yd.device.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

/**
 * State shared by the drivers: the device, its open connection and the transfer buffers.
 */
public abstract class CommonUsbDriver implements UsbDriver {
    public static final int DEFAULT_READ_BUFFER_SIZE = 16 * 1024;
    public static final int DEFAULT_WRITE_BUFFER_SIZE = 16 * 1024;

    protected final UsbDevice mDevice;
    protected final UsbDeviceConnection mConnection;

    protected final Object mReadBufferLock = new Object();
    protected final Object mWriteBufferLock = new Object();

    protected byte[] mReadBuffer = new byte[DEFAULT_READ_BUFFER_SIZE];
    protected byte[] mWriteBuffer = new byte[DEFAULT_WRITE_BUFFER_SIZE];

    public CommonUsbDriver(UsbDevice device, UsbDeviceConnection connection) {
        mDevice = device;
        mConnection = connection;
    }

    public final void setReadBufferSize(int bufferSize) {
        synchronized (mReadBufferLock) {
            if (bufferSize != mReadBuffer.length) {
                mReadBuffer = new byte[bufferSize];
            }
        }
    }
}

/*
 * Talks to a USB HID device through Android's UsbDeviceConnection. open claims every interface,
 * throws if none could be claimed, and takes the read and write endpoints from the last interface.
 * read and write use bulkTransfer on those endpoints under the buffer locks from CommonUsbDriver,
 * so open must succeed before either is called. close releases every interface and closes the
 * connection, and open calls it itself on any failure.
 */
package com.garvarel.yd.device.usb.hid;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import com.garvarel.yd.device.usb.CommonUsbDriver;

import java.io.IOException;

public class CommunicationHidDriver extends CommonUsbDriver{
    public static final String TAG = CommunicationHidDriver.class.getName();

    private UsbEndpoint mReadEndpoint;
    private UsbEndpoint mWriteEndpoint;

    public CommunicationHidDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(device,connection);
    }

    @Override
    public void open() throws IOException {
        try {
            boolean opened = false;
            for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
                UsbInterface usbIf = mDevice.getInterface(i);

                // force=true lets Android detach a kernel driver from the interface. Claiming any
                // one interface is enough to continue.
                if (mConnection.claimInterface(usbIf, true)) {
                    Log.d(TAG, "claimInterface " + i + " SUCCESS");
                    opened = true;
                } else {
                    Log.d(TAG, "claimInterface " + i + " FAIL");
                }
            }

            if (!opened) {
                throw new IOException("Could not open device");
            }

            // Only the last interface is scanned. Among its interrupt or bulk endpoints, the last
            // IN one becomes the read endpoint and the last of the others the write endpoint.
            UsbInterface usbIf = mDevice.getInterface(mDevice.getInterfaceCount() - 1);

            for (int i = 0; i < usbIf.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbIf.getEndpoint(i);
                if ((endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT
                     || endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        mReadEndpoint = endpoint;
                        setReadBufferSize(mReadEndpoint.getMaxPacketSize());
                    } else {
                        mWriteEndpoint = endpoint;
                    }
                }
            }
        } catch (Throwable e) {
            close();
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            UsbInterface usbIf = mDevice.getInterface(i);

            if (mConnection.releaseInterface(usbIf)) {
                Log.d(TAG, "releaseInterface " + i + " SUCCESS");
            } else {
                Log.d(TAG, "releaseInterface " + i + " FAIL");
            }
        }

        mConnection.close();
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        synchronized (mReadBufferLock) {
            // A single call returns no more than the read buffer holds: with a 64-byte buffer and
            // a 512-byte dest, at most 64 bytes.
            final int readAmt = Math.min(dest.length, mReadBuffer.length);
            final int numBytesRead = mConnection.bulkTransfer(mReadEndpoint, mReadBuffer, readAmt,
                                                              timeoutMillis);

            // A negative bulkTransfer result, such as a timeout, is reported as 0 bytes read
            // rather than as an exception.
            if (numBytesRead < 0) {
                return 0;
            }

            System.arraycopy(mReadBuffer, 0, dest, 0, numBytesRead);
            return numBytesRead;
        }
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        int offset = 0;

        while (offset < src.length) {
            final int writeLength;
            final int amtWritten;

            synchronized (mWriteBufferLock) {
                final byte[] writeBuffer;

                // Each pass sends at most one write buffer's worth. The first pass sends straight
                // from src, because its data already starts at index 0.
                writeLength = Math.min(src.length - offset, mWriteBuffer.length);
                if (offset == 0) {
                    writeBuffer = src;
                } else {
                    // copy the remaining bytes to the start of the write buffer
                    System.arraycopy(src, offset, mWriteBuffer, 0, writeLength);
                    writeBuffer = mWriteBuffer;
                }

                // 通过UsbDeviceConnection讲数据发送到设备
                amtWritten = mConnection.bulkTransfer(mWriteEndpoint, writeBuffer, writeLength,
                                                      timeoutMillis);
            }
            // A zero or negative count ends the loop with an exception instead of retrying
            // forever. Partial writes advance offset: 100 bytes with a 64-byte buffer go out as
            // 64, then 36 copied into mWriteBuffer.
            if (amtWritten <= 0) {
                throw new IOException("Error writing " + writeLength + " bytes at offset " + offset
                                      + " length=" + src.length);
            }

            offset += amtWritten;
        }
        return offset;
    }
}

// Stand-in for usb-serial-for-android 0.1.x UsbSerialDriver: a CDC-ACM style serial port over bulk endpoints.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import com.garvarel.yd.device.usb.CommonUsbDriver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

public class UsbSerialDriver extends CommonUsbDriver {
    private UsbEndpoint mReadEndpoint;
    private UsbEndpoint mWriteEndpoint;
    private UsbRequest mReadRequest;

    public UsbSerialDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }

    /**
     * Claims every interface and takes the bulk IN and OUT endpoints found.
     */
    @Override
    public void open() throws IOException {
        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            UsbInterface usbIf = mDevice.getInterface(i);
            mConnection.claimInterface(usbIf, true);
            for (int j = 0; j < usbIf.getEndpointCount(); j++) {
                UsbEndpoint ep = usbIf.getEndpoint(j);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) mReadEndpoint = ep;
                else mWriteEndpoint = ep;
            }
        }
        if (mReadEndpoint == null || mWriteEndpoint == null) {
            throw new IOException("No bulk endpoints");
        }
        setReadBufferSize(mReadEndpoint.getMaxPacketSize());
        mReadRequest = new UsbRequest();
        mReadRequest.initialize(mConnection, mReadEndpoint);
    }

    @Override
    public void close() throws IOException {
        if (mReadRequest != null) {
            mReadRequest.close();
            mReadRequest = null;
        }
        mConnection.close();
    }

    /**
     * CDC SET_LINE_CODING: baud rate, stop bits (1 -> 0), parity, data bits.
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // Stop bits other than 1 are sent unchanged and nothing is range-checked, unlike the
        // library's CDC-ACM driver, which sends code 1 for one and a half stop bits (its constant
        // 3) and rejects unknown stop-bit or parity values.
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) (stopBits == 1 ? 0 : stopBits), (byte) parity, (byte) dataBits};
        if (mConnection.controlTransfer(0x21, 0x20, 0, 0, coding, coding.length, 5000) < 0) {
            throw new IOException("Setting line coding failed");
        }
    }

    /**
     * One packet through a queued read request.
     */
    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        synchronized (mReadBufferLock) {
            if (mReadRequest == null) throw new IOException("Not open");
            ByteBuffer buf = ByteBuffer.wrap(mReadBuffer, 0, Math.min(dest.length, mReadBuffer.length));
            if (!mReadRequest.queue(buf)) throw new IOException("Queueing read failed");
            try {
                if (mConnection.requestWait(timeoutMillis) == null) throw new IOException("Read failed");
            } catch (TimeoutException e) {
                mReadRequest.cancel();
                return 0;
            }
            int n = buf.position();
            System.arraycopy(mReadBuffer, 0, dest, 0, n);
            return n;
        }
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        synchronized (mWriteBufferLock) {
            int n = mConnection.bulkTransfer(mWriteEndpoint, src, src.length, timeoutMillis);
            if (n < 0) throw new IOException("Writing " + src.length + " bytes failed");
            return n;
        }
    }
}

package com.garvarel.yd.device.usb;

import java.io.IOException;

/**
 * A USB device the library talks to with bulk or interrupt transfers.
 */
public interface UsbDriver {
    void open() throws IOException;

    void close() throws IOException;

    /**
     * Returns the count of bytes read into dest, 0 when nothing came within the timeout.
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    int write(byte[] src, int timeoutMillis) throws IOException;
}

// Stand-in for a device behind a TCP socket (the garvarel monitors): what it sends is fed in, what the library
// wrote is read back.
package com.garvarel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * A plain stand-in device behind a socket: the test feeds what the device sends and reads what the
 * library wrote. A refused connect fails with an IOException; closing hangs the device up.
 */
public class StandInSocket extends Socket {
    public final PipedOutputStream device = new PipedOutputStream();
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final PipedInputStream in;
    private final boolean refuse;
    private volatile boolean connected;

    public StandInSocket(boolean refuse) throws IOException {
        this.refuse = refuse;
        in = new PipedInputStream(device, 1 << 16);
    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        if (refuse) throw new IOException("refused");
        connected = true;
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        return written;
    }

    @Override
    public void setSoTimeout(int timeout) {
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized void close() throws IOException {
        connected = false;
        device.close();
    }

    /** Bytes written so far, then forgotten. */
    public synchronized byte[] take() {
        byte[] b = written.toByteArray();
        written.reset();
        return b;
    }
}

/*
 * Lets code written against java.net.Socket drive an Android LocalSocket: connect, the streams,
 * the timeout, the state and close all go to the current inner socket. connect needs a
 * LocalAddressAdapter endpoint, and close swaps in a fresh inner socket so the adapter can connect
 * again.
 */
package com.garvarel.medical.arch.android;

import android.net.LocalSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * A local (Unix domain) socket as a java.net.Socket, so a ConnectionController can use it.
 */
public class LocalSocketAdapter extends Socket {
    /**
     * Replaced on every close, so streams taken before a close belong to the old socket.
     */
    private LocalSocket sock = new LocalSocket();

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        // The timeout is ignored; any endpoint other than a LocalAddressAdapter fails the cast
        // with ClassCastException.
        sock.connect(((LocalAddressAdapter) endpoint).getLocalSocketAddress());
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return sock.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return sock.getOutputStream();
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        try {
            sock.setSoTimeout(timeout);
        } catch (IOException e) {
            // Socket declares SocketException here, so the IOException is rethrown as one carrying
            // its message.
            throw new SocketException(e.getMessage());
        }
    }

    @Override
    public boolean isConnected() {
        return sock.isConnected();
    }

    @Override
    public synchronized void close() throws IOException {
        sock.close();
        // a closed LocalSocket cannot connect again
        sock = new LocalSocket();
    }
}

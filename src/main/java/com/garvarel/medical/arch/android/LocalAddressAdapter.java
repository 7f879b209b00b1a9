package com.garvarel.medical.arch.android;

import android.net.LocalSocketAddress;

import java.net.SocketAddress;

/**
 * The address of a local (Unix domain) socket, in the abstract namespace, as a SocketAddress.
 * client names the side that connects.
 */
public class LocalAddressAdapter extends SocketAddress {
    private String name;
    private String client;

    public LocalAddressAdapter(String name, String client) {
        this.name = name;
        this.client = client;
    }

    public LocalSocketAddress getLocalSocketAddress() {
        return new LocalSocketAddress(name);
    }

    @Override
    public String toString() {
        return client + "@" + name;
    }
}

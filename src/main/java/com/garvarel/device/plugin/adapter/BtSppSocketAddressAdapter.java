package com.garvarel.device.plugin.adapter;

import java.net.SocketAddress;

/**
 * Names the role of a Bluetooth SPP connection, "spp-client" or "spp-server"; BtSppSocketAdapter
 * reads it through toString().
 */
public class BtSppSocketAddressAdapter extends SocketAddress {
    private String role;

    public BtSppSocketAddressAdapter(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return role;
    }
}

/*
 * Receives the devices an inspector discovers, monitors or finds removed.
 */
package com.garvarel.device.plugin.inspector;

public interface OnDiscoveryListener<D> {
    void onDiscoverDevice(D device);

    void onMonitorDevice(D device);

    void onRemovedDevice(D device);
}

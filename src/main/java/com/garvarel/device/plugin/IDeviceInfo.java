/*
 * Read-only description of a device: names, UUID, company, product, model and transport type.
 */
package com.garvarel.device.plugin;

public interface IDeviceInfo {
    String getDescriptionName();

    String getAnotherDescriptionName();

    String getUUID();

    String getCompanyName();

    String getProductName();

    String getModel();

    /**
     * 0 Bluetooth, 1 USB.
     */
    int getType();
}

/*
 * Device record for a Wi-Fi device whose SSID serves as both its model and its MAC.
 */
package com.melnovel.melnovel.protocols.wifi;

import com.BaseBleDevice;
import com.melnovel.melnovel.core.enums.ProtocolType;

/**
 * A device reached over Wi-Fi, known by its SSID.
 */
public class WifiDevice extends BaseBleDevice {
    public final String SSID;

    public WifiDevice(String SSID) {
        this.SSID = SSID;
        this.protocolType = ProtocolType.wifi;
    }

    @Override
    public String getModel() {
        return SSID;
    }

    /**
     * Returns the SSID so that code keyed by MAC can still identify the device.
     */
    @Override
    public String getMac() {
        return SSID;
    }
}

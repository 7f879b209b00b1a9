// Stand-in for the Omron library (com.omron.lib): a monitor seen by a scan (model name and address).
package com.omron.lib;

public class BleScanDevice {

    private final String deviceType;
    private final String address;

    public BleScanDevice(String deviceType, String address) {
        this.deviceType = deviceType;
        this.address = address;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getAddress() {
        return address;
    }
}

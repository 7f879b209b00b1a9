// Stand-in for the Omron library (com.omron.lib): the details a monitor reports when bound.
package com.omron.lib.device;

public class DeviceInfo {

    private final String serialNumber;
    private final String hardwareVersion;
    private final String softwareVersion;
    private final String firmwareVersion;
    private final String manufacturerName;
    private final int batteryLevel;

    public DeviceInfo(String serialNumber, String hardwareVersion, String softwareVersion, String firmwareVersion,
                      String manufacturerName, int batteryLevel) {
        this.serialNumber = serialNumber;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.manufacturerName = manufacturerName;
        this.batteryLevel = batteryLevel;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }
}

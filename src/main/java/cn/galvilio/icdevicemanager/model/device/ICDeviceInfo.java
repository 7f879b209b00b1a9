/*
 * Holds a device's MAC and firmware version; toString prints both, showing a null field as "null".
 */
package cn.galvilio.icdevicemanager.model.device;

/**
 * Versions a device reports.
 */
public class ICDeviceInfo {
    public String mac;
    public String firmwareVer;

    @Override
    public String toString() {
        return "ICDeviceInfo{mac=" + mac + ", firmwareVer=" + firmwareVer + "}";
    }
}

package cn.galvilio.icdevicemanager.model.device;

/**
 * A device as the manager knows it: by MAC address.
 */
public class ICDevice {
    public String macAddr;
}

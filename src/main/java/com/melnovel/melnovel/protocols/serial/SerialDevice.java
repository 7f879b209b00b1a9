package com.melnovel.melnovel.protocols.serial;

import com.BaseBleDevice;
import com.melnovel.melnovel.core.enums.ProtocolType;

/**
 * The device on the serial port; its frames use the AA 55 (Tmd) protocol.
 */
public class SerialDevice extends BaseBleDevice {
    public final String model;

    public SerialDevice(String model) {
        this.model = model;
        this.protocolType = ProtocolType.serial;
    }

    @Override
    public String getModel() {
        return model;
    }
}

/*
 * Read-only tape ruler identity: MAC, model id and advertised Bluetooth name.
 */
package com.qn.device.out;

/**
 * 围度尺设备
 */
public class QNBleRulerDevice {
    private String mac;
    private String modeId;
    private String bluetoothName;

    public String getMac() {
        return mac;
    }

    public String getModeId() {
        return modeId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }
}

/*
 * Firmware image bytes and their version number, exposed read-only.
 */
package com.qn.device.out;

/**
 * 固件升级数据与版本
 */
public class QNBleOTAConfig {
    private byte[] otaData;
    private int otaVer;

    public byte[] getOTAData() {
        return otaData;
    }

    public int getOTAVer() {
        return otaVer;
    }
}

// Stand-in for the QN SDK OTA data sent to a WSP scale.
package com.qingniu.scale.model;

public class WspOTAInfo {
    private byte[] otaData;
    private int otaVer;

    public void setOTAData(byte[] otaData) { this.otaData = otaData; }

    public void setOTAVer(int otaVer) { this.otaVer = otaVer; }
}

// Stand-in for the QN SDK scale description handed to a connection service.
package com.qingniu.scale.model;

public class BleScale {
    private String mac;
    private int algorithm;
    private int scaleCategory;
    private String modelId;
    private WSPWiFIInfo wspWiFIInfo;
    private WspOTAInfo wspOTAInfo;
    private String longitude;
    private String latitude;
    private boolean supportWSPReadDeviceInfo, useResistanceEncrypt, supportWSPEight, supportVisitorResistanceAdjust,
            supportChangeScaleBodyAge, vaSupportBabyMeasure, vaSupportBuzzer, supportIdentifyWeight, supportBow,
            qardioScale, delayScreenOff, readSN, supportWSPReadSN;

    public String getMac() { return mac; }

    public void setMac(String mac) { this.mac = mac; }

    public int getAlgorithm() { return algorithm; }

    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }

    public int getScaleCategory() { return scaleCategory; }

    public void setScaleCategory(int scaleCategory) { this.scaleCategory = scaleCategory; }

    public void setModelId(String modelId) { this.modelId = modelId; }

    public void setWspWiFIInfo(WSPWiFIInfo wspWiFIInfo) { this.wspWiFIInfo = wspWiFIInfo; }

    public void setWspOTAInfo(WspOTAInfo wspOTAInfo) { this.wspOTAInfo = wspOTAInfo; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public void setSupportWSPReadDeviceInfo(boolean v) { supportWSPReadDeviceInfo = v; }

    public void setUseResistanceEncrypt(boolean v) { useResistanceEncrypt = v; }

    public void setSupportWSPEight(boolean v) { supportWSPEight = v; }

    public void setSupportVisitorResistanceAdjust(boolean v) { supportVisitorResistanceAdjust = v; }

    public void setSupportChangeScaleBodyAge(boolean v) { supportChangeScaleBodyAge = v; }

    public void setVaSupportBabyMeasure(boolean v) { vaSupportBabyMeasure = v; }

    public void setVaSupportBuzzer(boolean v) { vaSupportBuzzer = v; }

    public void setSupportIdentifyWeight(boolean v) { supportIdentifyWeight = v; }

    public void setSupportBow(boolean v) { supportBow = v; }

    public void setQardioScale(boolean v) { qardioScale = v; }

    public void setDelayScreenOff(boolean v) { delayScreenOff = v; }

    public void setReadSN(boolean v) { readSN = v; }

    public void setSupportWSPReadSN(boolean v) { supportWSPReadSN = v; }
}

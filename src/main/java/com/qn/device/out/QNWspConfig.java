/*
 * Adds the dual-mode scale's data address, location and three switches to the user-scale options
 * it inherits. Only longitude and latitude have setters here; both are kept as strings, and every
 * other added field reads its default until assigned.
 */
package com.qn.device.out;

/**
 * wsp 双模秤连接配置
 */
public class QNWspConfig extends QNUserScaleConfig {
    private String dataUrl;
    private String longitude;
    private String latitude;
    private boolean hideWeight;
    private boolean closeHeartRate;
    private boolean bleTransfer;

    public String getDataUrl() {
        return dataUrl;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isHideWeight() {
        return hideWeight;
    }

    public boolean isCloseHeartRate() {
        return closeHeartRate;
    }

    public boolean isBleTransfer() {
        return bleTransfer;
    }
}

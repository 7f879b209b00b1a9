/*
 * Holds the network name, password and server address used to put a dual-mode scale on Wi-Fi, with
 * one check per value.
 */
package com.qn.device.out;

import android.text.TextUtils;

/**
 * 双模秤配网参数
 */
public class QNWiFiConfig {
    private String ssid;
    private String pwd;
    private String serveUrl;

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getServeUrl() {
        return serveUrl;
    }

    public void setServeUrl(String serveUrl) {
        this.serveUrl = serveUrl;
    }

    public boolean checkSSIDVail() {
        return !TextUtils.isEmpty(ssid);
    }

    /**
     * 开放网络不设密码；WPA 密码为 8 到 63 位
     */
    public boolean checkPWDVail() {
        // Worked cases: null or "" passes, 7 characters fails, 8 and 63 pass, and 64 fails.
        return TextUtils.isEmpty(pwd) || (pwd.length() >= 8 && pwd.length() <= 63);
    }

    /**
     * 服务器地址检查不通过（为空）时返回 true
     */
    public boolean checkServerVail() {
        return TextUtils.isEmpty(serveUrl);
    }
}

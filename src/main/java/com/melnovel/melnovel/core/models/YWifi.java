package com.melnovel.melnovel.core.models;

/**
 * A Wi-Fi network to join: SSID (matched as a part of the scanned SSID) and passphrase.
 */
public final class YWifi {
    public final String ssid;
    public final String password;

    public YWifi(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }
}

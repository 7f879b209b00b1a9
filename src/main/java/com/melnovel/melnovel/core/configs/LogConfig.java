package com.melnovel.melnovel.core.configs;

/**
 * Log switches: open turns SDK logging on, openRaw keeps the raw frame bytes in each published
 * BleNotifyData (otherwise they are left empty).
 */
public class LogConfig {
    public final boolean open;
    public final boolean openRaw;
    public final boolean openSend;
    public final boolean openFile;

    public LogConfig(boolean open, boolean openRaw, boolean openSend, boolean openFile) {
        this.open = open;
        this.openRaw = openRaw;
        this.openSend = openSend;
        this.openFile = openFile;
    }
}

package com.melnovel.melnovel.core.configs;

/**
 * Serial link settings: the device node under /dev the serial manager opens.
 */
public class SerialConfig {
    public String nodeFile = "ttyS4";

    public SerialConfig() {
    }

    public SerialConfig(String nodeFile) {
        this.nodeFile = nodeFile;
    }
}

package com.melnovel.melnovel.core.enums;

/**
 * How the SDK reaches a device.
 */
public enum ProtocolType {
    ble,
    serial,
    wifi,
}

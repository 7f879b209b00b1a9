package com.garvarel.device.plugin;

/**
 * Receives the messages a device implementation decoded.
 */
public interface IDevicePluginImplListener<T> {
    void onReceived(T data);
}

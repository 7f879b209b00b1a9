/*
 * Collection of device plugins, read by index or as a list of their infos, and changed by add,
 * remove and clear.
 */
package com.garvarel.device.plugin;

import java.util.List;

public interface IDeviceContainer {
    int getDeviceCount();

    IDevicePlugin getDevicePlugin(int index);

    void addDevice(IDevicePlugin dev);

    void removeDevice(IDevicePlugin dev);

    IDeviceInfo getDeviceInfo(int index);

    List<IDeviceInfo> getAllDeviceInfo();

    void clear();
}

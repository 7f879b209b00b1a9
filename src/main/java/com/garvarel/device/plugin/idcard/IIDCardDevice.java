/*
 * ID-card device plugin that takes the listener for person reads.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IIDCardDevice extends IDevicePlugin {
    void setOnIDCardListener(OnIDCardListener listener);
}

/*
 * Listener for single temperature records, typed through the generic device listener.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.IDevicePluginImplListener;

public interface OnTempListener extends IDevicePluginImplListener<ITempData> {
    @Override
    void onReceived(ITempData data);
}

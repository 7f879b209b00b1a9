/*
 * Plugin device that also takes a listener for its biochemistry results.
 */
package com.garvarel.device.plugin.biochemistry;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IBiochemistryDevice extends IDevicePlugin {
    void setOnBiochemistryListener(OnBiochemistryListener listener);
}

/*
 * Blood-lipids device plugin that takes the one listener for batches of its records.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IBloodLipidsDevice extends IDevicePlugin {
    void setOnBloodLipidsListener(OnBloodLipidsListener listener);
}

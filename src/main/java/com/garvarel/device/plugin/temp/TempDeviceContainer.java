/*
 * Device container typed for TempDevice that adds nothing of its own.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DeviceContainer;

public class TempDeviceContainer extends DeviceContainer<TempDevice> {
}

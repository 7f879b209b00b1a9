/*
 * Device container typed for IUrineDevice that adds nothing of its own.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DeviceContainer;

public class UrineDeviceContainer extends DeviceContainer<IUrineDevice> {
}

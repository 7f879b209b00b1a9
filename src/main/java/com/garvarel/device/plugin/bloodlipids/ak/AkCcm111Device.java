/*
 * Presents a device implementation as a blood-lipids device. A listener passed in is added to the
 * implementation's listener list, and is ignored when the constructor was given a null
 * implementation.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.bloodlipids.OnBloodLipidsListener;

public class AkCcm111Device extends DevicePluginProxy implements IBloodLipidsDevice {

	private DevicePluginBaseImpl mImpl;
	public AkCcm111Device(DevicePluginBaseImpl impl) {
		super(impl);
		mImpl = impl;
	}
	@Override
	public void setOnBloodLipidsListener(OnBloodLipidsListener listener) {
		if (mImpl != null) {
			mImpl.addDevicePluginImplListener(listener);
		}
	}

}

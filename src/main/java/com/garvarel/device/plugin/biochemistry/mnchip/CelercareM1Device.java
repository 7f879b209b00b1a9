/*
 * Presents a device-plugin implementation as a biochemistry device. General behaviour goes through
 * the proxy base, and biochemistry listeners are registered on the wrapped implementation.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.biochemistry.OnBiochemistryListener;

public class CelercareM1Device extends DevicePluginProxy implements IBiochemistryDevice {
	private DevicePluginBaseImpl mImpl;
	public CelercareM1Device(DevicePluginBaseImpl impl){
		super(impl);
		mImpl = impl;
	}
	@Override
	public void setOnBiochemistryListener(OnBiochemistryListener listener) {
		// Without an implementation, the listener is silently dropped.
		if(mImpl != null){
			mImpl.addDevicePluginImplListener(listener);
		}
	}
}

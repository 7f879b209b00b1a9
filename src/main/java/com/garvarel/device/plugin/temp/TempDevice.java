/*
 * Wraps a device plugin impl as a thermometer. setOnTempListener adds the listener to that impl,
 * and readTemp does nothing here; CemDt8806Device overrides both.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;

public class TempDevice extends DevicePluginProxy {
	
	private DevicePluginBaseImpl mImpl;
	
	public TempDevice(DevicePluginBaseImpl dpi) {
		super(dpi);
		mImpl = dpi;
	}
	
	public void setOnTempListener(OnTempListener l){
		if(null!=mImpl)
			mImpl.addDevicePluginImplListener(l);
	}
	
	/**
	 * Devices that only push readings, such as the DT-806B, need no read request.
	 */
	public void readTemp(){
	}

}

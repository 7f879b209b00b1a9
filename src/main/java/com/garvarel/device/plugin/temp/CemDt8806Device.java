/*
 * Extends TempDevice with an actual read. readTemp sends command 0, and replies pass through
 * proxyListener. That listener resends the command when a reading equals -200, which
 * CemDt8806HDecoder uses for a bad 12-byte frame, and otherwise hands the reading to the one
 * listener set through setOnTempListener.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DevicePluginBaseImpl;

public class CemDt8806Device extends TempDevice{
	private DevicePluginBaseImpl mImpl;
	private OnTempListener mObListener;
	public CemDt8806Device(DevicePluginBaseImpl dpi) {
		super(dpi);
		mImpl = dpi;
		// proxyListener is a field initializer, so it is already set by the time this line
		// registers it.
		if(null!= mImpl){
			dpi.addDevicePluginImplListener(proxyListener);
		}
	}
	public void setOnTempListener(OnTempListener l){
		mObListener = l;
	}
	public void readTemp(){
		mImpl.sendMessage(new CemDt8806HCommand(0));
	}
	private OnTempListener proxyListener = new OnTempListener(){
		@Override
		public void onReceived(ITempData data) {
			if( data.getTemperature() == -200 ){
				CemDt8806HCommand command = new CemDt8806HCommand(0);
				mImpl.sendMessage(command);
			}else	if(null!=mObListener){
				mObListener.onReceived(data);
			}
			
		}
	};
}

/*
 * Watches USB for a thermometer with one fixed vendor and product id through AndroidUsbInspector.
 * Each discover, monitor or remove event is turned into a TempDevice that talks over a USB serial
 * stream with the DT-8806H encoder and decoder. The constructor adds the filter and listener to
 * the USB inspector before handing it to setDevicePluginImpl, which takes the type from it.
 */
package com.garvarel.device.plugin.temp;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.UsbSerialStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class AndroidCemDt8806UsbInspector extends InspectorImplProxy<TempDevice> implements AndroidUsbInspector.OnUsbListener{
	
	private final static int CEM_DT8806H_VID = 4292;
	private final static int CEM_DT8806H_PID = 60000;
	
	private Context mContext;
	private AndroidUsbInspector mInspector;
	
	public AndroidCemDt8806UsbInspector(Context context){
		mContext = context;
		mInspector = new AndroidUsbInspector(mContext);
		mInspector.addUsbFilter(CEM_DT8806H_VID, CEM_DT8806H_PID);
		mInspector.setOnUsbListener(this);
		setDevicePluginImpl(mInspector);
	}
	
	@Override
	public void onDiscoverDevice(UsbDevice dev) {
		discoverDevice(buildTempDevice(dev));
	}

	@Override
	public void onMonitorDevice(UsbDevice dev) {
		monitorDevice(buildTempDevice(dev));
	}
	
	/**
	 * A new stream and a new device object are built for every event, including removal, so events
	 * for the same port produce separate objects. For example, name N, id 7 and the filtered ids
	 * give the UUID "N:7:4292:60000".
	 */
	private TempDevice buildTempDevice(UsbDevice device){
		UsbSerialStreamImpl dpi = new UsbSerialStreamImpl(mContext,device);
		dpi.addEncoder(new CemDt8806HEncoder());
		dpi.addDecoder(new CemDt8806HDecoder());
		
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("USB温度仪");
		info.setAnotherDescriptionName(device.getDeviceName());
		info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() +":" + device.getProductId());
		info.setCompanyName("CEM");
		info.setProductName("USB温度仪");
		info.setModel("DT-8806H");
		info.setType(1);
		dpi.setDeviceInfo(info);
		
		return new CemDt8806Device(dpi);
	}

	@Override
	public void onRemovedDevice(UsbDevice dev) {
		removeDevice(buildTempDevice(dev));
	}

}

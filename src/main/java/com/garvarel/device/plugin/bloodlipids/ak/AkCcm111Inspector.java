/*
 * Watches for USB devices with one vendor and product id and turns each discovery, monitoring or
 * removal event into a blood-lipids device for the base inspector. Every event builds a fresh
 * object: a USB stream whose decoder chain starts with an AkCcm111Decoder, plus fixed description
 * info. The constructor registers the filter and this listener before handing the USB inspector to
 * the base as its implementation.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class AkCcm111Inspector extends InspectorImplProxy<IBloodLipidsDevice> implements AndroidUsbInspector.OnUsbListener {

	private static final int VID = 4292;
	private static final int PID = 60000;

	public AkCcm111Inspector(Context context) {
		mContext = context;
		mInspector = new AndroidUsbInspector(context);

		mInspector.addUsbFilter(VID, PID);
		mInspector.setOnUsbListener(this);
		setDevicePluginImpl(mInspector);
	}

	private Context mContext;
	private AndroidUsbInspector mInspector;

	@Override
	public void onDiscoverDevice(UsbDevice device) {

		IBloodLipidsDevice lipidsDevice = buildBloodLipidsDevice(device);
		discoverDevice(lipidsDevice);

	}

	@Override
	public void onMonitorDevice(UsbDevice device) {
		IBloodLipidsDevice lipidsDevice = buildBloodLipidsDevice(device);
		monitorDevice(lipidsDevice);

	}

	private IBloodLipidsDevice buildBloodLipidsDevice(UsbDevice device) {
		UsbStreamImpl impl = new UsbStreamImpl(mContext, device);
		impl.addDecoder(new AkCcm111Decoder());
		CommonDeviceInfo deviceInfo = new CommonDeviceInfo();
		deviceInfo.setDescriptionName("血脂分析系统");
		deviceInfo.setAnotherDescriptionName(device.getDeviceName());
		// Joins the name, device id, vendor id and product id with colons, for example
		// "name:2:4292:60000". The same USB device yields the same UUID on every event, removal
		// included.
		deviceInfo.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
		deviceInfo.setCompanyName("AK");
		deviceInfo.setProductName("血脂分析系统");
		deviceInfo.setModel("CCM-111");
		deviceInfo.setType(1);
		impl.setDeviceInfo(deviceInfo);
		return new AkCcm111Device(impl);
	}

	@Override
	public void onRemovedDevice(UsbDevice device) {
		IBloodLipidsDevice lipidsDevice = buildBloodLipidsDevice(device);
		removeDevice(lipidsDevice);
	}

}

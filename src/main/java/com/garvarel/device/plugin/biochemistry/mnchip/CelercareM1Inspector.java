/*
 * Finds the CelercareM1 analyser over USB. It filters on one vendor/product id pair. For each
 * discover, monitor or removal callback, it builds a new device object around a USB stream at
 * 115200 with a CelercareM1Decoder, then passes that object to the matching proxy method. Because
 * each callback creates a separate object, the UUID string built from the UsbDevice fields is what
 * ties them to the same physical device.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

/**
 * CelercareM1生化分析仪的USB设备发现
 * */
public class CelercareM1Inspector extends InspectorImplProxy<IBiochemistryDevice> implements AndroidUsbInspector.OnUsbListener {
	private static final int VID = 1659;
	private static final int PID = 8963;
	private AndroidUsbInspector mInspector;
	private Context mContext;
	public CelercareM1Inspector(Context context){
		mContext = context;
		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(VID, PID);
		mInspector.setOnUsbListener(this);
		// The USB inspector is registered as the proxy's implementation, so proxy calls are
		// carried out by it.
		setDevicePluginImpl(mInspector);
	}
	@Override
	public void onDiscoverDevice(UsbDevice usbDevice) {
		IBiochemistryDevice device = buildBiochemistryDevice(usbDevice);
		discoverDevice(device);
	}

	@Override
	public void onMonitorDevice(UsbDevice usbDevice) {
		IBiochemistryDevice device = buildBiochemistryDevice(usbDevice);
		monitorDevice(device);
	}
	
	private IBiochemistryDevice buildBiochemistryDevice(UsbDevice usbDevice){
		UsbStreamImpl impl = new UsbStreamImpl(mContext, usbDevice);
		// Each device gets its own decoder, so buffered text is never shared between devices.
		impl.setParameter(115200);
		impl.addDecoder(new CelercareM1Decoder());
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("全自动生化分析仪");
		info.setAnotherDescriptionName(usbDevice.getDeviceName());
		// Joins the device name, id, vendor id and product id, for example
		// "/dev/bus/usb/001/002:1002:1659:8963".
		info.setUUID(usbDevice.getDeviceName() + ":" + usbDevice.getDeviceId() + ":" + usbDevice.getVendorId() + ":" + usbDevice.getProductId());
		info.setCompanyName("MNCHIP");
		info.setProductName("全自动生化分析仪");
		info.setModel("CelercareM1");
		info.setType(1);
		impl.setDeviceInfo(info);
		return new CelercareM1Device(impl);
	}
	@Override
	public void onRemovedDevice(UsbDevice usbDevice) {
		// Removal also builds a new object, which carries the same UUID as the one built at
		// discovery for this UsbDevice.
		IBiochemistryDevice device = buildBiochemistryDevice(usbDevice);
		removeDevice(device);
	}
}

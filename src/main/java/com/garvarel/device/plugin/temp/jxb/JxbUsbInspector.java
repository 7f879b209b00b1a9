/*
 * Finds JXB thermometers attached over USB and wraps each one as a TempDevice. The constructor
 * sets up an AndroidUsbInspector that matches one vendor/product ID pair and reports back to this
 * class. Each discover, monitor or remove callback builds a new device wrapper from the UsbDevice
 * and passes it to the matching InspectorImplProxy method.
 */
package com.garvarel.device.plugin.temp.jxb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.temp.TempDevice;

/**
 *
 * @Description USB体温仪检测器
 */
public class JxbUsbInspector extends InspectorImplProxy<com.garvarel.device.plugin.temp.TempDevice> implements
		AndroidUsbInspector.OnUsbListener {
	
	private static final int CEM_DT8806H_VID = 0x10C4;
	private static final int CEM_DT8806H_PID = 0xea60;
	
	private Context mContext;
	private AndroidUsbInspector mInspector;
	
	/**
	 * The filter and listener are set before the inspector is handed to the proxy, so the first
	 * callbacks already see this class.
	 */
	public JxbUsbInspector(Context context) {
		mContext = context;
		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(CEM_DT8806H_VID, CEM_DT8806H_PID);
		mInspector.setOnUsbListener(this);
		setDevicePluginImpl(mInspector);
	}

	@Override
	public void onDiscoverDevice(UsbDevice device) {
		discoverDevice(buildTempDevice(device));
	}

	@Override
	public void onMonitorDevice(UsbDevice device) {
		monitorDevice(buildTempDevice(device));
	}

	@Override
	public void onRemovedDevice(UsbDevice device) {
		removeDevice(buildTempDevice(device));
	}
	
	/**
	 * Each call creates a new stream with its own JxbDecoder, so decoder buffers are never shared
	 * between devices. The UUID joins the device name, device ID, vendor ID and product ID with
	 * colons, and the vendor and product IDs print in decimal (4292 and 60000 here).
	 */
	private TempDevice buildTempDevice(UsbDevice device) {
		UsbStreamImpl impl = new UsbStreamImpl(mContext, device);
		impl.addDecoder(new JxbDecoder());
		impl.setParameter(2400); // 设置JXB波特率
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("USB温度仪");
		info.setAnotherDescriptionName(device.getDeviceName());
		info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
		info.setCompanyName("JXB");
		info.setProductName("USB温度仪");
		info.setModel("SCAN");
		info.setType(1);
		impl.setDeviceInfo(info);
		return new TempDevice(impl);
	}
	
}

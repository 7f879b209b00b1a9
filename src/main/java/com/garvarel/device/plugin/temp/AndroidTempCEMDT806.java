/*
 * Finds the DT-806B Bluetooth thermometer in two ways. Scanned devices are passed to the filter,
 * which keeps only those whose MAC starts with a fixed prefix and reports each one through
 * discoverDevice with a client-mode SPP connection. Incoming sockets arrive at the accept
 * listener, which wraps each one in a server-mode connection, reports it through monitorDevice and
 * then sets its stream state to 4. Both paths decode with CEMDT806Decoder and fill the same
 * company, product and model info.
 */
package com.garvarel.device.plugin.temp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.DevPluginCommonStreamImpl;
import com.garvarel.device.plugin.adapter.BtSppSocketAdapter;
import com.garvarel.device.plugin.adapter.BtSppSocketAddressAdapter;
import com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.util.BtUtil;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

public class AndroidTempCEMDT806 extends InspectorImplProxy<TempDevice>{
	
	private AndroidBtInspector pBt;
	
	/**
	 * Reports whether AndroidBtInspector can run on this device; it does not depend on any
	 * instance.
	 */
	public static boolean isValid() {
		return AndroidBtInspector.isValid();
	}
	
	/**
	 * The filter field is initialized before this body runs, so addFilter receives a ready object.
	 */
	public AndroidTempCEMDT806(Context context) {
		pBt = new AndroidBtInspector(context);
		pBt.addFilter(filter);
		pBt.setOnAcceptListener(new AndroidBtInspector.OnAcceptListener() {
			@Override
			public void onAcceptSocket(final BluetoothSocket sock) {
				// The connection controller is produced by this factory rather than built here,
				// and it wraps the already accepted socket.
				DevPluginCommonStreamImpl dpi = new DevPluginCommonStreamImpl(new IConnectionHelper(){
					@Override
					public ConnectionController createConnectionController() {
						AndroidConnectionController controller = new AndroidConnectionController(
								new BtSppSocketAddressAdapter("spp-server"),
								new BtSppSocketAdapter(sock));
						controller.setConnectTiomeBaseSo(1L);
						controller.addDecoder(new CEMDT806Decoder());
						return controller;
					}
				});
				
				CommonDeviceInfo info = BtUtil.createDeviceInfo(sock.getRemoteDevice());
				info.setCompanyName("CEM");
				info.setProductName("体外蓝牙温度仪");
				info.setModel("DT-806B");
				dpi.setDeviceInfo(info);
				
				TempDevice tempDevice = new TempDevice(dpi);
				monitorDevice(tempDevice);
				dpi.setState(4);
			}
		});
		setDevicePluginImpl(pBt);
	}
	
	private AndroidBtInspector.Filter filter = new AndroidBtInspector.Filter() {
		// The prefix is matched case-sensitively with startsWith, so an address given in lowercase
		// would not match.
		private static final String BT_MAC_HEAD = "8C:DE:52";
		@Override
		public void onReceived(final BluetoothDevice dev) {
			Log.i("TempInspector", "Find out the device:" + dev.getAddress());
			// The null check must come before startsWith. Logging the address above does not fail
			// on null, because string concatenation prints "null".
			if(dev.getAddress()==null)
				return;
			if(dev.getAddress().startsWith(BT_MAC_HEAD)){
				DevPluginCommonStreamImpl dpi = new DevPluginCommonStreamImpl(new IConnectionHelper(){

					@Override
					public ConnectionController createConnectionController() {
						AndroidConnectionController controller = new AndroidConnectionController(
								new BtSppSocketAddressAdapter("spp-client"),
								new BtSppSocketAdapter(dev));
						controller.setConnectTiomeBaseSo(1L);
						controller.addDecoder(new CEMDT806Decoder());
						return controller;
					}
				});
				CommonDeviceInfo info = BtUtil.createDeviceInfo(dev);
				info.setCompanyName("CEM");
				info.setProductName("体外蓝牙温度仪");
				info.setModel("DT-806B");
				// Only the scan path sets type 0; the accept path leaves the type as
				// createDeviceInfo returns it.
				info.setType(0);
				dpi.setDeviceInfo(info);
				
				TempDevice tempDevice = new TempDevice(dpi);
				discoverDevice(tempDevice);
			}
		}
	};
	
}

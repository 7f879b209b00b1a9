/*
 * Adapts an InspectorImpl to the AbsBaseDeviceInspector API. Each lifecycle call is forwarded to
 * the wrapped impl, and discovery events that the impl reports come back through mImplListener
 * into the base class's discoverDevice, monitorDevice and removeDevice. Set the impl, through the
 * one-argument constructor or setDevicePluginImpl, before calling getState, setOnStateListener or
 * uninit. Those three dereference it without a null check, while the other forwarding methods do
 * nothing or return false when no impl is set.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.AbsBaseDeviceInspector;
import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

public class DeviceInspectorBridge<D> extends AbsBaseDeviceInspector<D> {
	private InspectorImpl<D> impl;
	
	public DeviceInspectorBridge() {
		super();
	}
	
	public DeviceInspectorBridge(InspectorImpl<D> impl) {
		setDevicePluginImpl(impl);
	}
	
	/**
	 * Field initializers run before a constructor body, so mImplListener is already non-null when
	 * the one-argument constructor calls this. The type is copied from the impl, and the category
	 * is always the same fixed string.
	 */
	protected void setDevicePluginImpl(InspectorImpl<D> impl) {
		this.impl = impl;
		impl.setOnDiscoveryListenerImpl(mImplListener);
		super.setType(impl.getType());
		super.setDevicePluginCategory("g-plugin-temperature");
	}

	@Override
	public void init() {
		if(null!=impl)
			impl.init();
	}

	@Override
	public void autoMonitor() {
		if(null!=impl)
			impl.autoMonitor();
	}

	@Override
	public boolean isAutoMonitor() {
		if(null!=impl)
			return impl.isAutoMonitor();
		else
			return false;
		
	}

	@Override
	public void cancelMonitor() {
		if(null!=impl)
			impl.cancelMonitor();
	}

	@Override
	public void searchDevice() {
		if(null!=impl)
			impl.searchDevice();
	}
	
	public boolean searchCache() {
		if(null!=impl)
			return impl.searchCache();
		else
			return false;
	}
	

	@Override
	public void cancelSearching() {
		if(null!=impl)
			impl.cancelSearching();
	}

	@Override
	public int getState() {
		return impl.getState();
	}

	@Override
	public void setOnStateListener(IDeviceInspector.OnStateListener l) {
		impl.setOnStateListener(l);
	}

	public void uninit() {
		impl.uninit();
	}

	private OnDiscoveryListener<D> mImplListener = new OnDiscoveryListener<D>() {

		@Override
		public void onDiscoverDevice(D device) {
			discoverDevice(device);
		}

		@Override
		public void onMonitorDevice(D device) {
			monitorDevice(device);
		}

		@Override
		public void onRemovedDevice(D device) {
			removeDevice(device);
		}
	};
}

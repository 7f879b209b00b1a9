/*
 * Forwards the InspectorImpl lifecycle to a single wrapped impl of any device type. Unlike the
 * bridge, it does not hook the wrapped impl's discovery events, so subclasses turn those into
 * devices themselves. getState, setOnStateListener and uninit need an impl to be set, while the
 * other methods tolerate null.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.IDeviceInspector;

public class InspectorImplProxy<D> extends InspectorImpl<D> {
	private InspectorImpl<?> impl;
	
	public InspectorImplProxy() {
		super();
	}
	
	public InspectorImplProxy(InspectorImpl<?> impl) {
		setDevicePluginImpl(impl);
	}
	
	/**
	 * This does not register a discovery listener on the impl. Subclasses wire their own event
	 * callbacks before calling it.
	 */
	protected void setDevicePluginImpl(InspectorImpl<?> impl) {
		this.impl = impl;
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
}

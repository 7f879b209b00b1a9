/*
 * Wraps another plugin and forwards lifecycle, state, listener and identity calls to it. Every
 * call is guarded: with a null wrapped plugin, commands do nothing and queries return null, -1 or
 * false. Subclasses reach the wrapped plugin through getImpl.
 */
package com.garvarel.device.plugin;

public class DevicePluginProxy implements IDevicePlugin {
	
	private IDevicePlugin impl;
	
	public DevicePluginProxy(IDevicePlugin impl) {
		
		this.impl = impl;
	}

	@Override
	public void init() {
		
		if(impl != null)
			impl.init();
	}

	@Override
	public void uninit() {

		if(impl != null)
			impl.uninit();
	}
	
	@Override
	public IDeviceInfo getDeviceInfo() {
		
		if(impl != null)
			return impl.getDeviceInfo();
		return null;
	}
	
	@Override
	public void open() {
		
		if(impl != null)
			 impl.open();
	}

	@Override
	public void close() {
		
		if(impl != null)
			impl.close();
	}

	@Override
	public int getState() {
		
		if(impl != null)
			return impl.getState();
		// -1 marks the missing-plugin case and differs from the base class's initial state 0.
		return -1;
	}

	@Override
	public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener) {
		
		if(impl!=null)
			impl.setOnDevicePluginStateListener(listener);
	}

	protected IDevicePlugin getImpl() {
		
		return impl;
	}

	@Override
	public boolean equals(IDevicePlugin dev) {
		
		if(impl == null)
			return false;
		return impl.equals(dev);
	}
}

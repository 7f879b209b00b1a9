/*
 * Wraps an IUrineDevice in DevicePluginProxy so that shared plugin calls go through the proxy. The
 * two urine-specific calls, setOnUrineListener and read, are passed directly to the wrapped
 * device, and both do nothing when that device is null.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DevicePluginProxy;

public class UrineDevice extends DevicePluginProxy implements IUrineDevice {

    private IUrineDevice mImpl;

    public UrineDevice(IUrineDevice impl) {
        super(impl);
        mImpl = impl;
    }

    @Override
    public void setOnUrineListener(OnUrineListener listener) {
        if (mImpl != null) {
            mImpl.setOnUrineListener(listener);
        }

    }

    @Override
    public void read() {
        if (mImpl != null) {
            mImpl.read();
        }

    }

}

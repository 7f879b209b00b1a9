/*
 * Forwards inspector calls to a wrapped IDeviceInspector set through setDevicePluginImpl. Search
 * and monitor calls do nothing while no implementation is set, but getState, setOnStateListener
 * and uninit call it directly, so it must be set first. State lives in the wrapped object; the
 * inherited state field is not read by these methods.
 */
package com.garvarel.device.plugin.inspector;

public class DeviceInspectorProxy<D> extends AbsBaseDeviceInspector<D> {

    private IDeviceInspector impl;

    /**
     * Copies the implementation's type and a fixed category string at this moment, so impl must be
     * non-null.
     */
    protected void setDevicePluginImpl(IDeviceInspector impl) {
        this.impl = impl;
        super.setType(impl.getType());
        super.setDevicePluginCategory("g-plugin-temperature");
    }

    @Override
    public void init() {
        if (impl != null) {
            impl.init();
        }
    }

    @Override
    public void autoMonitor() {
        if (impl != null) {
            impl.autoMonitor();
        }
    }

    @Override
    public boolean isAutoMonitor() {
        if (impl != null) {
            return impl.isAutoMonitor();
        }
        return false;
    }

    @Override
    public void cancelMonitor() {
        if (impl != null) {
            impl.cancelMonitor();
        }
    }

    @Override
    public void searchDevice() {
        if (impl != null) {
            impl.searchDevice();
        }
    }

    @Override
    public void cancelSearching() {
        if (impl != null) {
            impl.cancelSearching();
        }
    }

    @Override
    public int getState() {
        return impl.getState();
    }

    @Override
    public void setOnStateListener(OnStateListener listener) {
        this.impl.setOnStateListener(listener);
    }

    @Override
    public void uninit() {
        this.impl.uninit();
    }
}

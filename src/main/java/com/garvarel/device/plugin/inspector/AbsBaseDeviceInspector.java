/*
 * Holds the shared state of a device inspector: an integer state, a device type, a plugin
 * category, an auto-monitor flag, and two optional listeners. Subclasses change the state through
 * setState, which reports each real change to the state listener. They pass devices to
 * discoverDevice, monitorDevice and removeDevice, which forward them to the discovery listener.
 * With no listener set, the state still changes and device events are dropped.
 */
package com.garvarel.device.plugin.inspector;

public abstract class AbsBaseDeviceInspector<D> implements IDeviceInspector {

    /**
     * Starts at 0, the value the uninit paths return to, and changes only through setState.
     */
    private int state = 0;
    private String category;
    private DeviceType type;
    private boolean isAuto = false;
    private OnStateListener listener;
    private OnDiscoveryListener<D> dListener;

    @Override
    public void autoMonitor() {
        isAuto = true;
    }

    @Override
    public boolean isAutoMonitor() {
        return isAuto;
    }

    @Override
    public void cancelMonitor() {
        isAuto = false;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    protected void setType(DeviceType type) {
        this.type = type;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Nothing fires when the value is unchanged. onStateChanged always comes first, followed by
     * one extra callback for 5, 2 or 0; other values get only onStateChanged. Example: going from
     * 2 to 3 calls onStateChanged(2, 3) alone, while going from 3 to 5 also calls
     * onSearchFinished.
     */
    protected void setState(int state) {
        int pre = this.state;
        if (pre != state) {
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(pre, state);
                // 0: uninited, 2: inited, 5: search finished
                switch (state) {
                    case 5:
                        listener.onSearchFinished();
                        break;
                    case 2:
                        listener.onInited();
                        break;
                    case 0:
                        listener.onUninited();
                        break;
                }
            }
        }
    }

    protected void setDevicePluginCategory(String category) {
        this.category = category;
    }

    @Override
    public String getDevicePluginCategory() {
        return category;
    }

    @Override
    public void setOnStateListener(OnStateListener listener) {
        this.listener = listener;
    }

    protected OnStateListener getListener() {
        return listener;
    }

    protected void setOnDiscoveryListener(OnDiscoveryListener<D> listener) {
        this.dListener = listener;
    }

    protected void discoverDevice(D device) {
        if (dListener != null) {
            dListener.onDiscoverDevice(device);
        }
    }

    protected void monitorDevice(D device) {
        if (dListener != null) {
            dListener.onMonitorDevice(device);
        }
    }

    protected void removeDevice(D device) {
        if (dListener != null) {
            dListener.onRemovedDevice(device);
        }
    }

}

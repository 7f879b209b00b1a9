/*
 * Holds the integer state, one state listener, an optional list of data listeners and the device
 * info used for identity. Concrete plugins drive the state through setState. Each change is
 * reported as an old/new pair, followed by a named lifecycle callback for states 0, 2, 4, 6 and 8.
 * Subclasses push incoming data through onReceiveData and supply sendMessage.
 */
package com.garvarel.device.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个基础实现设备连接状态及接口，并没有设备应用的泛型约束，不可直接使用
 */
public abstract class DevicePluginBaseImpl implements IDevicePlugin {
	private int state = 0;
    private OnDevicePluginStateListener listener;
    private IDeviceInfo info;

    private List<IDevicePluginImplListener<Object>> dListeners;

	@Override
	public int getState() {
		return state;
	}
	
	public void setState(int state){
        // Setting the current value again fires nothing. Without a listener the state still
        // changes.
        if(this.state != state){
            int oldState = this.state;
            this.state = state;
            if(listener != null){
                listener.onStateChanged(oldState, state);
                switch (state){
                    // Both 0 and 6 map to onDeviceClosed.
                    case 0 :
                        listener.onDeviceClosed();
                        break;
                    case 2 :
                        listener.onDeviceInited();
                        break;
                    case 4 :
                        listener.onDeviceOpened();
                        break;
                    case 6 :
                        listener.onDeviceClosed();
                        break;
                    case 8 :
                        listener.onDeviceUninited();
                        break;
                    // Any other value, such as 1, 3, 5 or 7, only produces onStateChanged.
                    default:
                        break;
                }
            }
        }
    }

    protected void onReceiveData(Object data){
        // Data that arrives before any listener is registered is dropped.
        if(dListeners == null)
            return;
        for (int i = 0; i < dListeners.size(); i++) {
            (dListeners.get(i)).onReceived(data);
        }
    }

    /**
     * The list is created on first registration. Duplicates are not checked, so a listener added
     * twice receives each item twice.
     */
    public void addDevicePluginImplListener(IDevicePluginImplListener listener){
        if(dListeners == null){
            //多线程监听，注意同步
            dListeners = new ArrayList<>();
        }
        dListeners.add(listener);
    }
	
	/**
	 * Returns null until a listener is added, and the live list after that.
	 */
	public List<IDevicePluginImplListener<Object>> getDevicePluginImplListeners(){
		
		return dListeners;
	}

    @Override
    public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener) {
        this.listener = listener;
    }

    protected OnDevicePluginStateListener getOnDevicePluginStateListener(){
        return listener;
    }

	public abstract void sendMessage(Object msg);

	@Override
	public IDeviceInfo getDeviceInfo() {
		return info;
	}
	
	public void setDeviceInfo(IDeviceInfo info) {
		
		this.info = info;
	}
	
	@Override
	public boolean equals(IDevicePlugin dev) {
    	
    	if(dev == null)
    		return false;
		// The result is true only when both sides have device info and the UUIDs are equal. A null
		// UUID on this side gives false.
		if(getDeviceInfo() == null || getDeviceInfo().getUUID() == null || dev.getDeviceInfo()==null)
			return false;
		return getDeviceInfo().getUUID().equals(dev.getDeviceInfo().getUUID());
	}
}

/*
 * Keeps an ordered list of device plugins, identified by the UUID of their device info, and calls
 * one optional listener whenever an add, remove or clear goes through. Index lookups return null
 * rather than throwing when the index is out of range. getDevice casts the result to the type
 * parameter D without a check.
 */
package com.garvarel.device.plugin;

import java.util.ArrayList;
import java.util.List;

public class DeviceContainer<D> implements IDeviceContainer{
    private List<IDevicePlugin> devs= new ArrayList<>();
    private OnContainerListener listener;

    @Override
    public int getDeviceCount() {
        return devs.size();
    }

    @Override
    public IDevicePlugin getDevicePlugin(int index) {
        if(index < 0 || index >= devs.size())
            return null;
        return devs.get(index);
    }

    @Override
    public void addDevice(IDevicePlugin dev) {
    	// A plugin without device info is never added. A plugin whose UUID matches an existing
    	// entry is skipped quietly, with no listener callback.
    	IDeviceInfo dinfo = dev.getDeviceInfo();
    	if(dinfo == null)
    		return;
    	int i = 0;
    	for (; i < devs.size(); i++) {
    		IDeviceInfo dinfo0 = devs.get(i).getDeviceInfo();
    		if(dinfo0 == null)
    			continue;
    		// Entries with null info or a null UUID never match, so they cannot block an addition.
    		if(dinfo0.getUUID()==null)
    			continue;
    		else if(dinfo0.getUUID().equals(dinfo.getUUID()))
    			break;
    	}
    	if(i == devs.size()){
    		devs.add(dev);
            if(listener != null){
                listener.onContainerUpdated();
            }
        }
    }

    @Override
    public void removeDevice(IDevicePlugin dev) {
        for (int i = 0; i < devs.size(); i++) {
            // Each matching entry is removed, and the listener fires once per removal. Both the
            // stored entries and the argument need non-null info and UUID here, or this line
            // throws.
            if(devs.get(i).getDeviceInfo().getUUID().equals(dev.getDeviceInfo().getUUID())){
                devs.remove(i);
                if(listener != null){
                    listener.onContainerUpdated();
                }
            }
        }
    }
    
    public List<IDevicePlugin> getAllDevices(){
    	// Returns the live backing list, so changes made through it bypass the listener.
    	return devs;
    }
    
    public D getDevice(int index){
        return (D)getDevicePlugin(index);
    }
    
    @Override
    public IDeviceInfo getDeviceInfo(int index) {
    	IDevicePlugin dp = getDevicePlugin(index);
        if(dp == null)
            return null;
        return dp.getDeviceInfo();
    }
    
    @Override
    public List<IDeviceInfo> getAllDeviceInfo() {

        List<IDeviceInfo> dinfo = new ArrayList<>();
        for (int i = 0; i < devs.size(); i++) {
        	// Plugins without device info are left out, so the result can be shorter than
        	// getDeviceCount.
        	if(devs.get(i).getDeviceInfo() != null)
        		dinfo.add(devs.get(i).getDeviceInfo());
        }
        return dinfo;
    }

    @Override
    public void clear() {
        devs.clear();
        if(listener != null){
            listener.onContainerUpdated();
        }
    }

	public void setListener(OnContainerListener listener) {
        this.listener = listener;
    }
}

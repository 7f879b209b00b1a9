/*
 * Combines several inspector implementations into one InspectorImplCombinationProxy and hands it
 * to the bridge, so a single search covers all of them. The set of implementations is fixed in the
 * constructor, and discovery events go to one temperature listener.
 */
package com.garvarel.device.plugin.temp;

import android.content.Context;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplCombinationProxy;
import com.garvarel.device.plugin.temp.jxb.JxbUsbInspector;

/**
 * Temperature plugin: the Bluetooth DT-806B (when the device has Bluetooth) and the USB DT-8806H
 * and JXB thermometers, searched together.
 */
public class TempDeviceInspector extends DeviceInspectorBridge<TempDevice> {

    public interface OnTempDevicePluginListener extends OnDiscoveryListener<TempDevice> {
    }

    @SuppressWarnings("unchecked")
    public TempDeviceInspector(Context context) {
        InspectorImplCombinationProxy<TempDevice> all = new InspectorImplCombinationProxy<TempDevice>();
        // isValid is checked before construction, so when it is false the Bluetooth inspector is
        // never created.
        if (AndroidTempCEMDT806.isValid()) {
            all.addInspectorImpl(new AndroidTempCEMDT806(context));
        }
        all.addInspectorImpl(new AndroidCemDt8806UsbInspector(context), new JxbUsbInspector(context));
        // Set only after every implementation has been added to the proxy.
        setDevicePluginImpl(all);
    }

    public void setOnTempDevicePluginListener(OnTempDevicePluginListener listener) {
        setOnDiscoveryListener(listener);
    }
}

package com.garvarel.device.plugin.urine;

import android.content.Context;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplCombinationProxy;

/**
 * Urine plugin: the EMP analyser over Bluetooth (when the device has Bluetooth) and over USB.
 */
public class UrineDeviceInspector extends DeviceInspectorBridge<IUrineDevice> {

    public interface OnUrineDevicePluginListener extends OnDiscoveryListener<IUrineDevice> {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public UrineDeviceInspector(Context context) {
        InspectorImplCombinationProxy<IUrineDevice> all = new InspectorImplCombinationProxy<IUrineDevice>();
        if (AndroidEMPUiBt.isValid()) {
            all.addInspectorImpl((InspectorImpl) new AndroidEMPUiBt(context));
        }
        all.addInspectorImpl(new AndroidEmpUsbInspector(context));
        setDevicePluginImpl(all);
    }

    public void setOnUrineDevicePluginListener(OnUrineDevicePluginListener listener) {
        setOnDiscoveryListener(listener);
    }
}

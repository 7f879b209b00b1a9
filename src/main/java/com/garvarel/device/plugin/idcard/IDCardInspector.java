/*
 * Discovers SS628(100) card readers by handing a Ss628100Inspector to the bridge, which passes its
 * discovery events to an ID-card listener.
 */
package com.garvarel.device.plugin.idcard;

import android.content.Context;

import com.garvarel.device.plugin.idcard.impl.Ss628100Inspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;

/**
 * ID-card plugin: the SS628(100) USB readers.
 */
public class IDCardInspector extends DeviceInspectorBridge<IIDCardDevice> {

    /**
     * Names the discovery listener for IIDCardDevice so callers need not spell out the generic
     * type.
     */
    public interface OnIDCardDevicePluginListener extends OnDiscoveryListener<IIDCardDevice> {
    }

    public IDCardInspector(Context context) {
        super(new Ss628100Inspector(context));
    }

    public void setOnIDCardDevicePluginListener(OnIDCardDevicePluginListener listener) {
        setOnDiscoveryListener(listener);
    }
}

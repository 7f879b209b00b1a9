/*
 * Builds one urine inspector from a combination proxy of Bluetooth and USB implementations, and
 * wraps every device it reports before that device reaches the caller's listener. The Bluetooth
 * implementation joins only when AndroidEMPUiBt.isValid holds.
 */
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
            // The raw cast lets it be added to a proxy typed for IUrineDevice; the warnings this
            // causes are suppressed above.
            all.addInspectorImpl((InspectorImpl) new AndroidEMPUiBt(context));
        }
        all.addInspectorImpl(new AndroidEmpUsbInspector(context));
        setDevicePluginImpl(all);
    }

    /**
     * The USB inspector reports bare EMPUiImpl devices; they reach the listener wrapped as
     * UrineDevice like the Bluetooth ones.
     */
    public void setOnUrineDevicePluginListener(final OnUrineDevicePluginListener listener) {
        // Replaces any earlier discovery listener; each of the three events passes through wrap
        // before it reaches the given listener.
        setOnDiscoveryListener(new OnDiscoveryListener<IUrineDevice>() {
            @Override
            public void onDiscoverDevice(IUrineDevice device) {
                listener.onDiscoverDevice(wrap(device));
            }

            @Override
            public void onMonitorDevice(IUrineDevice device) {
                listener.onMonitorDevice(wrap(device));
            }

            @Override
            public void onRemovedDevice(IUrineDevice device) {
                listener.onRemovedDevice(wrap(device));
            }
        });
    }

    /**
     * An existing UrineDevice passes through, so none is wrapped twice. Any other device gets a
     * new wrapper on each call, so a device that is discovered and later removed arrives as two
     * distinct objects.
     */
    private static IUrineDevice wrap(IUrineDevice device) {
        return device instanceof UrineDevice ? device : new UrineDevice(device);
    }
}

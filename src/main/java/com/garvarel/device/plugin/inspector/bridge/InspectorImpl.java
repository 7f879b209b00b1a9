package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.AbsBaseDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

/**
 * Inspector implementation that a bridge or proxy drives; its discovery listener can be set from
 * outside.
 */
public abstract class InspectorImpl<D> extends AbsBaseDeviceInspector<D> {

    @Override
    public void setOnDiscoveryListener(OnDiscoveryListener<D> listener) {
        super.setOnDiscoveryListener(listener);
    }

    public void setOnDiscoveryListenerImpl(OnDiscoveryListener<D> listener) {
        super.setOnDiscoveryListener(listener);
    }

    /**
     * Reports devices already known (e.g. bonded ones); false when there are none.
     */
    public boolean searchCache() {
        return false;
    }
}

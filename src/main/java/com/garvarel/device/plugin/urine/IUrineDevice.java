package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IUrineDevice extends IDevicePlugin {
    void setOnUrineListener(OnUrineListener listener);

    /**
     * Asks the analyser for its stored result; it comes to OnUrineListener.
     */
    void read();
}

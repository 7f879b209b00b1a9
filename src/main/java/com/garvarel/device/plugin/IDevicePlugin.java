/*
 * Lifecycle contract for a plugin device: init, open, close and uninit move it through the
 * numbered states, which getState reports and a listener hears about.
 */
package com.garvarel.device.plugin;

/**
 * A device reached through a plugin. States: 0 closed, 1/2 initing/inited, 3/4 opening/opened,
 * 5/6 closing/closed, 7/8 uniniting/uninited.
 */
public interface IDevicePlugin {

    interface OnDevicePluginStateListener {
        void onDeviceOpened();

        void onDeviceClosed();

        void onDeviceInited();

        void onDeviceUninited();

        void onStateChanged(int oldState, int newState);
    }

    void init();

    void uninit();

    void open();

    void close();

    int getState();

    void setOnDevicePluginStateListener(OnDevicePluginStateListener listener);

    IDeviceInfo getDeviceInfo();

    /**
     * An overload that takes an IDevicePlugin; it does not override Object.equals(Object).
     */
    boolean equals(IDevicePlugin dev);
}

package com.garvarel.device.plugin.inspector;

/**
 * Finds devices of one plugin category. States: 0 uninited, 1 initing, 2 inited, 3 searching,
 * 4 cancelling, 5 search finished, 6 uniniting.
 */
public interface IDeviceInspector {

    enum DeviceType {
        DEV_INSPECTOR_TYPE_BT, DEV_INSPECTOR_TYPE_USB
    }

    /**
     * Only onStateChanged must be written; the other events are optional.
     */
    abstract class OnStateListener {
        public abstract void onStateChanged(int oldState, int newState);

        public void onSearchFinished() {
        }

        public void onInited() {
        }

        public void onUninited() {
        }
    }

    void init();

    void uninit();

    void autoMonitor();

    boolean isAutoMonitor();

    void cancelMonitor();

    void searchDevice();

    void cancelSearching();

    DeviceType getType();

    int getState();

    String getDevicePluginCategory();

    void setOnStateListener(OnStateListener listener);
}

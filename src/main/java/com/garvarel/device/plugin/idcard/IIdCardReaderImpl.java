/*
 * Holds the shared state of a card reader: the wrapped implementation, a reader state whose
 * changes go to a single OnReaderListener, and a lazily built list of data listeners that
 * subclasses read back through getDevicePluginImplListeners. Subclasses implement find, select and
 * read and report their progress through setReaderState.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.IDeviceInfo;
import com.garvarel.device.plugin.IDevicePluginImplListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A card reader over a device stream: find, select and read steps, a reader state that the steps
 * move, and the listeners that get the person read.
 */
public abstract class IIdCardReaderImpl extends DevicePluginProxy {

    public interface OnReaderListener {
        void onReaderStateChanged(int oldState, int newState);

        /**
         * step: 1 find, 2 select, 3 read.
         */
        void onFailed(int step);
    }

    /**
     * The same object that is given to the proxy; when it is null, setDeviceInfo does nothing.
     */
    protected DevicePluginBaseImpl mImpl;
    protected OnReaderListener mReaderListener;
    /**
     * Starts at 0, and only setReaderState changes it.
     */
    private int readerState = 0;
    /**
     * Null until the first listener is added, so getDevicePluginImplListeners can return null.
     */
    private List<IDevicePluginImplListener<Object>> listeners;

    protected IIdCardReaderImpl(DevicePluginBaseImpl impl) {
        super(impl);
        mImpl = impl;
    }

    public void setDeviceInfo(IDeviceInfo info) {
        if (mImpl != null) {
            mImpl.setDeviceInfo(info);
        }
    }

    @SuppressWarnings("unchecked")
    public void addDevicePluginImplListener(IDevicePluginImplListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<IDevicePluginImplListener<Object>>();
        }
        listeners.add(listener);
    }

    public List<IDevicePluginImplListener<Object>> getDevicePluginImplListeners() {
        return listeners;
    }

    public void setOnReaderListener(OnReaderListener listener) {
        mReaderListener = listener;
    }

    /**
     * Notifies only on a real change: setting the state it already holds, such as 0 after 0, calls
     * no listener.
     */
    protected void setReaderState(int state) {
        int old = readerState;
        readerState = state;
        if (old != state && mReaderListener != null) {
            mReaderListener.onReaderStateChanged(old, state);
        }
    }

    public int getReaderState() {
        return readerState;
    }

    public abstract void find();

    public abstract void select();

    public abstract void read();
}

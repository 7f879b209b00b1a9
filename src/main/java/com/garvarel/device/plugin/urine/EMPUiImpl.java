/*
 * Adapts a DevicePluginBaseImpl stream to the IUrineDevice API. Responses from the stream are sent
 * to the urine listener as data, or as null when the response is empty. State callbacks from the
 * stream go through this class to one outside state listener. Opening the device sends command 1
 * automatically, and read sends command 4. Lifecycle calls pass straight to the stream.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.IDeviceInfo;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.IDevicePluginImplListener;

public class EMPUiImpl implements IUrineDevice,
        IDevicePlugin.OnDevicePluginStateListener {
    private DevicePluginBaseImpl mImpl;
    /**
     * listener receives urine results, and mListener receives lifecycle events from the stream.
     */
    private OnUrineListener listener;
    private OnDevicePluginStateListener mListener;

    public EMPUiImpl(DevicePluginBaseImpl impl) {
        mImpl = impl;
        // Set up in the constructor, so responses are routed even before setOnUrineListener is
        // called, although nothing is delivered while listener is null.
        mImpl.addDevicePluginImplListener(new IDevicePluginImplListener<EMPUiReadResponse>() {
            @Override
            public void onReceived(EMPUiReadResponse res) {
                if (listener != null) {
                    // An empty response reaches the listener as null, not as a result with no
                    // data.
                    if (res.isEmpty()) {
                        listener.onReceived(null);
                    } else {
                        listener.onReceived(res.getData());
                    }
                }
            }
        });
        // Registering this object lets onDeviceOpened send the first command before outside
        // listeners hear about the open.
        mImpl.setOnDevicePluginStateListener(this);
    }

    public void setDeviceInfo(IDeviceInfo deviceInfo) {
        if (mImpl != null) {
            mImpl.setDeviceInfo(deviceInfo);
        }
    }

    @Override
    public void read() {
        if (mImpl != null) {
            mImpl.sendMessage(new EMPUiCommand(4));
        }
    }

    @Override
    public void setOnUrineListener(OnUrineListener listener) {
        this.listener = listener;
    }

    @Override
    public void open() {
        if (mImpl != null) {
            mImpl.open();
        }
    }

    @Override
    public void init() {
        if (mImpl != null) {
            mImpl.init();
        }
    }

    @Override
    public void uninit() {
        if (mImpl != null) {
            mImpl.uninit();
        }
    }

    @Override
    public void close() {
        if (mImpl != null) {
            mImpl.close();
        }
    }

    @Override
    public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener) {
        mListener = listener;
    }

    @Override
    public int getState() {
        if (mImpl != null) {
            return mImpl.getState();
        } else {
            // -1 stands for "no stream"; with the constructor shown, mImpl is set to whatever it
            // was given.
            return -1;
        }
    }

    @Override
    public boolean equals(IDevicePlugin device) {
        if (mImpl != null) {
            return mImpl.equals(device);
        }
        return false;
    }

    @Override
    public IDeviceInfo getDeviceInfo() {
        if (mImpl != null) {
            return mImpl.getDeviceInfo();
        } else {
            return null;
        }
    }

    @Override
    public void onDeviceOpened() {
        if (mImpl != null) {
            // Command 1 is sent on every open, before the outside listener is notified.
            mImpl.sendMessage(new EMPUiCommand(1));
        }

        if (mListener != null) {
            mListener.onDeviceOpened();
        }
    }

    @Override
    public void onDeviceInited() {
        if (mListener != null) {
            mListener.onDeviceInited();
        }
    }

    @Override
    public void onDeviceUninited() {
        if (mListener != null) {
            mListener.onDeviceUninited();
        }
    }

    @Override
    public void onDeviceClosed() {
        if (mListener != null) {
            mListener.onDeviceClosed();
        }
    }

    @Override
    public void onStateChanged(int oldstate, int newstate) {
        if (mListener != null) {
            mListener.onStateChanged(oldstate, newstate);
        }
    }

}

package com.garvarel.device.plugin.idcard;

import android.os.Handler;
import android.os.Looper;

import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.IDevicePluginImplListener;

/**
 * Runs a reader's steps while the device is open: find a card, select it, read it, and after a
 * read or a failure look for the next card one second later.
 */
public class IdCardReader extends DevicePluginProxy implements IIDCardDevice {
    private static final long NEXT_CARD_DELAY = 1000;

    private IIdCardReaderImpl mReader;
    private OnDevicePluginStateListener mListener;
    private boolean openAfterInit = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mFind = new Runnable() {
        @Override
        public void run() {
            if (getState() == 4) {
                mReader.find();
            }
        }
    };

    public IdCardReader(IIdCardReaderImpl reader) {
        super(reader);
        mReader = reader;
        reader.setOnReaderListener(new IIdCardReaderImpl.OnReaderListener() {
            @Override
            public void onReaderStateChanged(int oldState, int newState) {
                // 2: card found, 4: card selected, 0: read done or failed
                if (newState == 2) {
                    mReader.select();
                } else if (newState == 4) {
                    mReader.read();
                } else if (newState == 0) {
                    mHandler.postDelayed(mFind, NEXT_CARD_DELAY);
                }
            }

            @Override
            public void onFailed(int step) {
            }
        });
        reader.setOnDevicePluginStateListener(new OnDevicePluginStateListener() {
            @Override
            public void onDeviceOpened() {
                if (mListener != null) mListener.onDeviceOpened();
                mReader.find();
            }

            @Override
            public void onDeviceClosed() {
                mHandler.removeCallbacks(mFind);
                if (mListener != null) mListener.onDeviceClosed();
            }

            @Override
            public void onDeviceInited() {
                if (mListener != null) mListener.onDeviceInited();
                if (openAfterInit) {
                    openAfterInit = false;
                    mReader.open();
                }
            }

            @Override
            public void onDeviceUninited() {
                if (mListener != null) mListener.onDeviceUninited();
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                if (mListener != null) mListener.onStateChanged(oldState, newState);
            }
        });
    }

    /**
     * A reader not yet inited is inited first (USB permission, driver) and opened once that is
     * done.
     */
    @Override
    public void open() {
        if (getState() == 0 || getState() == 8) {
            openAfterInit = true;
            mReader.init();
        } else {
            mReader.open();
        }
    }

    @Override
    public void setOnDevicePluginStateListener(IDevicePlugin.OnDevicePluginStateListener listener) {
        mListener = listener;
    }

    /**
     * The reader hands the person to its listeners as Object and looks for OnIDCardListener to
     * report failures, so the listener goes in wrapped in an adapter of both.
     */
    @Override
    public void setOnIDCardListener(final OnIDCardListener listener) {
        mReader.addDevicePluginImplListener(new CardListenerAdapter(listener));
    }

    private static class CardListenerAdapter implements IDevicePluginImplListener<Object>, OnIDCardListener {
        private OnIDCardListener listener;

        CardListenerAdapter(OnIDCardListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceived(Object data) {
            listener.onReceived((IIDCardPersonInfo) data);
        }

        @Override
        public void onReceived(IIDCardPersonInfo data) {
            listener.onReceived(data);
        }

        @Override
        public void onReadFailed() {
            listener.onReadFailed();
        }
    }
}

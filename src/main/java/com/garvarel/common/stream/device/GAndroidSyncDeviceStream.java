/*
 * Moves opening of the device onto a background thread and brings received data back to the thread
 * that created the object. The constructor registers an internal listener with the base class.
 * Each result it gets from the reader thread is posted to a Handler, which then calls the caller's
 * listeners. addListener keeps those listeners in a separate list, so the base class only ever
 * calls the internal one. open records the mode and starts a new thread that runs the base open.
 */
package com.garvarel.common.stream.device;

import android.os.Handler;
import android.os.Message;

import com.garvarel.common.stream.IOStream;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName : GAndroidSyncDeviceStream<br> 
 * Package : com.garvarel.common.stream.device<br> 
 * Description : GAndroidSyncDeviceStream<br> 
 */
public abstract class GAndroidSyncDeviceStream extends GDeviceStream {

    private List<GDeviceStreamListener> rListeners;
    private IOStream.IOStreamMode mode;
    private Thread mConnectThread;

    private Runnable mRunConnect = new Runnable() {
        @Override
        public void run() {
            // Runs on the connect thread and reads the mode stored by open; nothing is opened when
            // there is no stream.
            if(getIODevice() != null){
                GAndroidSyncDeviceStream.super.open(mode);
            }
        }
    };

    private GDeviceStreamListener syncListener = new GDeviceStreamListener() {

        // A Handler built with no Looper argument binds to the creating thread's Looper, so this
        // object must be constructed on a thread that has one.
        private Handler hSync = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // msg.obj carries the result posted from the reader thread; this call runs on the
                // Handler's thread.
                callReceiveData(msg.obj, rListeners);
            }
        };

        @Override
        public void onReceivedData(Object result) {
            hSync.sendMessage(hSync.obtainMessage(0, result));
        }
    };

    public GAndroidSyncDeviceStream(IOStream stream) {
        super(stream);
        super.addListener(syncListener);
    }

    /**
     * The caller's listeners are kept here, so they are called on the creating thread through the
     * handler.
     */
    @Override
    public void addListener(GDeviceStreamListener listener){
        if(rListeners == null){
            rListeners = new ArrayList<GDeviceStreamListener>();
        }
        rListeners.add(listener);
    }

    @Override
    public void open(IOStream.IOStreamMode mode) {
        this.mode = mode;
        // If an earlier connect is still running, the underlying stream is closed before the new
        // connect thread starts.
        if(mConnectThread != null && mConnectThread.isAlive()){
            super.close();
        }
        mConnectThread = new Thread(mRunConnect);
        mConnectThread.start();
    }
}

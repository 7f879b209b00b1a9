/*
 * Base class for a Bluetooth client that drives a BluetoothConnectionService and turns the
 * messages the service posts into callbacks for a subclass. connect creates the service once,
 * passing in this object's handler, and then starts a connection. The service reports state codes
 * as what 256 and received text as what 257 to the handler, which runs on the thread that built
 * this object. When the state drops to 0 or 1 while a device is still remembered, the handler
 * reconnects, so stop has to clear both the device and the pending messages.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public abstract class BluetoothClient {
    protected Activity activity;
    protected BluetoothConnectionService connection;
    protected BluetoothDevice device;
    protected StringBuffer buffer = new StringBuffer("");
    protected boolean secure = false;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256: // connection state changed
                    switch (msg.arg1) {
                        case 2: // connecting
                            onConnecting();
                            break;
                        case 1: // listening
                        // Listening and none both mean the link is gone. With a remembered device
                        // the client retries with the same secure flag, so a lost link keeps
                        // reconnecting until stop nulls the device.
                        case 0: // none: reconnect
                            if (device == null) {
                                break;
                            }
                            onDisconnected();
                            onConnecting();
                            connect(device, secure);
                            break;
                        case 3: // connected
                            Log.e("BlueToothClient", "已连接设备： Device ==> Connected..."
                                    + device.getName());
                            onIdle();
                            onConnected();
                            break;
                    }
                    break;
                case 257: // data read
                    onReceiving();
                    try {
                        // The service sends its accumulated receivedData, which only its stop
                        // clears, so the text holds everything read since then. arg1 is only the
                        // length of the last chunk. A failing subclass parse goes to onParseError
                        // and still ends in onIdle.
                        String text = (String) msg.obj;
                        onDataReceived(text, msg.arg1);
                        onIdle();
                    } catch (Exception e) {
                        onParseError();
                        onIdle();
                    }

                    break;

            }
        }
    };

    protected abstract UUID getUuid();

    protected abstract Activity getActivity();

    public abstract void onConnecting();

    /**
     * 解析完成且待命状态
     */
    public abstract void onIdle();

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onReceiving();

    protected abstract void onDataReceived(String text, int length);

    public abstract void onParseError();

    public void connect(BluetoothDevice dvc, boolean secure) {
        this.device = dvc;
        this.secure = secure;

        if (connection == null) {
            connection = new BluetoothConnectionService(getActivity(), getUuid(), handler);
        }

        if (this.device != null) {
            buffer.setLength(0);
            connection.connect(device, this.secure);
            onConnecting();
        }
    }

    public void stop() {
        if (connection != null) {
            connection.stop();
            device = null;
            buffer.setLength(0);
            connection = null;
            // Stopping the service posts state 0. Together with the null device above, dropping
            // the queued messages keeps that message from starting a reconnect.
            handler.removeCallbacksAndMessages(null);
            Log.e("BlueToothClient", "stop");
        }
    }
}

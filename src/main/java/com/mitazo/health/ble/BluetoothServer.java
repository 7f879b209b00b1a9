/*
 * Base class for a Bluetooth server side that wraps a BluetoothServer2 and turns messages posted
 * to its handler into subclass callbacks. start creates the service once with this handler and
 * calls start2. State 0 makes the handler call start again with the last secure flag. Incoming
 * bytes arrive as what 257. what 259 carries the connected device, whose name is reported after
 * each state 3 and each read.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

public abstract class BluetoothServer {
    protected Activity activity;
    protected BluetoothServer2 service;
    protected BluetoothDevice device;
    protected StringBuffer buffer = new StringBuffer("");
    private boolean secure;
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256: // connection state changed
                    switch (msg.arg1) {
                        case 3: // connected
                            Log.e("BlueToothServer",
                                    "已连接设备： Device ==> Connected..."
                                            + (device != null ? device.getName() : ""));
                            onDeviceName(device != null ? device.getName() : "");
                            onConnectionEstablished();
                            break;
                        case 2: // connecting
                            Log.e("BlueToothServer",
                                    "正在连接设备： Device ==> Connecting..."
                                            + (device != null ? device.getName() : ""));
                            onConnecting();
                            break;
                        case 1:
                            Log.e("BlueToothServer", "STATE_LISTEN");
                            break;
                        case 0:
                            Log.e("BlueToothServer", "STATE_NONE");
                            onDisconnected();
                            onConnecting();
                            // Restarting reuses the secure flag saved by the last start call.
                            start(secure);
                            break;
                    }
                    break;
                case 257: // data read
                    onReceiving();
                    try {
                        // obj must be a byte array and arg1 its count of valid bytes. A wrong type
                        // and a throwing subclass both end in onParseError.
                        byte[] data = (byte[]) msg.obj;
                        int bytes = msg.arg1;
                        onDataReceived(data, bytes);
                        onDeviceName(device != null ? device.getName() : "");
                    } catch (Exception e) {
                        onParseError();
                        onDeviceName(device != null ? device.getName() : "");
                    }
                    break;
                case 259:
                    // save the connected device
                    device = (BluetoothDevice) msg.obj;

                    break;

            }
        }
    };

    protected abstract UUID getUuid();

    protected abstract String getServiceName();

    protected abstract Activity getActivity();

    public abstract void onConnecting();

    public abstract void onDisconnected();

    public abstract void onReceiving();

    public abstract void onDeviceName(String name);

    public abstract void onConnectionEstablished();

    protected abstract void onDataReceived(byte[] data, int bytes);

    public abstract void onParseError();

    public void start(boolean secure) {
        this.secure = secure;
        if (service == null) {
            service = new BluetoothServer2(getActivity(), getUuid(),
                    handler, getServiceName());
        }

        buffer.setLength(0);
        service.start2(this.secure);
        Log.e("BlueToothServer", "start");
        onConnecting();
    }

    protected void send(String message) {
        // Writes only while the service reports state 3. Otherwise a toast shown through the
        // activity field asks the user to connect, and the message is dropped.
        if (service == null
                || service.getState() != 3) {
            Toast.makeText(activity, "请连接设备!", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // An empty message is dropped silently. Text is encoded with the platform default charset.
        if (message.length() > 0 && service != null) {
            byte[] send = message.getBytes();
            service.write(send);
        }
    }

    public void stop() {
        if (service != null) {
            service.stop();
            device = null;
            buffer.setLength(0);
            service = null;
            // Removing queued messages keeps any state-0 message already posted from calling start
            // after the stop.
            handler.removeCallbacksAndMessages(null);
            Log.e("BlueToothServer", "stop");
        }
    }
}

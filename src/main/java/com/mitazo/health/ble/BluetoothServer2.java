package com.mitazo.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * This class does all the work for setting up and managing Bluetooth
 * connections with other devices. It has a thread that listens for
 * incoming connections and a thread for performing data transmissions
 * when connected.
 */

public class BluetoothServer2 {
    // Connection states
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    // Message types sent to the handler
    private static final int MESSAGE_STATE_CHANGE = 256;
    private static final int MESSAGE_READ = 257;
    private static final int MESSAGE_WRITE = 258;
    private static final int MESSAGE_DEVICE_NAME = 259;
    private static final int MESSAGE_TOAST = 260;
    private static final String TOAST = "toast";

    private UUID secureUuid;
    private String serviceName;
    private UUID insecureUuid;
    private String insecureServiceName;
    private boolean secure;
    private AcceptThread acceptThread;
    private ConnectedThread connectedThread;
    private int state;
    private Handler handler;
    private final BluetoothAdapter adapter;

    /**
     * Announcing the current connection status.
     * @param stat int type representation of the connection status.
     */
    private synchronized void setState3(int stat) {
        // Runs under the instance lock, so readers of getState() see the new value. The handler
        // gets the new state in arg1, and nothing is sent once stop() has cleared the handler.
        Log.e("BluetoothServerService", "setState() "
                + this.state + " -> " + stat);
        this.state = stat;
        if (handler != null)
            handler.obtainMessage(MESSAGE_STATE_CHANGE,
                    stat, -1)
                    .sendToTarget();
    }

    /**
     * Indicate that the connection was lost, notify the UI and listen again.
     */
    private void connectionLost() {
        if (handler != null) {
            Message msg = handler.obtainMessage(MESSAGE_TOAST);
            Bundle bundle = new Bundle();
            bundle.putString(TOAST, "断开连接!");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        // Restarts listening in the same secure or insecure mode that the last start2() call
        // chose, so the server accepts a new client after a drop.
        start2(secure);
    }

    /**
     * @param context activity
     * @param uuid    当前应用绑定此UUID
     * @param handler 主线程handler
     * @param tag     服务名称及蓝牙名称
     */
    public BluetoothServer2(Context context, UUID uuid, Handler handler, String tag) {
        // Both listening modes share the one UUID and tag. With an empty tag, both service names
        // stay null and the adapter keeps its current name.
        adapter = BluetoothAdapter
                .getDefaultAdapter();
        state = STATE_NONE;
        this.handler = handler;
        insecureUuid = uuid;
        secureUuid = uuid;
        if (!TextUtils.isEmpty(tag)) {
            serviceName = tag;
            insecureServiceName = tag;
            // This renames the local Bluetooth adapter, so the tag is also the name other devices
            // see when scanning.
            adapter.setName(tag);
        }
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * Start the service. Specifically start AcceptThread to begin a
     * session in listening (server) mode.
     */
    public synchronized void start2(boolean secure) {
        Log.e("BluetoothServerService", "start");
        // Kept so connectionLost() can listen again in the same mode.
        this.secure = secure;
        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // Start the thread to listen on a BluetoothServerSocket
        setState3(STATE_LISTEN);
        if (acceptThread != null) {
            // Closing the old server socket makes its blocked accept() throw, which ends that
            // thread's loop.
            acceptThread.cancel();
            acceptThread = null;
        }
        acceptThread = new AcceptThread(this.secure);
        acceptThread.start();
    }

    /**
     * Start the ConnectedThread to begin managing a Bluetooth connection
     *
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */
    public synchronized void connected(final BluetoothSocket socket,
                                       final BluetoothDevice device, final String socketType) {
        Log.e("BluetoothServerService", "connected, Socket Type:" + socketType);
        // Cancel the thread that completed the connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // Start the thread to manage the connection and perform transmissions
        connectedThread = new ConnectedThread(socket, socketType);
        connectedThread.start();
        Message msg = handler
                .obtainMessage(MESSAGE_DEVICE_NAME);
        // The DEVICE_NAME message carries the BluetoothDevice object in obj, not a name string.
        msg.obj = device;
        handler.sendMessage(msg);
        // The state is set last. When the calling AcceptThread rechecks its loop it sees CONNECTED
        // and exits, so only one client is served until start2() runs again.
        setState3(STATE_CONNECTED);
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        // Create temporary object
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            // Writes are dropped silently unless connected. The thread reference is copied under
            // the lock so the blocking stream write runs without holding it.
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        Log.e("BluetoothServerService", "stop");
        // Clearing the handler silences the state messages and the lost-connection toast.
        handler = null;
        setState3(STATE_NONE);
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
    }

    // This thread runs while listening for incoming connections. It runs
    // until a connection is accepted (or until cancelled).
    private class AcceptThread extends Thread {
        // The local server socket
        private final BluetoothServerSocket serverSocket;
        private String socketType;

        /**
         * A secure socket uses an authenticated, encrypted RFCOMM link; an insecure one does not
         * need pairing. A failed listen is logged and the state returns to none.
         */
        public AcceptThread(boolean secure) {
            socketType = secure ? "Secure" : "Insecure";
            BluetoothServerSocket tmp = null;
            // Create a new listening server socket
            try {
                if (secure) {
                    tmp = adapter
                            .listenUsingRfcommWithServiceRecord(serviceName,
                                    secureUuid);
                } else {
                    tmp = adapter
                            .listenUsingInsecureRfcommWithServiceRecord(
                                    insecureServiceName, insecureUuid);
                }
            } catch (Exception e) {
                Log.e("BluetoothServerService", "Socket Type: " + socketType
                        + "listen() failed", e);
                state = STATE_NONE;
            }
            // This is null when listening failed. Then accept() in run() and close() in cancel()
            // throw, and both catch blocks absorb it, so the thread just ends.
            serverSocket = tmp;
        }

        public void cancel() {
            Log.e("BluetoothServerService", "Socket Type" + socketType
                    + "cancel " + this);
            try {
                serverSocket.close();
            } catch (Exception e) {
                Log.e("BluetoothServerService", "Socket Type" + socketType
                        + "close() of server failed", e);
            }
        }

        public void run() {
            try {
                Log.e("BluetoothServerService", "Socket Type: " + socketType
                        + "BEGIN mAcceptThread" + this);
                BluetoothSocket socket = null;
                // Listen to the server socket if we're not connected
                while (state != STATE_CONNECTED) {
                    try {
                        // This is a blocking call and will only return on a
                        // successful connection or an exception
                        Log.e("BluetoothServerService", "accept previous");
                        socket = serverSocket.accept();
                        Log.e("BluetoothServerService", "accept next");
                    } catch (Exception e) {
                        Log.e("BluetoothServerService", "Socket Type: "
                                + socketType + "accept() failed", e);
                        // accept() also throws when cancel() closes the server socket. Breaking
                        // out ends the thread without changing the state.
                        break;
                    }
                    // If a connection was accepted
                    if (socket != null) {
                        // Locking the outer instance makes the state check and connected() one
                        // step relative to start2() and stop().
                        synchronized (BluetoothServer2.this) {
                            switch (state) {
                                case STATE_LISTEN:
                                case STATE_CONNECTING:
                                    // Situation normal. Start the connected thread.
                                    connected(socket, socket.getRemoteDevice(),
                                            socketType);
                                    break;
                                // A socket that arrives outside LISTEN or CONNECTING is closed at
                                // once, so the peer sees its link drop.
                                case STATE_NONE:
                                case STATE_CONNECTED:
                                    // Either not ready or already connected. Terminate new socket.
                                    try {
                                        socket.close();
                                    } catch (Exception e) {
                                        Log.e("BluetoothServerService",
                                                "Could not close unwanted socket", e);
                                    }
                                    break;
                            }
                        }
                    }
                }
                Log.e("BluetoothServerService", "END mAcceptThread, socket Type: "
                        + socketType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This thread runs during a connection with a remote device. It handles all
     * incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        /**
         * Cleared by cancel(), so the read failure caused by closing the socket is not treated as
         * a lost connection.
         */
        private volatile boolean running;

        public ConnectedThread(BluetoothSocket socket,
                               String socketType) {
            this.running = true;
            Log.e("BluetoothServerService", "create ConnectedThread: "
                    + socketType);
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                // Get the BluetoothSocket input and output streams
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (Exception e) {
                // On failure the streams stay null. The first read in run() then throws, and this
                // is handled like a lost connection.
                Log.e("BluetoothServerService", "temp sockets not created", e);
            }
            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void cancel() {
            try {
                // Cleared before closing, so the exception this close raises in run() does not
                // restart listening.
                running = false;
                if (inputStream != null) inputStream.close();
                socket.close();
            } catch (Exception e) {
                Log.e("BluetoothServerService",
                        "close() of connect socket failed", e);
            }
        }

        public void write(byte[] buffer) {
            try {
                outputStream.write(buffer);
                // The same array the caller passed is echoed to the handler in obj; arg1 and arg2
                // are unused.
                handler.obtainMessage(MESSAGE_WRITE, -1, -1,
                        buffer).sendToTarget();
            } catch (Exception e) {
                Log.e("BluetoothServerService", "Exception during write", e);
            }
        }

        public void run() {
            Log.e("BluetoothServerService", "BEGIN mConnectedThread");
            try {
                // The one 1024-byte array is reused for every read. MESSAGE_READ carries the byte
                // count in arg1 and a copy of this array in obj, so only the first arg1 bytes belong
                // to that message, and the next read does not overwrite them.
                byte[] buffer = new byte[1024];
                int bytes;
                while (running) {
                    try {
                        bytes = inputStream.read(buffer);
                        handler.obtainMessage(MESSAGE_READ, bytes,
                                -1, buffer.clone()).sendToTarget();
                    } catch (Exception e) {
                        Log.e("BluetoothServerService", "disconnected");
                        e.printStackTrace();
                        // Only a failure not caused by cancel() reports the loss and starts
                        // listening again.
                        if (running) {
                            connectionLost();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Manages one outgoing RFCOMM link on worker threads and reports progress to a Handler. connect
 * starts a ConnectThread that opens the socket. On success that thread calls connected, which
 * replaces any old threads with a ConnectedThread; the ConnectedThread appends incoming bytes to
 * receivedData and posts what 257. Every state change goes through setState2 as what 256: 0 after
 * stop, 2 while connecting, 3 once connected. The device name is posted as what 259, and failures
 * as what 260 with a toast text. Methods that touch the thread fields and state are synchronized
 * on this object.
 */
package com.mitazo.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnectionService {
    /**
     * Holds the text read so far across all reads. The reader thread appends to it and only stop
     * resets it, so each what-257 message carries the whole history.
     */
    String receivedData = "";

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state;
    private UUID insecureUuid;
    private UUID secureUuid;
    /**
     * Shared with ConnectedThread: cancel sets it false, and connected sets it true again before
     * starting a new reader.
     */
    private boolean running = true;

    public BluetoothConnectionService(Context context, UUID uuid,
                                      Handler handler) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
        secureUuid = uuid;
        insecureUuid = uuid;
    }

    /**
     * Can be called from the caller's thread or from the connect thread. It is the only place in
     * this class that posts what 256, with the state in arg1 and -1 in arg2.
     */
    private synchronized void setState2(int state) {
        Log.d("BluetoothClientService2", "setState() " + this.state + " -> "
                + state);
        this.state = state;

        // Give the new state to the Handler so the UI Activity can update
        handler.obtainMessage(256, state, -1).sendToTarget();
    }

    private void connectionFailed() {
        Message msg = handler.obtainMessage(260);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "连接失败!");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void connectionLost() {
        Message msg = handler.obtainMessage(260);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "断开连接!");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public synchronized void stop() {
        Log.e("BluetoothClientService2", "stop");

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // This state-0 message reaches the client's handler, which is why BluetoothClient.stop
        // clears its device and its queued messages.
        setState2(0);
        receivedData = "";
    }

    public synchronized void connect(BluetoothDevice device,
                                     boolean secure) {
        Log.e("BluetoothClientService2", "connect to: " + device.getName());

        // cancel a connection attempt still in progress
        if (state == 2) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }

        // Any live link is closed before a new attempt. Its cancel also clears running, which
        // connected sets again.
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        // A failed attempt posts only what 260 and never changes state, so the state stays 2 until
        // the next connect or stop.
        setState2(2);
    }

    public synchronized void connected(BluetoothSocket socket,
                                       BluetoothDevice device, final String socketType) {
        Log.d("BluetoothClientService2", "connected, Socket Type:"
                + socketType);

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // running must be true before the reader starts, because the reader spins while it is
        // false and the previous reader's cancel cleared it.
        running = true;
        connectedThread = new ConnectedThread(socket, socketType);
        connectedThread.start();

        // The device name goes in the Bundle under device_name, not in obj.
        Message msg = handler.obtainMessage(259);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState2(3);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        private String socketType;

        /**
         * Only creates the socket. If creation fails, socket stays null, which run reports as a
         * connection failure.
         */
        public ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            BluetoothSocket tmp = null;
            socketType = secure ? "Secure" : "Insecure";

            try {
                if (secure) {
                    tmp = device
                            .createRfcommSocketToServiceRecord(secureUuid);
                } else {
                    tmp = device
                            .createInsecureRfcommSocketToServiceRecord(insecureUuid);
                }
            } catch (IOException e) {
                Log.e("BluetoothClientService2", "Socket Type: " + socketType
                        + "create() failed", e);
            }
            socket = tmp;

        }

        @Override
        public void run() {
            Log.i("BluetoothClientService2", "BEGIN mConnectThread SocketType:"
                    + socketType);
            setName("ConnectThread" + socketType);

            adapter.cancelDiscovery();

            if (socket == null) {
                connectionFailed();
                return;
            }

            try {
                // Blocks until the link is up or fails. Closing the socket from cancel makes this
                // call throw.
                socket.connect();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException e2) {
                    Log.e("BluetoothClientService2",
                            "unable to close() " + socketType
                                    + " socket during connection failure", e2);
                }

                connectionFailed();
                return;
            }

            // Clearing connectThread under the service lock stops connected from cancelling, and
            // so closing, the very socket it is about to hand to the reader.
            synchronized (BluetoothConnectionService.this) {
                connectThread = null;
            }

            connected(socket, device, socketType);
        }

        public void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                Log.e("BluetoothClientService2", "close() of connect " + socketType
                        + " socket failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket socket, String socketType) {
            Log.d("BluetoothClientService2", "create ConnectedThread: "
                    + socketType);
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e("BluetoothClientService2", "temp sockets not created", e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        @Override
        public void run() {
            Log.i("BluetoothClientService2", "BEGIN mConnectedThread");
            // buffer holds the raw bytes of one read, and buffer1 holds the same bytes with each
            // CR LF pair turned into LF. Collapsing only shortens the data, so buffer1 never needs
            // more than 1024 bytes.
            byte[] buffer = new byte[1024];
            byte[] buffer1 = new byte[1024];
            int bytes;

            while (true) {
                try {
                    // Polls available rather than blocking on read, so a message is posted only
                    // after a read leaves nothing more pending.
                    if (inputStream.available() == 0) {
                        // busy-waits while the thread is cancelled
                        while (!running) {
                        }
                        continue;
                    }
                    int j;
                    // Reads until available reports 0. For example, two 1024-byte reads followed
                    // by a 10-byte read in one burst are all appended before a single message is
                    // sent.
                    do {
                        Log.e("BluetoothClientService2", "mmInStream.read(buffer)1");
                        bytes = inputStream.read(buffer);
                        j = 0;
                        // collapse "\r\n" into "\n"
                        for (int i = 0; i < bytes; i++) {
                            // Example: a read of A CR LF B (4 bytes) gives A LF B with j = 3. A CR
                            // that is the last byte of a read is kept, because its LF arrives in
                            // the next read.
                            if (buffer[i] == '\r' && i + 1 < bytes && buffer[i + 1] == '\n') {
                                buffer1[j] = '\n';
                                i++;
                            } else {
                                buffer1[j] = buffer[i];
                            }
                            j++;
                        }
                        String s = new String(buffer1, 0, j);
                        receivedData += s;
                    } while (inputStream.available() != 0);
                    Log.e("BluetoothClientService2", "mmInStream.available()2 == 0");
                    // arg1 is j from the last read only, and obj is the whole accumulated text,
                    // not just this burst.
                    handler.obtainMessage(257, j,
                            -1, receivedData).sendToTarget();
                } catch (IOException e) {
                    Log.e("BluetoothClientService2", "disconnected", e);
                    connectionLost();
                    return;
                }
            }
        }

        public void cancel() {
            try {
                // Cleared before closing, so a reader sitting in its idle loop stays there instead
                // of reading.
                running = false;
                socket.close();
            } catch (IOException e) {
                Log.e("BluetoothClientService2", "close() of connect socket failed", e);
            }
        }
    }
}

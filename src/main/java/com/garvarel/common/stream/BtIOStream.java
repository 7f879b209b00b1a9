/*
 * Wraps a Bluetooth RFCOMM link as an AbsIOStream by handing the socket's input and output streams
 * to the base class. A stream built from a socket gets its streams at once. A stream built from a
 * device connects a socket with a fixed service UUID when opened. close closes the socket and
 * clears it, so a later open on a device-built stream connects again.
 */
package com.garvarel.common.stream;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * ClassName : BtIOStream<br>
 * Package : com.garvarel.common.stream<br>
 * Description : bluetooth IO stream device<br>
 */
public class BtIOStream extends AbsIOStream {
    private BluetoothDevice device;
    private BluetoothSocket sock;

    public BtIOStream(BluetoothDevice device){
        this.device = device;

    }

    public BtIOStream(BluetoothSocket sock){
        this.sock = sock;
        // A null socket leaves both device and streams unset; a failure to get the streams is only
        // printed.
        if(sock != null){
            this.device = sock.getRemoteDevice();
            try {
                this.setInputStream(sock.getInputStream());
                this.setOutputStream(sock.getOutputStream());
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void open(IOStream.IOStreamMode mode) {
        super.open(mode);
        // Connects only for a device-built stream with no live socket; a socket-built stream
        // already has sock set and skips this.
        if(device != null && sock == null) {
            try {
                sock = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                sock.connect();
                this.setInputStream(sock.getInputStream());
                this.setOutputStream(sock.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
                // The partly created socket is closed and sock reset to null, so the next open can
                // try again instead of reusing a broken socket.
                if (sock != null) {
                    try {
                        sock.close();
                    } catch (IOException ignored) {
                    }
                }
                sock = null;
            }
        }
    }

    @Override
    public void close() {
        super.close();
        if (sock != null) {
            try {
                sock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sock = null;
    }

    public BluetoothDevice getBluetoothDevice(){
        return device;
    }
}

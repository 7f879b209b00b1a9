/*
 * Wraps an Android Bluetooth RFCOMM socket behind the java.net.Socket API so stream-based code can
 * read and write it like a TCP socket. It works in two modes. Built from a BluetoothDevice, it
 * opens its own socket only when connect is called. Built from an already accepted
 * BluetoothSocket, it runs in server mode, and its connection state is a flag that close clears.
 * The stream getters delegate to the wrapped socket, so they need a prior connect or the accepted
 * socket.
 */
package com.garvarel.device.plugin.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.UUID;

public class BtSppSocketAdapter extends Socket {
	private static final String TAG = "BtSppSocketAdapter";
	private BluetoothSocket sock;
	private BluetoothDevice dev;
	/**
	 * In server mode, or while no socket exists, this flag is the reported connection state; close
	 * clears it.
	 */
	private boolean isConnected = false;
	private boolean isServer = false;//是否作为服务器工作
	public BtSppSocketAdapter(BluetoothDevice device){
		dev = device;
	}
	public BtSppSocketAdapter(BluetoothSocket client){
		sock = client;
		dev = sock.getRemoteDevice();		
		isConnected = true;
		isServer = true;
	}
	
	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException {
		// Only an endpoint whose toString is exactly "spp-client" opens a socket; any other
		// endpoint returns without creating one. The timeout is ignored, and this overload uses
		// the insecure RFCOMM variant.
		if("spp-client".equals(endpoint.toString())){
			sock = dev.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			sock.connect();
		}
	}

	@Override
	public void connect(SocketAddress endpoint) throws IOException {
		if("spp-client".equals(endpoint.toString())){
			// Same as the timed overload, except that this one uses the secure (authenticated)
			// RFCOMM socket.
			sock = dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			sock.connect();
		}
	}
	
	@Override
	public void close() throws IOException {
		// The flag is cleared before the socket is touched, so isClosed and isConnected report
		// closed even when no socket was ever created.
		this.isConnected = false;
		android.util.Log.i(TAG, "!!!!蓝牙设备 before sock.close()");
		if(sock != null){
			sock.close();
		}
		android.util.Log.i(TAG, "!!!!蓝牙设备 after sock.close()");
	}
	
	@Override
	public InputStream getInputStream() throws IOException {
		return sock.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return sock.getOutputStream();
	}
	
	@Override
	public boolean isClosed() {
		// Server mode and the no-socket case answer from the flag; otherwise the live Bluetooth
		// socket decides.
		if(isServer || sock == null){
			return !isConnected;
		}
		else{
			return !sock.isConnected();
		}
	}

	@Override
	public boolean isConnected() {
		if(isServer || sock == null){
			android.util.Log.i(TAG, "Server!!!!!!!!isConnected = " + isConnected);
			return isConnected;
		}
		else{
			return sock.isConnected();
		}
	}
	
	//忽略超时设置
	@Override
	public synchronized void setSoTimeout(int timeout) throws SocketException {
	}
}

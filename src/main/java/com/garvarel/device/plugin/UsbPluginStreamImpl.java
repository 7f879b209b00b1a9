/*
 * Bridges a connection controller from a helper into the plugin state machine. A completed
 * connection always moves to state 4, which the base class reports as opened. init and uninit each
 * step through two states, so listeners see both the intermediate and the final value.
 */
package com.garvarel.device.plugin;

import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public class UsbPluginStreamImpl extends DevicePluginBaseImpl {
	
	private ConnectionController conn;
	private ConnectionController.ConnectionHandler<?> connHandler = new ConnectionController.ConnectionHandler<Object>() {

		@Override
		public void onConnected() {

			setState(4);
		}

		@Override
		public void onDisconnected() {
			setState(0);
		}

		@Override
		public void onReceived(Object data) {

			onReceiveData(data);
		}

		@Override
		public void onError(int errorId) {

		}
		
	};

	public UsbPluginStreamImpl(IConnectionHelper helper) {

		// A null helper leaves conn null, which makes open, close and sendMessage no-ops.
		if(helper != null){
			conn = helper.createConnectionController();
			conn.addHanlder(connHandler);
		}
	}

	@Override
	public void open() {
		
		if (conn != null){
			setState(3);
			conn.connect();
		}
	}

	@Override
	public void close() {
		
		if(conn != null){
			setState(5);
			conn.close();
		}
	}

	@Override
	public void init() {
		
		setState(1);
		setState(2);
	}

	@Override
	public void uninit() {
		
		setState(7);
		setState(8);
	}
	
	@Override
	public void sendMessage(Object msg) {
		if(conn != null){
			try {
				// An IOException from the controller is printed and not rethrown.
				conn.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Adapts a connection controller, obtained from a helper, into a device plugin. Connection events
 * become the base class's numeric states, and received objects go to the registered data
 * listeners. Subclasses override onOpened to decide what happens when a connection completes.
 */
package com.garvarel.device.plugin;

import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public class DevPluginCommonStreamImpl extends DevicePluginBaseImpl {

	private ConnectionController conn;
	private ConnectionController.ConnectionHandler<?> connHandler = new ConnectionController.ConnectionHandler<Object>() {

		@Override
		public void onConnected() {
			// State 4, which the base class reports as opened, is set only when onOpened returns
			// false, and the default here returns false.
			if(!onOpened())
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
	
	/**
	 * With a null helper conn stays null, so open, close and sendMessage do nothing while init and
	 * uninit still change state.
	 */
	public DevPluginCommonStreamImpl(IConnectionHelper helper) {
		if (helper != null) {
			conn = helper.createConnectionController();
			conn.addHanlder(connHandler);
		}
	}
	
	@Override
	public void open() {
		if (conn != null) {
			setState(3);
			conn.connect();
		}
	}

	@Override
	public void close() {
		if (conn != null) {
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
		if (conn != null) {
			// Send failures are printed and swallowed, so callers never see them.
			try {
				conn.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected boolean onOpened() {

		return false;
	}
}

/*
 * Connection controller that moves every connection callback onto an Android Handler thread. The
 * constructor registers one proxy handler with the base controller. The overridden add and remove
 * methods then keep user handlers in the proxy's own list, so the base only ever calls the proxy.
 * Each proxy callback packs its event into a Message, and the Handler replays it to every
 * registered handler in list order.
 */
package com.garvarel.medical.arch.android;

import android.os.Handler;

import com.garvarel.medical.protocl.ConnectionController;

import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AndroidConnectionController extends ConnectionController {
	
	private AndroidConnectionHandler hProxy;

	public AndroidConnectionController(SocketAddress address, Socket socket) {
		super(address, socket);
		hProxy = new AndroidConnectionHandler();
		// Calls the base method directly, because the overridden addHanlder would put the proxy
		// into its own list instead of registering it with the base controller.
		super.addHanlder(hProxy);
	}
	
	@Override
	public void addHanlder(ConnectionHandler hImpl){
		hProxy.addImplHandler(hImpl);
	}
	
	@Override
	public void removeHandler(ConnectionHandler hImpl){
		hProxy.removeImplHandler(hImpl);
	}
	
	/**
	 * 代理对各种RegistHandler的调用，使之在Handler中运行
	 */
	private class AndroidConnectionHandler implements ConnectionHandler<Object>{
		
		private List<ConnectionHandler> hImpls;
		private static final int MSG_ON_CONNECTED = 1;
		private static final int MSG_ON_DISCONNECTED = 2;
		private static final int MSG_ON_ERROR = 3;
		private static final int MSG_ON_RECEIVED = 4;
		
		/**
		 * It is created with no Looper argument, so it binds to the Looper of the thread that
		 * builds the controller. Registered handlers run there rather than on the thread that
		 * raised the event.
		 */
		private Handler thdHandler = new Handler(){

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(android.os.Message msg) {
				if(msg.what==MSG_ON_CONNECTED){
					for(int i=0;i<hImpls.size();i++){
						hImpls.get(i).onConnected();
					}
				}else if(msg.what==MSG_ON_DISCONNECTED){
					for(int i=0;i<hImpls.size();i++){
						hImpls.get(i).onDisconnected();
					}
				}else if(msg.what==MSG_ON_ERROR){
					for(int i=0;i<hImpls.size();i++){
						// arg1 carries the error code set in onError, and obj carries the response
						// set in onReceived.
						hImpls.get(i).onError(msg.arg1);
					}
				}else if(msg.what==MSG_ON_RECEIVED){
					for(int i=0;i<hImpls.size();i++){
						hImpls.get(i).onReceived(msg.obj);
					}
				}
				
				super.handleMessage(msg);
			}
			
		};
		
		public AndroidConnectionHandler(){
			hImpls = new ArrayList<ConnectionHandler>();
		}
		
		@SuppressWarnings("rawtypes")
		public void addImplHandler(ConnectionHandler hImpl){
			hImpls.add(hImpl);
		}
		
		@SuppressWarnings("rawtypes")
		public void removeImplHandler(ConnectionHandler hImpl){
			hImpls.remove(hImpl);
		}

		@Override
		public void onConnected() {
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MSG_ON_CONNECTED;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onDisconnected() {
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MSG_ON_DISCONNECTED;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onError(int errCode) {
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MSG_ON_ERROR;
			msg.arg1 = errCode;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onReceived(Object response) {
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MSG_ON_RECEIVED;
			msg.obj = response;
			thdHandler.sendMessage(msg);
		}
	}

}

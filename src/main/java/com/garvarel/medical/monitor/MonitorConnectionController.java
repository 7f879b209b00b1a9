/*
 * Keeps one shared local-socket connection open for several users at once. The connection opens on
 * the first connect() and closes on the matching last close(). A handshake frame is sent at most
 * once per open connection.
 */
package com.garvarel.medical.monitor;

import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.arch.android.LocalAddressAdapter;
import com.garvarel.medical.arch.android.LocalSocketAdapter;
import com.garvarel.medical.protocol.v2.GarvarelV2ShakeFrame;

import java.io.IOException;

public class MonitorConnectionController extends AndroidConnectionController{

	/**
	 * Counts connect() calls not yet balanced by close(); it is guarded by this object's monitor.
	 */
	private int opCounter = 0;
	private boolean isShaked = false;
	public MonitorConnectionController(){
		super(new LocalAddressAdapter("unix_medical_data", 
				"com.garvarel.medical.socket.client"), new LocalSocketAdapter());
	}

	@Override
	public synchronized void connect(){
		if(opCounter==0)
		  super.connect();
		opCounter++;
	}
	
	@Override
	public synchronized void close(){
		opCounter--;
		
		if( opCounter==0){
		    super.close();
		    // allow the handshake frame to be sent again on the next connection
		    isShaked = false;
		}	
	}
	
	@Override
	public void sendMessage(Object msg) throws IOException {
	 	if( msg instanceof GarvarelV2ShakeFrame ){
	 		synchronized(this){
	 			// A repeated handshake returns quietly without being sent. The check and set share
	 			// one lock, so two threads cannot both send it.
	 			if( isShaked )
	 				return ;
	 			isShaked = true;
	 		}
	 	}
	 	super.sendMessage(msg);
	 }
	 
}

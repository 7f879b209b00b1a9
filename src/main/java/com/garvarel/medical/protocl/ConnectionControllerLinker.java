/*
 * Layers a second decoder and encoder chain over another controller without owning its socket. A
 * bridge handler on the wrapped controller passes lifecycle events on to this object's handlers
 * and feeds received messages into this object's decoders. This object's encoder chain ends by
 * calling the wrapped controller's sendMessage.
 */
package com.garvarel.medical.protocl;

import java.io.IOException;

public class ConnectionControllerLinker extends ConnectionController {
	  
	  private ConnectionController conn;
	  private ConnectionHandler bHandler;
	  
	  public ConnectionControllerLinker(ConnectionController conn){
		  this.conn = conn;
		  bHandler = new ConnectionHandler(){

				@Override
				public void onConnected() {
					for(ConnectionHandler handler: hList)
						handler.onConnected();
				}

				@Override
				public void onDisconnected() {
					for(ConnectionHandler handler: hList)
						handler.onDisconnected();
				}

				@Override
				public void onError(int errNo) {
					for(ConnectionHandler handler: hList)
						handler.onError(errNo);
				}

				@Override
				public void onReceived(Object message) {
					// Received objects, not raw bytes, enter the decoder chain. With no decoders
					// added, they are dropped.
					if( dHeader != null )
						dHeader.decode(message);
				}};
		  this.conn.addHanlder(bHandler);
		  
		  // Set in the constructor, so encoders added later link their tail to it.
		  eHandler = new IEncoder(){

			@Override
			public synchronized void encode(Object data) {
                try {
                    conn.sendMessage(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

			@Override
			public void fireTunnelData(byte[] data) {}};
	  } 
	  
	  public void connect(){
		  this.conn.connect();
	  }
	  
	  /**
	   * Only detaches the bridge handler and leaves the wrapped connection open for other users.
	   */
	  public void close(){
		  if( conn != null )
		      conn.removeHandler(bHandler);
	  }
	
}

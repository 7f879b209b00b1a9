/*
 * Runs one socket connection on its own thread and lets registered handlers know when it connects,
 * disconnects or fails. Bytes read from the socket are copied and passed down a decoder chain that
 * always ends at dHandler, which is given the handler list. Outgoing messages go down an encoder
 * chain that always ends at eHandler, which writes to the socket stream. Decoders must be added
 * before connect(). close() blocks until the reader thread has cleaned up. GTunnel sources and
 * sinks can be attached once each.
 */
package com.garvarel.medical.protocl;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class ConnectionController implements Runnable {

	public static final int CC_ERR_UNKNOWN = -1;

	public static final int CC_ERR_CONNECT = 1;

	public static final int CC_ERR_WRITE = 2;

	public static final int CC_ERR_READ = 3;
	
	public static final int CONN_CTRL_TUNNEL_SUCCESS   = 0;
	
	public static final int CONN_CTRL_TUNNEL_INSTALLED = 1;
	

	public interface ConnectionHandler<T> {

		void onReceived(T message);

		void onConnected();

		void onDisconnected();

		void onError(int errNo);
	}

	/**
	 * Last stage of the encoder chain. It locks oLock, which is this controller, so each write
	 * shares a monitor with the synchronized methods. Data is dropped while out is null, that is,
	 * before run() opens the streams and after cleanup. A failed write reports CC_ERR_WRITE to
	 * every handler.
	 */
	private class EncoderHandler extends IEncoder<byte[]> {

		@Override
		public void encode(byte[] buff) {
			synchronized (oLock) {
				if (out != null) {
					try {
						out.write(buff);
					} catch (IOException e) {
						for (ConnectionHandler handler : hList) {
							handler.onError(CC_ERR_WRITE);
						}
					}
				}
			}
		}

		/**
		 * Tunnel bytes are written as they are, with no encoding.
		 */
		@Override
		public void fireTunnelData(byte[] data) {
			encode(data);
		}

	}

	protected DecoderHandler dHandler = null;

	protected IEncoder eHandler = null;

	protected List<ConnectionHandler> hList = new ArrayList<ConnectionHandler>();

	private SocketAddress addr = null;

	private Socket sock = null;

	private Thread thdSock = null;

	/**
	 * Idle limit in milliseconds for the read loop. Zero or less means an idle connection is never
	 * ended.
	 */
	private long wrTimeout = 0;

	/**
	 * Keeps the read loop running. It is set only after a successful connect on a socket that is
	 * still open, and close() clears it.
	 */
	private boolean isRuningFlag = false;

	// 判断当前线程,SOCKET连接状态
	private boolean isRuning = false;

	protected IDecoder dHeader = null;
	
	protected IDecoder dTail = null;
	
	private IEncoder eHeader = null;

	private IEncoder eTail = null;

	private boolean tSrcInstalled = false;

	private boolean tSinkInstalled = false;

	private Object oLock = this;

	private OutputStream out;

	private InputStream in;

	/**
	 * eHandler stays null here, and connect() creates it later.
	 */
	protected ConnectionController() {

		dHandler = new DecoderHandler();

	}

	public ConnectionController(SocketAddress address, Socket socket) {
		addr = address;
		sock = socket;

		dHandler = new DecoderHandler();
		eHandler = new EncoderHandler();
	}

	protected ConnectionController(SocketAddress address, Socket socket,
			DecoderHandler dHandl) {
		addr = address;
		sock = socket;

		dHandler = dHandl;
		eHandler = new EncoderHandler();
	}

	/**
	 * Hands the message to the head of the encoder chain. With no encoders added, the message is
	 * dropped.
	 */
	public void sendMessage(Object msg) throws IOException {
		if (eHeader != null)
			eHeader.encode(msg);
	}

	/**
	 * When already running, this only repeats onConnected to every handler. Otherwise it resets
	 * the decoder chain, which needs dHeader to be set, and starts run() on a new thread.
	 */
	public synchronized void connect() {
		if( eHandler == null )
			eHandler = new EncoderHandler();
		if (isRuning) {
			for (ConnectionHandler handler : hList) {
                handler.onConnected();
            }
			return;
		}
		dHeader.init();

		isRuning = true;
		thdSock = new Thread(this);
		thdSock.start();
	}

	/**
	 * Closing the socket makes the blocked read throw, so the loop ends. wait() releases the
	 * monitor so that run() can enter its final block, and it returns once that block calls
	 * notifyAll().
	 */
	public synchronized void close() {

		isRuningFlag = false;

		if ( isRuning || (sock != null && sock.isConnected() ) ) {
			try {
				sock.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (isRuning) {
			try {
				this.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends to the tail and always relinks the tail to dHandler. For example, adding A and then
	 * B gives A → B → dHandler.
	 */
	public void addDecoder(IDecoder decoder) {
		if (dHeader == null) {
			dHeader = decoder;
			dTail = dHeader;
		} else {
			dTail.setDecoder(decoder);
			dTail = decoder;
		}
		dTail.setDecoder(dHandler);
	}

	/**
	 * Same shape as the decoder chain, so the chain always ends at eHandler. For example, adding X
	 * and then Y gives X → Y → eHandler.
	 */
	public void addEncoder(IEncoder encoder) {
		if (eHeader == null) {
			eHeader = encoder;
			eTail = eHeader;
		} else {
			eTail.setEncoder(encoder);
			eTail = encoder;
		}
		eTail.setEncoder(eHandler);
	}

	@SuppressWarnings("rawtypes")
	public synchronized void addHanlder(ConnectionHandler handler) {
		hList.add(handler);

		if (dHandler != null)
			dHandler.setHandler(hList);
	}

	public synchronized void removeHandler(ConnectionHandler handler) {
		if (hList != null) {
			hList.remove(handler);
		}
	}

	/**
	 * Copies exactly the bytes read, so the next read can reuse the buffer. A 40-byte read gives
	 * the decoders a 40-byte array.
	 */
	private void decode(byte[] buff, int dataLen) {
		byte[] newbuff = new byte[dataLen];
		System.arraycopy(buff, 0, newbuff, 0, newbuff.length);
		if ( dHeader != null)
			dHeader.decode(newbuff);
	}

	public void setConnectTiomeBaseSo(long timeout) {
		wrTimeout = timeout;
	}

	@Override
	public void run() {
		// Each read takes at most 156 bytes; longer data arrives over several reads.
		byte[] buffer = new byte[156];
		int len = 0;
		try {
			// Connects with a 3000 ms timeout, and handlers hear onConnected before the read
			// timeout is set.
			sock.connect(addr, 3000);
			in = sock.getInputStream();
			out = sock.getOutputStream();
			for (ConnectionHandler handler : hList) {
				handler.onConnected();
			}
			sock.setSoTimeout(200); // 设置为超时200ms
			// Checked under the lock that close() holds. If close() ran during connect, the flag
			// stays false and the loop is skipped.
			synchronized (this) {
				if (!sock.isClosed())
					isRuningFlag = true;
			}
		} catch (SocketException ex) {
			Log.e("ConnectionController", "Connect failed!" + ex.toString());
			for (ConnectionHandler handler : hList) {
				handler.onError(CC_ERR_UNKNOWN);
			}
		} catch (IOException ex) {
			Log.e("ConnectionController", "Connect failed!!" + ex.toString());
			for (ConnectionHandler handler : hList) {
				handler.onError(CC_ERR_CONNECT);
			}
		}
		long pckTime = System.currentTimeMillis();

		while (isRuningFlag) {
			long readAt = System.currentTimeMillis();
			try {
				// A read of zero bytes does nothing. A negative result means end of stream.
				len = in.read(buffer);
				if (len > 0) {
					pckTime = System.currentTimeMillis();
					decode(buffer, len);
				} else if (len < 0) {
					break;
				}
			} catch (IOException ex) {
				// Read timeouts land here too. With wrTimeout 5000, the loop ends after 5 s
				// without data. An error that comes before the 200 ms are up (a broken connection)
				// ends the loop, and so does any error after close().
				if (System.currentTimeMillis() - readAt < 100) {
					break;
				}
				try {
					// 延时200ms继续
					if (wrTimeout <= 0
							|| System.currentTimeMillis() - pckTime <= wrTimeout) {
						Thread.sleep(200);
						continue;
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					continue;
				}
				// Reached once the time since the last data exceeds wrTimeout.
				break;
			}
		}

		// Runs after both success and failure, so handlers get onDisconnected even after a failed
		// connect. Clearing isRuning lets a later connect() start a new thread.
		synchronized (this) {
			try {
				if (sock.isConnected()) {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
					sock.close();
				}
				in = null;
				out = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			isRuning = false;
			isRuningFlag = false;
			this.notifyAll();

			for (ConnectionHandler handler : hList) {
				handler.onDisconnected();
			}
		}
	}

	/**
	 * Only the head encoder is asked. The default isSupportType accepts any name, so a head that
	 * does not override it supports every non-null name.
	 */
	public boolean isSupportEncodeType(String className) {
		if (className == null) {
			return false;
		}
		if (eHeader == null) {
			return false;
		} else {
			if (eHeader.isSupportType(className)
					|| className.equals(eHeader.getSupportTypeName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Adds a handler that forwards each received message to the tunnel's SRC output. The output is
	 * looked up again while it is null. A second call changes nothing and returns
	 * CONN_CTRL_TUNNEL_INSTALLED.
	 */
	public int installSrcTunnel(final GTunnel tunnel) {
		if (!tSrcInstalled) {
			hList.add(new ConnectionHandler<Object>() {

				private GTunnel.TunnelOutput tOut = tunnel
						.getOutput(GTunnel.TunnelGroup.SRC);

				@Override
				public void onReceived(Object message) {
					if (tOut == null)
						tOut = tunnel
								.getOutput(GTunnel.TunnelGroup.SRC);
					if (tOut != null)
						tOut.sendData(message);
				}

				@Override
				public void onConnected() {
				}

				@Override
				public void onDisconnected() {
				}

				@Override
				public void onError(int errNo) {
				}
			});
			tSrcInstalled = true;
			return CONN_CTRL_TUNNEL_SUCCESS;
		}
		return CONN_CTRL_TUNNEL_INSTALLED;
	}

	/**
	 * Data arriving at the SINK input is sent through the encoder chain. IO errors are only
	 * printed.
	 */
	public int installSinkTunnel(GTunnel tunnel) {
		if (!tSinkInstalled) {
			tunnel.registerInput(GTunnel.TunnelGroup.SINK, new GTunnel.TunnelInput<Object>(){

				@Override
				public void receiveData(Object data) {
					try {
						sendMessage(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}});
			
			tSinkInstalled = true;
			return CONN_CTRL_TUNNEL_SUCCESS;
		}
		return CONN_CTRL_TUNNEL_INSTALLED;
	}
	
	public int installTunnel(GTunnel tunnel, GTunnel.TunnelGroup group) {
		if (group == GTunnel.TunnelGroup.SRC) {
			return installSrcTunnel(tunnel);
		}
		// Any group other than SRC is treated as a sink.
		return installSinkTunnel(tunnel);
	}

	/**
	 * Delivers an already decoded object straight to handlers, skipping the decoder chain.
	 */
	protected void fireMessageObject(Object m) {
		for(ConnectionHandler handler: hList){
			handler.onReceived(m);
		}
	}

}

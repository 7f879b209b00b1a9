/*
 * Drives one USB serial device through numbered states and moves bytes between it and chains of
 * decoders and encoders. init checks permission, asks for it through a broadcast receiver when it
 * is missing, and probes a driver; open then opens that driver and starts a reader on a
 * single-thread executor. Incoming bytes enter the first decoder, and the last decoder posts its
 * results to a Handler that calls onReceiveData. Outgoing messages enter the first encoder and end
 * as asynchronous writes. close stops the reader but keeps the driver, while uninit drops the
 * driver and shuts the executor down.
 */
package com.garvarel.device.plugin.device;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.GUsbUtil;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.yd.device.usb.UsbDriver;
import com.garvarel.yd.device.usb.UsbProber;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbStreamImpl extends DevicePluginBaseImpl {
	private static final String TAG = "com.garvarel.device.plugin.device.UsbStreamImpl";

	private Context mContext;
	private UsbDevice mDevice;
	private UsbManager mManager;

	private UsbDriver mDriver;

	private UsbBroadcastReceiver mUsbReceiver;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private SerialInputOutputManager mSerialIoManager;

	private final SerialInputOutputManager.Listener mListener = new SerialInputOutputManager.Listener() {

		@Override
		public void onRunError(Exception e) {
			Log.d(TAG, "Runner stopped.");
			// Closed on the handler's thread, where the state listeners run.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Skips the close when the stream has already left state 4, for example after
					// close has set 5 and then 6.
					if (getState() == 4) {
						close();
					}
				}
			});
		}

		@Override
		public void onNewData(final byte[] data) {
			// Runs on the reader thread. Bytes are dropped while no decoder has been added, and
			// only the first decoder is called because the others are reached through the chain.
			if (mDecoders != null && mDecoders.size() > 0) {
				mDecoders.get(0).decode(data);
			}
		}
	};

	public UsbStreamImpl(Context context, UsbDevice device) {
		mContext = context;
		mDevice = device;
		mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	/**
	 * -1 leaves the driver's own settings; open applies only a positive rate, and only to a
	 * UsbSerialDriver.
	 */
	private int baudRate = -1;

	public void setParameter(int baudRate) {
		this.baudRate = baudRate;
	}

	/**
	 * The newest decoder outputs to the end point and the previous decoder is pointed at it; input
	 * always enters at index 0.
	 */
	public void addDecoder(BytesToMessageDecoder decoder) {
		if (mDecoders == null) {
			mDecoders = new ArrayList<BytesToMessageDecoder>();
		}
		// Adding A and then B gives the chain A, B, endpoint: A is repointed from the endpoint to
		// B.
		if (mDecoders.size() > 0) {
			mDecoders.get(mDecoders.size() - 1).setDecoder(decoder);
		}
		decoder.setDecoder(mDeEndPoint);
		mDecoders.add(decoder);
	}

	private List<BytesToMessageDecoder> mDecoders;

	public void addEncoder(IEncoder encoder) {
		if (mEncoders == null) {
			mEncoders = new ArrayList<IEncoder<Object>>();
		}
		if (mEncoders.size() > 0) {
			// Chains the same way as the decoders: the first encoder added receives each message,
			// and the last one writes through mEnEndPoint.
			mEncoders.get(mEncoders.size() - 1).setEncoder(encoder);
		}
		encoder.setEncoder(mEnEndPoint);
		mEncoders.add(encoder);
	}

	private List<IEncoder<Object>> mEncoders;

	@Override
	public void init() {
		setState(1);
		// Without permission, init returns in state 1 and the receiver finishes the work later, so
		// open must wait for state 2; open with no driver only calls uninit.
		if (!mManager.hasPermission(mDevice)) {
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			mUsbReceiver = new UsbBroadcastReceiver();
			mContext.registerReceiver(mUsbReceiver, filter);
			GUsbUtil.grantDevicePermission(mManager, mDevice, mPermissionIntent, true);
		} else {
			List<UsbDriver> drivers = UsbProber.probeSingleDevice(mManager, mDevice);
			if (drivers == null || drivers.size() < 1) {
				Log.e("UsbStreamImpl", "找不到支持的驱动!");
				setState(0);
			} else {
				mDriver = drivers.get(0);
				setState(2);
			}
		}
	}

	@Override
	public void open() {
		setState(3);
		if (mDriver != null) {
			try {
				mDriver.open();
				// Sets 8 data bits, 1 stop bit and no parity.
				if (baudRate > 0 && mDriver instanceof UsbSerialDriver) {
					((UsbSerialDriver) mDriver).setParameters(baudRate, 8, 1, 0);
				}
				startIoManager();
				setState(4);
			} catch (IOException e) {
				e.printStackTrace();
				// Any failure while opening or starting the reader closes the stream and then
				// uninits it, ending in state 8.
				close();
				uninit();
			} catch (RuntimeException e) {
				e.printStackTrace();
				close();
				uninit();
			}
		} else {
			uninit();
		}
	}

	@Override
	public void sendMessage(Object data) {
		// Messages sent outside state 4 are dropped without notice.
		if (getState() == 4) {
			if (mEncoders != null && mEncoders.size() > 0) {
				mEncoders.get(0).encode(data);
			}
		}
	}

	@Override
	public void uninit() {
		setState(7);
		if (mUsbReceiver != null) {
			mContext.unregisterReceiver(mUsbReceiver);
			mUsbReceiver = null;
		}
		mDriver = null;
		// Stops the reader's executor; a later startIoManager creates a new one.
		mExecutor.shutdown();
		setState(8);
	}

	@Override
	public void close() {
		setState(5);
		// The reader stops before the driver closes, and mDriver is kept so open can run again
		// without init.
		stopIoManager();
		if (mDriver != null) {
			try {
				mDriver.close();
			} catch (IOException e) {
				// Ignore.
			}
		}
		setState(6);
	}

	private void stopIoManager() {
		if (mSerialIoManager != null) {
			Log.i(TAG, "Stopping io manager ..");
			mSerialIoManager.stop();
			mSerialIoManager = null;
		}
	}

	private void startIoManager() {
		if (mDriver != null) {
			Log.i(TAG, "Starting io manager ..");

			mSerialIoManager = new SerialInputOutputManager(mDriver, mListener);
			// uninit shut the executor down; a reader inited again needs a new one.
			if (mExecutor.isShutdown()) {
				mExecutor = Executors.newSingleThreadExecutor();
			}
			mExecutor.submit(mSerialIoManager);
		}
	}

	/**
	 * Created during construction, this Handler binds to the Looper of the constructing thread,
	 * which must therefore have one. Decoded results and the error close run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onReceiveData(msg.obj);
		}

	};

	private class UsbBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ACTION_USB_PERMISSION.equals(action)) {
				UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

				// All instances share the permission action, so only a broadcast naming this
				// device's product, vendor and device id is handled.
				if (device != null && mDevice != null && device.getProductId() == mDevice.getProductId() && device.getVendorId() == mDevice.getVendorId()
						&& device.getDeviceId() == mDevice.getDeviceId()) {
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						List<UsbDriver> drivers = UsbProber.probeSingleDevice(mManager, mDevice);
						if (drivers == null || drivers.size() < 1) {
							setState(0);
							return;
						} else {
							mDriver = drivers.get(0);
							setState(2);
						}
					} else {
						setState(0);
					}
					// After a denial or a successful probe, the receiver unregisters itself and
					// clears mUsbReceiver, so uninit does not unregister it a second time.
					if (mContext != null) {
						mContext.unregisterReceiver(this);
						mUsbReceiver = null;
					}
				}
			}
		}
	}

	private IDecoder<Object> mDeEndPoint = new IDecoder<Object>() {

		@Override
		public void decode(Object data) {
			// A message with what 0 carries the decoded object from the reader thread to the
			// handler thread.
			mHandler.sendMessage(mHandler.obtainMessage(0, data));
		}
	};

	private IEncoder<byte[]> mEnEndPoint = new IEncoder<byte[]>() {

		@Override
		public void encode(byte[] data) {
			// Writes are dropped while no reader runs, that is, before open or after close;
			// writeAsync queues the bytes for the reader thread to send.
			if (mSerialIoManager != null)
				mSerialIoManager.writeAsync(data);
		}

		@Override
		public void fireTunnelData(byte[] data) {
			encode(data);// 直接走
		}

	};

}

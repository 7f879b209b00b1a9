/*
 * Drives a USB serial device on Android. init gets USB permission and probes a serial driver, open
 * configures the port and starts a background reader, and close and uninit take these down again.
 * Incoming bytes enter the first decoder of a chain. Its last link posts each decoded message to a
 * Handler, which passes it to onReceiveData on the handler's thread. Outgoing messages enter the
 * first encoder of a chain, whose last link queues the bytes for an asynchronous write. When
 * permission is missing, init finishes later through a broadcast receiver.
 */
package com.garvarel.device.plugin;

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

import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocl.IEncoder;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbSerialStreamImpl extends DevicePluginBaseImpl {

	private static final String TAG = UsbSerialStreamImpl.class.getName();
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private UsbManager mManager;
	private UsbDevice mDevice;
	private UsbSerialDriver mDriver;
	private Context mContext;
	private SerialInputOutputManager mSerialIoManager;
	private UsbBroadcastReceiver mUsbReceiver;

	/**
	 * Runs the reader loop on one thread. startIoManager replaces the executor when uninit has
	 * shut it down.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final SerialInputOutputManager.Listener mListener =
			new SerialInputOutputManager.Listener() {

				@Override
				public void onRunError(Exception e) {
					Log.d(TAG, "Runner stopped.");
					// Closed on the handler's thread, where the state listeners run.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// close runs only while the state is still 4. An error raised while
							// close is already stopping the reader finds state 5 or 6 and does
							// nothing.
							if (getState() == 4)
								close();
						}
					});
				}

				@Override
				public void onNewData(final byte[] data) {
					// Raw bytes are dropped when no decoder has been added.
					if (mDecoders != null && mDecoders.size() > 0)
						mDecoders.get(0).decode(data);
				}
			};
	
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs this object, and
	 * that thread must have a Looper.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			onReceiveData(msg.obj);
		}
	};
	
	private IDecoder<Object> mDeEndPoint = new IDecoder<Object>() {
		
		@Override
		public void decode(Object msg) {
			
			// handleMessage ignores the code 0; only obj carries the decoded message.
			mHandler.sendMessage(mHandler.obtainMessage(0, msg));
		}
	};
	
	private IEncoder<byte[]> mEnEndPoint = new IEncoder<byte[]>() {
		
		@Override
		public void encode(byte[] bytes) {
			
			// Writes made before open or after close are dropped, because mSerialIoManager is null
			// then.
			if (mSerialIoManager != null) {
				mSerialIoManager.writeAsync(bytes);
			}
		}
		
		@Override
		public void fireTunnelData(byte[] bytes) {
			
			encode(bytes);
		}

	};
	
	private List<IEncoder<Object>> mEncoders;
	private List<BytesToMessageDecoder> mDecoders;

	public UsbSerialStreamImpl(Context context, UsbDevice device) {

		mContext = context;
		mDevice = device;
		mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}
	

	/**
	 * The first decoder stays the entry point; the previous last one is pointed at the newest one,
	 * which feeds mDeEndPoint.
	 */
	public void addDecoder(BytesToMessageDecoder decoder){
		
		if(mDecoders == null)
			mDecoders = new ArrayList<>();
		// Example: after adding A and then B, bytes enter A, A feeds B, and B feeds mDeEndPoint.
		if(mDecoders.size() > 0)
    		mDecoders.get(mDecoders.size() - 1).setDecoder(decoder);
		decoder.setDecoder(mDeEndPoint);
		mDecoders.add(decoder);
	}
	

	public void addEncoder(IEncoder encoder){
		
		if(mEncoders == null)
			mEncoders = new ArrayList<>();
		// Chains the same way as addDecoder: sendMessage enters the first encoder, and the last
		// one feeds mEnEndPoint, which writes the bytes.
		if(mEncoders.size() > 0)
			mEncoders.get(mEncoders.size() - 1).setEncoder(encoder);
		encoder.setEncoder(mEnEndPoint);
		mEncoders.add(encoder);
	}

	@Override
	public void init() {
		setState(1);
		// Without permission the request runs asynchronously. init returns in state 1, and the
		// receiver later sets state 2 or 0.
		if(!mManager.hasPermission(mDevice)){
			// The broadcast uses the same action the filter below listens for, so the result
			// reaches mUsbReceiver.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			mUsbReceiver = new UsbBroadcastReceiver();
			mContext.registerReceiver(mUsbReceiver, filter);
			GUsbUtil.grantDevicePermission(mManager, mDevice, pendingIntent, true);
		}else{
			List<UsbSerialDriver> drivers = UsbSerialProber.probeSingleDevice(mManager, mDevice);
	        // When no serial driver matches, init ends in state 0.
	        if(drivers == null || drivers.size() < 1){
	        	setState(0);
	        	return;
	        }
	        
	        // Only the first probed driver is used.
	        mDriver = drivers.get(0);
			setState(2);
		}
	}

	@Override
	public void open() {
		
		// State 3 is set even without a driver. In that case the else branch runs uninit, and the
		// plugin ends in state 8.
		setState(3);
		if(mDriver != null){
			try {
				mDriver.open();
				// 9600 baud, 8 data bits, 1 stop bit, no parity
				mDriver.setParameters(9600, 8, 1, 0);
				// The reader starts before state 4 is set, so writes that sendMessage accepts in
				// state 4 have an io manager to go to.
				startIoManager();
				setState(4);
			} catch (IOException e) {
	        	e.printStackTrace();
	        	// A failure in opening, configuring or starting is undone by close and then
	        	// uninit, which leaves the state at 8.
	        	close();
	        	uninit();
			} catch(RuntimeException e){
	        	e.printStackTrace();
	        	close();
	        	uninit();
			}
		}else{
			uninit();
		}
	}

	@Override
	public void sendMessage(Object msg) {
		// Messages sent outside state 4, or with no encoder added, are dropped silently.
		if(getState() == 4){
    		if(mEncoders != null && mEncoders.size() > 0)
    			mEncoders.get(0).encode(msg);
    	}
	}

	@Override
	public void uninit() {
		setState(7);
		// The receiver exists only when init had to request permission. Nulling it prevents a
		// second unregister.
		if(mUsbReceiver!=null){
			mContext.unregisterReceiver(mUsbReceiver);	
			mUsbReceiver = null;
		}
		// With the driver cleared, a later open only runs uninit again until init probes a driver
		// once more.
		mDriver =null;
		mExecutor.shutdown();
		setState(8);
	}

	@Override
	public void close() {
		setState(5);
		// The io manager stops before the driver closes. Close errors are ignored, so the state
		// always reaches 6.
		stopIoManager();
		if(mDriver != null){
			try {
				mDriver.close();
			} catch (IOException e) {
			}
		}
		setState(6);
	}

	private class UsbBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(ACTION_USB_PERMISSION.equals(intent.getAction())){
				UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// Product, vendor and device ids must all match, so permission results for other
				// USB devices are ignored.
				if(dev != null && mDevice != null && dev.getProductId() == mDevice.getProductId() && dev.getVendorId() == mDevice.getVendorId() && dev.getDeviceId() == mDevice.getDeviceId()){
					if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)){
						// Repeats init's probing once permission has been granted.
						List<UsbSerialDriver> drivers = UsbSerialProber.probeSingleDevice(mManager, mDevice);
				        if(drivers == null || drivers.size() < 1){
				        	setState(0);
				        	return;
				        }
				        
				        mDriver = drivers.get(0);
						setState(2);
					}else{
						setState(0);
					}
				}
			}
		}
		
	}
	
    private void stopIoManager() {
        if (mSerialIoManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            mSerialIoManager.stop();
            // Nulling the field makes a second stop a no-op and turns off writes in mEnEndPoint.
            mSerialIoManager = null;
        }
    }

    private void startIoManager() {
        if (mDriver != null) {
            Log.i(TAG, "Starting io manager ..");
            // Each start builds a new SerialInputOutputManager, because stopIoManager discards the
            // old one.
            mSerialIoManager = new SerialInputOutputManager(mDriver, mListener);
            if (mExecutor.isShutdown())
                mExecutor = Executors.newSingleThreadExecutor();
            mExecutor.submit(mSerialIoManager);
        }
    }
}

/*
 * Drives a BLE blood-pressure cuff through scanning, connecting, notification setup and command
 * writes, and turns its six-byte notifications into BPMeasurementInfo results. Callers run
 * initialize first, then startBPMeasurement or onlyConnect. These move the state to
 * STATE_CONNECTING, and the GATT callbacks raise it to STATE_CONNECTED once notifications are
 * enabled. A connection runs from findBleDevice's timed scan to onLeScan, connectGatt, service
 * discovery and the descriptor write. A B command follows, and when isfirst is set its write
 * completion sends an A command. The adapter, GATT, state and isfirst are static, so all instances
 * share them; quit and close release them.
 */
package com.mitano.lancareweb.comoncare.kang.bluetooth.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mitano.lancareweb.comoncare.kang.Utils;
import com.mitano.lancareweb.comoncare.kang.data.BPMeasurementInfo;

import java.util.UUID;

public class BTMeasure {

	private static long btEnnableWaitTime = 5000;// 蓝牙开启等待时间 默认5s
	private static long restTime = 200;// 线程延时等待时间 默认200ms
	private static boolean D = true;// 是否是调试模式
	/**
	 * Scan duration in milliseconds; findBleDevice's delayed task stops scanning after it, and
	 * setDebugMode(long) replaces it.
	 */
	private static long SCAN_PERIOD = 15000;
	/**
	 * When true, the next completed characteristic write sends an A command (value 10) from
	 * onCharacteristicWrite, which then clears it. stopBPMeasurement and the only-connect path
	 * clear it so no A follows.
	 */
	private static boolean isfirst = true;

	private static BluetoothAdapter mBluetoothAdapter;
	/**
	 * Static, so every BTMeasure instance shares one adapter and one GATT connection; close and
	 * quit clear the GATT.
	 */
	private static BluetoothGatt mBluetoothGatt;
	private BluetoothManager mBluetoothManager;
	private Context mContext;
	private BroadcastReceiver mReceiver;

	/**
	 * Service holding the notify (fff1) and write (fff2) characteristics; 2902 is the standard
	 * Client Characteristic Configuration descriptor, written to enable notifications.
	 */
	private static final String UUID_SERVICE_YMETECH = "0000fff0-0000-1000-8000-00805f9b34fb";
	private static final String UUID_YMETECH_READ = "0000fff1-0000-1000-8000-00805f9b34fb";
	private static final String UUID_YMETECH_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
	private static final String UUID_YMETECH_Descriptor = "00002902-0000-1000-8000-00805f9b34fb";

	private BluetoothGattService bleGattService;
	private BluetoothGattCharacteristic bleNotifyCharacteristic,
			bleWriteCharacteristic;
	private BluetoothGattDescriptor bleGattDescriptor;
	private IDeviceConnectStateCallBack mDeviceConnectStateCallBack;
	private IMeasurementResultCallBack mMeasurementResultCallBack;

	public static final int STATE_NONE = 0; // 未连接
	public static final int STATE_CONNECTING = 1; // 正在连接
	public static final int STATE_CONNECTED = 2; // 已连接

	private Handler mmHandler;

	/**
	 * Static and read without locking from GATT callbacks and delayed tasks, as well as from the
	 * synchronized methods.
	 */
	private static int mState;

	public BTMeasure(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * @Title : initialize
	 * @Description : 初始化
	 * @return boolean
	 */
	public boolean initialize() {
		// The manager is fetched only once, but the adapter below is re-read on every call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);

			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		// Any switch to STATE_ON, including one caused by startBPMeasurement's enable(), waits 1.5
		// s on the receiver's thread and then starts a scan; other states are ignored.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();

				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					int state = intent.getIntExtra(
							BluetoothAdapter.EXTRA_STATE, -1);
					switch (state) {
					case BluetoothAdapter.STATE_ON:
						if (D)
							Log.i(TAG, "Event： Bluetooth  is ennabled");
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						findBleDevice();
						break;
					}
				}

			}
		};

		IntentFilter ennableFilter = new IntentFilter();

		ennableFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// The receiver stays registered until close or quit unregisters it.
		mContext.registerReceiver(mReceiver, ennableFilter);

		return true;
	}

	/**
	 * 
	 * @Title : setState
	 * @Description :将BluetoothGatt的测量状态与设备连接状态统一。方便操作
	 * @param state
	 */
	private synchronized void setState(int state) {
		// Most state changes go through here so the listener hears them; onDescriptorWrite's
		// STATE_NONE branch, close and quit assign mState directly and notify nobody.
		mState = state;
		if (mDeviceConnectStateCallBack != null) {
			mDeviceConnectStateCallBack.onConnectStateChange(state);
		}

	}

	/**
	 * 
	 * @Title : setDebugMode
	 * @Description : 设置调试模式
	 * @param isdebug 是否开启debug模式
	 */
	public void setDebugMode(boolean isdebug) {
		D = isdebug;
	}

	/**
	 * Sets SCAN_PERIOD in milliseconds; for example, 10000 makes the next findBleDevice scan last
	 * 10 s.
	 */
	public void setDebugMode(long SCAN_DEVICE_TIME) {
		SCAN_PERIOD = SCAN_DEVICE_TIME;
	}

	/**
	 * 
	 * @Description: 只连接设备，不开始测量
	 */
	private Boolean onlyConnect = Boolean.valueOf(false);

	/**
	 * startBPMeasurement resets onlyConnect to false, so the flag must be set after it;
	 * onDescriptorWrite then skips the B command. If already connected, the call still sends B.
	 */
	public void onlyConnect() {
		startBPMeasurement();
		onlyConnect = true;
	}

	/**
	 * 
	 * @Title : startBPMeasurement
	 * @Description : 开始测量，未连接时先连接设备
	 */
	public synchronized void startBPMeasurement() {
		onlyConnect = false;
		// Three cases: a connection in progress is left alone, a missing connection is started,
		// and an established one gets the B command at once.
		if (mState == STATE_CONNECTING) {
			if (D)
				Log.i(TAG, "startBPMeasurement  state connecting  ");
		} else if ((mState == STATE_NONE) || mBluetoothGatt == null
				|| bleWriteCharacteristic == null) {
			if (D)
				Log.i(TAG, "startBPMeasurement, state none ");
			setState(STATE_CONNECTING);// 将事件同步
			// With Bluetooth off it is switched on, and normally the registered receiver starts
			// the scan on STATE_ON. Only when neither context nor receiver exists does this thread
			// sleep 5 s and check for itself.
			if ((mBluetoothAdapter != null) && (!mBluetoothAdapter.isEnabled())) {
				if (D)
					Log.i(TAG, "BT not enabled ,  start BT ");
				mBluetoothAdapter.enable();// 打开蓝牙后开始查找设备
				if (mContext == null && mReceiver == null) {
					try {
						Thread.sleep(btEnnableWaitTime);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (mBluetoothAdapter.isEnabled()) {
						if (D)
							Log.i(TAG, "bluetooth enabled,findBleDevice ");
						findBleDevice();
					} else {
						setState(STATE_NONE);
					}
				}
			} else if (mBluetoothGatt != null) {
				// An existing GATT is reconnected instead of scanning again; the delayed task
				// drops the state to STATE_NONE if it is still STATE_CONNECTING after 7 s.
				if (D)
					Log.i(TAG, "mBluetoothGatt isnt null, Gatt.connect()");
				isfirst = true;
				mBluetoothGatt.connect();
				if (mmHandler == null) {
					mmHandler = new Handler();
				}
				mmHandler.postDelayed(new Runnable() {// 7秒后仍在连接中则恢复为未连接状态
							@Override
							public void run() {
								if (D)
									Log.i(TAG,
											"BluetoothGatt.connect() 7 seconds after,state:"
													+ mState);
								if (mState == STATE_CONNECTED) {
									return;
								} else if (mState == STATE_CONNECTING) {
									if (D)
										Log.i(TAG,
												"BluetoothGatt.connect() failed");
									setState(STATE_NONE);
								}

							}
						}, 7000);
			} else {
				if (D)
					Log.i(TAG, "mBluetoothGatt is null, findBleDevice");
				isfirst = true;
				findBleDevice();
			}
		} else if (mState == STATE_CONNECTED) { // 已连接到设备
			if (D)
				Log.i(TAG, "startBPMeasurement  state connected,send 40 cmd");
			try {
				// The listener hears STATE_CONNECTED again even though the state is unchanged.
				if (mDeviceConnectStateCallBack != null)
					mDeviceConnectStateCallBack.onConnectStateChange(mState);
				isfirst = true;
				// parseInt("B", 16) is 11, written as one unsigned byte at offset 0; with isfirst
				// true, its write completion sends A (10).
				bleWriteCharacteristic.setValue(Integer.parseInt("B", 16),
						BluetoothGattCharacteristic.FORMAT_UINT8, 0);
				mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
				// Pauses for restTime (200 ms by default) on the caller's thread after queuing the
				// write.
				takeARest();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure here, such as a null characteristic or GATT, resets the state so
				// that the next start reconnects.
				setState(STATE_NONE);
			}
		}
	}

	/**
	 * 
	 * @Title : stopBPMeasurement
	 * @Description : 停止测量
	 */
	public synchronized void stopBPMeasurement() {
		if (mState == STATE_CONNECTING) { // 连接中停止测量，则将状态恢复为未连接状态
			setState(STATE_NONE);
		} else if (mState == STATE_CONNECTED) {
			if (D)
				Log.i(TAG, "stopBPMeasurement,send cmd");
			// Clearing isfirst first keeps onCharacteristicWrite from following this B with an A
			// command, unlike the start path.
			isfirst = false;
			bleWriteCharacteristic.setValue(Integer.parseInt("B", 16),
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
		}
	}

	private static final String TAG = "kang.BTMeasurement";

	/**
	 * 
	 * @Title : findBleDevice
	 * @Description : 开关BT时可以重新搜索设备
	 */
	public synchronized void findBleDevice() {
		if (D)
			Log.i(TAG, "start findBleDevice()");

		// new Handler() binds to the calling thread's Looper, so the first call must come from a
		// thread that has one.
		if (mmHandler == null) {
			mmHandler = new Handler();
		}
		// 搜索固定时间后停止
		mmHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (D)
					Log.i(TAG, SCAN_PERIOD + "seconds after stopLeScan");
				// The scan is stopped whether or not the device was found; a found device has
				// already stopped it in onLeScan.
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				if (mState == STATE_CONNECTED) { // 已经连接到设备
					return;
				} else if (mState == STATE_CONNECTING) {
					if (D)
						Log.i(TAG, "CONNECTING but no scan device set state none");
					// A non-null GATT means onLeScan found the device, so the connection attempt
					// goes on and its callbacks settle the state.
					if (mBluetoothGatt == null) {
						setState(STATE_NONE);
					}
				}
			}
		}, SCAN_PERIOD);

		// The timeout is posted before the scan starts, and each call adds its own stop task.
		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		// LeScanCallback 它将返回所搜索到的每个蓝牙设备，当所需要的设备被找到的时候，调用 stopLeScan() 来停止搜索。

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			if (D)
				Log.i(TAG, "find a device");
			if (null == device) {
				return;
			}
			// Only a device whose advertised name equals YMETECH, ignoring case, is used; a null
			// name fails this test.
			if ("YMETECH".equalsIgnoreCase(device.getName())) {
				if (D)
					Log.i(TAG, "find kang device:YMETECH" + ",address:"
							+ device.getAddress() + device.getName());
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				// The previous GATT is closed before the static field is overwritten with the new
				// connection.
				if (mBluetoothGatt != null) {
					mBluetoothGatt.close();
				}
				// autoConnect false asks for a direct connection; its results arrive in
				// mGattCallback.
				mBluetoothGatt = device.connectGatt(mContext, false,
						mGattCallback);
			}

		}
	};

	/**
	 * 
	 * @Title : setDeviceConnectStatusCallBack
	 * @Description : 向模块外提供获取设备连接事件的选项
	 * @param deviceConnectStatus
	 */
	public void setDeviceConnectStatusCallBack(
			IDeviceConnectStateCallBack deviceConnectStatus) {
		mDeviceConnectStateCallBack = deviceConnectStatus;
	}

	/**
	 * 
	 * @Title : setMeasurementResultCallBack
	 * @Description : 向模块外提供获取测量结果的选项
	 * @param measurementResult
	 */
	public void setMeasurementResultCallBack(
			IMeasurementResultCallBack measurementResult) {
		mMeasurementResultCallBack = measurementResult;
	}

	/**
	 * 
	 * @Title : takeARest
	 * @Description : 线程延时函数
	 */
	private void takeARest() {
		try {
			Thread.sleep(restTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// BluetoothGattCallback：接收连接状态、服务发现以及读写设备数据的结果
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		// 当连接到或者断开 GATT 服务器, 调用此回调函数
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			if (D)
				Log.i(TAG, "Connection State  Change:" + newState);
			// A connection only starts service discovery; listeners get STATE_CONNECTED later,
			// when onDescriptorWrite sees notifications enabled.
			if (newState == BluetoothProfile.STATE_CONNECTING) {
				Log.i(TAG, "please wait  connecting");
			} else if (newState == BluetoothProfile.STATE_CONNECTED) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (D)
					Log.i(TAG, "Connected to GATT server.");
				Log.i(TAG,
						"Attempting to start service discovery:"
								+ gatt.discoverServices());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (D)
					Log.i(TAG, "Disconnected from GATT server.");
				// Resetting isfirst means the next B command after a reconnect is followed by A
				// again.
				isfirst = true;
				setState(STATE_NONE);
			}
		}

		/**
		 * 
		 * @Title : onServicesDiscovered
		 * @Description :获取到设备服务后的回调函数，取得服务和特征值并打开通知
		 * @param gatt
		 * @param status
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (D)
					Log.i(TAG, "get Service Charact  from  GATT ");
				try {
					// If the service is absent, the getCharacteristic call throws and the catch
					// below resets the state.
					bleGattService = gatt.getService(UUID
							.fromString(UUID_SERVICE_YMETECH));

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					bleNotifyCharacteristic = bleGattService.getCharacteristic(UUID
							.fromString(UUID_YMETECH_READ));

					// 先睡一会
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					bleWriteCharacteristic = bleGattService.getCharacteristic(UUID
							.fromString(UUID_YMETECH_WRITE));
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The descriptor is looked up before the null check, so a missing notify
					// characteristic also ends in the catch.
					bleGattDescriptor = bleNotifyCharacteristic.getDescriptor(UUID
							.fromString(UUID_YMETECH_Descriptor));

					if ((bleGattService == null)
							|| (bleNotifyCharacteristic == null)
							|| (bleWriteCharacteristic == null)) {
						setState(STATE_NONE);
					} else {
						// 先睡再设置
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Notification needs both the local registration and writing
						// ENABLE_NOTIFICATION_VALUE to the descriptor on the device;
						// onDescriptorWrite runs when that write completes.
						gatt.setCharacteristicNotification(
								bleNotifyCharacteristic, true);
						bleGattDescriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(bleGattDescriptor);
					}
				} catch (Exception e) {
					e.printStackTrace();
					setState(STATE_NONE);
				}

			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
				setState(STATE_NONE);
			}
		}

		/**
		 * 
		 * @Title : onCharacteristicWrite
		 * @Description :<pre>
		 *              当数据发送到设备后被调用此回调函数，首次写入后发送A指令
		 *              </pre>
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (D)
				Log.i(TAG, "write characteristic success  status:" + status);
			// Only the first write after isfirst is set gets an answer: B (11) completes, this
			// sends A (10) and clears isfirst, so A's own completion does nothing more. The status
			// is only logged.
			if (isfirst) {
				isfirst = false;
				if (D)
					Log.i(TAG, "onCharacteristicWrite send   A  cmd");
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					bleWriteCharacteristic.setValue(
							Integer.parseInt("A", 16),
							BluetoothGattCharacteristic.FORMAT_UINT8, 0); // 发送A指令
					mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
				} catch (Exception e) {
					e.printStackTrace();
					setState(STATE_NONE);
				}
			}
		}

		/**
		 * 
		 * @Title : onCharacteristicChanged
		 * @Description :当所注册的 Characteristic 有所变化的时候，会返回的回调函数，在此解析测量结果
		 * @param gatt
		 * @param characteristic
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			if (D)
				Log.i(TAG, "byte[] from device  size:" + data.length);
			// Only 6-byte notifications are parsed and others are ignored; bytes 0, 1 and 5 are
			// not read.
			if ((data != null) && (data.length == 6)) {
				if (D)
					Log.i(TAG, " onCharacteristicChanged:return result");
				BPMeasurementInfo bpmi = new BPMeasurementInfo();
				// data[2] = 脉率(bpm)
				// data[3] = 收缩压(mmHg)
				// data[4] = 舒张压(mmHg)，出错时为错误码

				bpmi.setPulseValue(Utils.bytesToInt(data[2]));
				bpmi.setSbpValue(Utils.bytesToInt(data[3]));
				bpmi.setDbpValue(Utils.bytesToInt(data[4]));
				// The diastolic byte doubles as an error code: 0xE2 gives 226, flag 2 and the
				// matching message, while a value of 80 gives flag 1.
				if (Utils.isCheckError(bpmi.getDbpValue())) {
					bpmi.setMeasFlag(2);
					bpmi.setNote(Utils.getCheckErrorMSG(bpmi.getDbpValue()));
				} else {
					bpmi.setMeasFlag(1);
				}

				if (D)
					Log.i(TAG, " BPMeasurement restult info:" + bpmi.toString());
				if (mMeasurementResultCallBack != null)
					mMeasurementResultCallBack.OnDataAvailable(bpmi);

			}
		}

		/**
		 * 
		 * @Title : onDescriptorWrite
		 * @Description : 通知打开后设置为已连接，非只连接时发送B指令
		 * @param gatt
		 * @param descriptor
		 * @param status
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			if (D)
				Log.i(TAG, "write Descriptor success status:" + status);

			// A pending connection is promoted and the listener is told. STATE_NONE, reached after
			// the 7 s timeout or a stop while connecting, becomes connected silently.
			// STATE_CONNECTED is left alone.
			if (mState == STATE_CONNECTING) {
				if (onlyConnect) {
					if (D)
						Log.i(TAG, "only  connect");
					isfirst = false;
				} else {
					if (D)
						Log.i(TAG, "send ble cmd  11 ");
					// With isfirst set, this B's write completion sends A.
					isfirst = true;
					bleWriteCharacteristic.setValue(Integer.parseInt("B", 16),
							BluetoothGattCharacteristic.FORMAT_UINT8, 0); // 发送B指令
					gatt.writeCharacteristic(bleWriteCharacteristic);
				}
				setState(STATE_CONNECTED);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (mState == STATE_NONE) {
				mState = STATE_CONNECTED;
				if (D)
					Log.i(TAG, "STATE_NONE only set STATE_CONNECTED");
				isfirst = false;
			}

		}

	};

	/**
	 * Unlike quit, also switches Bluetooth off. It calls isEnabled on the adapter, so initialize
	 * must have obtained one first. The state is assigned directly, so the listener is not told.
	 */
	public void close() {
		isfirst = true;
		mState = STATE_NONE;

		if (mBluetoothAdapter.isEnabled())
			mBluetoothAdapter.disable();

		if (mContext != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; the exception is swallowed, and the nulled context stops a second
				// attempt.
				mContext.unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mContext = null;
		}
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;

	}

	/**
	 * Releases the GATT and the receiver but leaves Bluetooth on; like close, it resets isfirst
	 * and the state without telling the listener.
	 */
	public void quit() {
		isfirst = true;
		mState = STATE_NONE;
		// Without a GATT only the receiver is unregistered.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}

		if (mContext != null) {
			try {
				mContext.unregisterReceiver(mReceiver);
			} catch (Exception e) {

			}
			mContext = null;
		}

	}
}

/*
 * Abstract base for one BLE device: it owns a BleGattService, turns the service's handler messages
 * into subclass callbacks, and writes commands to one characteristic. A subclass sets activity and
 * address before calling init(), which builds the service with this handler and starts connecting.
 * Service discovery resolves the characteristic from the subclass UUIDs and turns on its
 * notifications. A disconnect triggers a reconnect to the same address. stop() tears everything
 * down.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class BleDevice2 {
	private static final String tag = "BLEDevice";
	/**
	 * Each case maps one BleGattService message code to subclass callbacks, run on the thread
	 * whose Looper this Handler was created on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 272:
				Log.e(tag, "已接受 ACTION_GATT_CONNECTED ");
				onConnecting();
				break;
			case 273:
				Log.e(tag, "已接受 ACTION_GATT_DISCONNECTED ");
				onDisconnected();
				onClosed();
				// stop() nulls gattService, so after it no reconnect is attempted here.
				if (gattService != null) {
					boolean ret = gattService.connect(BleDevice2.this.address);
					Log.e(tag, "disConnected restart connect to remote device = " + ret);

				}
				break;
			case 274:
				Log.e(tag, "已接受 ACTION_GATT_SERVICES_DISCOVERED ");
				if (gattService != null) {
					// Stays null when the service or characteristic is absent; setNotification
					// then only logs, and both send methods skip writing.
					characteristic = gattService
							.getCharacteristic(getServiceUuid(), getCharacteristicUuid());
					gattService.setNotification(characteristic, true);
				}

				onParsing();
				break;

			case 275:
				Log.e(tag, "已接受 ACTION_DATA_AVAILABLE ");
				onReceiveStart();
				try {
					// Any exception from the subclass parser goes to onParseFailed; either way the
					// state returns to onConnecting.
					onDataReceived((String) msg.obj);
					onConnecting();
					break;

				} catch (Exception e) {
					onParseFailed();
					onConnecting();
					break;
				}
			}

		}

	};

	protected Activity activity;
	protected BluetoothGattCharacteristic characteristic;
	protected String address;
	private BleGattService gattService;

	public void init() {
		Log.e(tag, "初始化 Init()");
		gattService = new BleGattService(activity, handler);
		if (!gattService.initialize()) {
			Log.e(tag, "Unable to initialize Bluetooth");
			return;
		}
		onConnected();
		gattService.connect(this.address);

	}

	protected void sendString(String string) {
		if (this.characteristic != null){
			// Writes only when the characteristic allows write with or without response; otherwise
			// the data is dropped without notice.
			int properties = this.characteristic.getProperties()
					& (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
			if (properties > 0) {
				this.characteristic.setValue(0, 17, 0);
				this.characteristic.setValue(string.getBytes());

				this.gattService.writeCharacteristic(this.characteristic);
			}
		}
	}

	protected void sendBytes(byte[] bytes) {
		if (this.characteristic != null){
			int properties = this.characteristic.getProperties()
					& (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
			if (properties > 0) {
				this.characteristic.setValue(bytes);
				Log.e(tag, "sendCommad...");
				this.gattService.writeCharacteristic(this.characteristic);
			}
		}
	}

	/**
	 * Needs a prior init(), since gattService is used without a null check.
	 */
	public void stop() {
		address = null;
		gattService.disconnect();
		gattService.close();
		gattService = null;
		characteristic = null;
		Log.e(tag, "stop");
	}

	abstract public String getCharacteristicUuid();

	abstract public String getServiceUuid();

	abstract public void onConnected();

	abstract public void onConnecting();

	abstract public void onDisconnected();

	abstract public void onClosed();

	abstract public void onParsing();

	// 开始接收数据
	abstract public void onReceiveStart();

	// 数据接收完毕
	abstract public void onDataReceived(String message);

	// 数据解析失败
	abstract public void onParseFailed();


}

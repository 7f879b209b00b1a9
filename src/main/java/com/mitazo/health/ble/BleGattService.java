/*
 * Wraps one Android GATT connection and reports its events to a Handler as Message codes: 272
 * connected, 273 disconnected, 274 services discovered, 275 characteristic data. Callers run
 * initialize() before connect(). connect() reuses the existing BluetoothGatt when the address
 * matches; otherwise it opens a new one bound to gattCallback. On connect the callback starts
 * service discovery, and reads and notifications are turned into a String obj by
 * broadcastCharacteristic. close() drops the gatt, the remembered address and the handler, so no
 * further messages reach the caller.
 */
package com.mitazo.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public class BleGattService {
	private static final String tag = "BLEService";
	public final static UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	private Context context;
	/**
	 * Tracks the last BluetoothProfile state set by connect() and the connection callbacks.
	 */
	private int connectionState = 0;

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String deviceAddress;
	private BluetoothGatt bluetoothGatt;
	private Handler handler;
	/**
	 * The platform calls these methods on a binder thread; they only post Messages, so the
	 * receiving code runs on the handler's own thread.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
			Log.e(tag, "onConnectionStateChange()");
			// A message is obtained for every state change but sent only for CONNECTED or
			// DISCONNECTED; other states such as connecting post nothing.
			Message message = Message.obtain();
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connectionState = BluetoothProfile.STATE_CONNECTED;

				message.what = 272;
				sendMessage(message);
				Log.e(tag, "Connected to GATT server.");
				// discoverServices() is called inside this log statement, so removing the log line
				// would stop discovery and no 274 message would follow.
				Log.e(tag, "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connectionState = BluetoothProfile.STATE_DISCONNECTED;
				message.what = 273;

				Log.e(tag, "Disconnected from GATT server.");
				sendMessage(message);
			}
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
			Log.e(tag, "onServicesDiscovered()");
			// A failed discovery posts nothing, so the device is left without a characteristic
			// until the next connection.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Message message = Message.obtain();
				message.what = 274;
				sendMessage(message);
			} else {
				Log.e(tag, "onServicesDiscovered received: " + status);
			}
		}

		// Reads and notifications share code 275, so the receiver cannot tell them apart.
		@Override
		public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
			Log.e(tag, "onCharacteristicRead()");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastCharacteristic(275, characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			Log.e(tag, "onCharacteristicChanged()");
			broadcastCharacteristic(275, characteristic);
		}

		// Write results are only logged; status is not checked and nothing reaches the handler.
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.e(tag, "onCharacteristicWrite()");
		}
	};
	
	public BleGattService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * For the heart-rate characteristic, obj is the decimal reading taken at offset 1. It is read
	 * as UINT16 when bit 0 of the value's flags byte is set, else as UINT8. For any other characteristic,
	 * obj is the bytes decoded with the default charset, a newline, then upper-case hex with a
	 * trailing space. For example, bytes 4F 4B give "OK\n4F 4B ". An empty or null value still
	 * posts 275 with a null obj.
	 */
	private void broadcastCharacteristic(int what, BluetoothGattCharacteristic characteristic) {
		Message message = Message.obtain();
		message.what = what;
		// Only the UUID constant above takes the heart-rate path; every other characteristic takes
		// the text-and-hex path.
		if (HEART_RATE_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
			int flag;
			final byte[] value = characteristic.getValue();
			if (value != null && value.length > 0 && (value[0] & 1) != 0) {
				flag = BluetoothGattCharacteristic.FORMAT_UINT16;// 心率格式为16位
				Log.d(tag, "Heart rate format UINT16.");
			} else {
				flag = BluetoothGattCharacteristic.FORMAT_UINT8;// 心率格式为8位
				Log.d(tag, "Heart rate format UINT8.");
			}
			final Integer heartRate = characteristic.getIntValue(flag, 1);
			Log.d(tag, String.format("Received heart rate: %d", heartRate));
			if (heartRate != null)
				message.obj = String.valueOf(heartRate);
		} else {
			final byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				String text = new String(data) + "\n" + stringBuilder.toString();
				message.obj = text;
			}
		}
		sendMessage(message);
	}

	/**
	 * After close() has nulled handler, messages are dropped here instead of sent.
	 */
	private void sendMessage(Message message){
		if(handler != null)
			handler.sendMessage(message);
	}

	/**
	 * Returns null until connect() has created a gatt, or when either UUID is not found;
	 * UUID.fromString throws on a malformed string.
	 */
	public BluetoothGattCharacteristic getCharacteristic(String serviceUuid, String characteristicUuid) {
		if (bluetoothGatt == null)
			return null;
		BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceUuid));
		if (gattService != null)
			return gattService.getCharacteristic(UUID.fromString(characteristicUuid));
		else
			return null;

	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		String text;
		if (this.bluetoothAdapter == null || bluetoothGatt == null) {
			text = "BluetoothAdapter not initialized";
		} else {
			// Only starts the write; completion is reported later to onCharacteristicWrite.
			bluetoothGatt.writeCharacteristic(characteristic);
			text = "writeCharacteristic";

		}
		Log.e(tag, text);
	}

	public void setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		if (bluetoothAdapter == null || bluetoothGatt == null || characteristic == null) {
			Log.e(tag, "BluetoothAdapter not initialized");
		} else {
			Log.e(tag, "setCharacteristicNotification");
			// This call only turns on local delivery to onCharacteristicChanged.
			bluetoothGatt.setCharacteristicNotification(characteristic, enable);
			// Enable notifications through the client characteristic configuration descriptor.
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(descriptor);
				Log.e(tag, "writeDescriptor");
			}
		}
	}

	/**
	 * The BluetoothManager is cached across calls but the adapter is fetched each time; a false
	 * result leaves bluetoothAdapter null, so connect() refuses to run.
	 */
	public boolean initialize() {
		String text;
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				text = "Unable to initialize BluetoothManager.";
				Log.e(tag, text);
				return false;
			}
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			text = "Unable to obtain a BluetoothAdapter.";

			Log.e(tag, text);
			return false;
		}
		return true;
	}

	public boolean connect(final String address) {
		String text;
		if (bluetoothAdapter == null || address == null) {
			text = "BluetoothAdapter not initialized or unspecified address.";
			Log.e(tag, text);
			return false;
		}

		// Previously connected device.  Try to reconnect.
		if (!(deviceAddress == null || !address.equals(deviceAddress) || bluetoothGatt == null)) {
			Log.e(tag, "Trying to use an existing mBluetoothGatt for connection.");
			// Reconnects the existing client; a false result is returned without falling back to a
			// new gatt.
			if (bluetoothGatt.connect()) {
				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		// getRemoteDevice throws IllegalArgumentException for a malformed address rather than
		// returning null.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			text = "Device not found.  Unable to connect.";
			Log.e(tag, text);
			return false;
		}
		// We want to directly connect to the device, so we are setting the autoConnect
		// parameter to false.
		bluetoothGatt = device.connectGatt(context, false, gattCallback);
		Log.e(tag, "Trying to create a new connection.");
		// The address is remembered only once a gatt exists, which is what enables the reuse
		// branch on the next call with it.
		deviceAddress = address;
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;

	}


	/**
	 * Keeps the gatt open, so a later connect() with the same address can reuse it; the 273
	 * message follows asynchronously from the callback.
	 */
	public void disconnect() {
		String text;
		if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
			text = "BluetoothAdapter not initialized";
		} else {
			this.bluetoothGatt.disconnect();
			text = "disconnect";
		}
		Log.e(tag, text);
	}

	/**
	 * With no gatt this returns early and the handler stays set; otherwise the handler is dropped
	 * as well.
	 */
	public void close() {
		if (this.bluetoothGatt == null)return;

		this.bluetoothGatt.close();
		this.bluetoothGatt = null;
		this.deviceAddress = null;
		this.handler = null;
		Log.e(tag, "close");
	}
}

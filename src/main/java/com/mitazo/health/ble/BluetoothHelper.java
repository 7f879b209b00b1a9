/*
 * Static helpers for classic Bluetooth discovery, saved device addresses and device-name checks.
 * startScan registers one receiver for found-device and discovery-finished broadcasts and keeps
 * the caller's map of preference key to address. Discovery is restarted each time it finishes, so
 * scanning runs until stopScan. When a found address is in the map, the receiver broadcasts the
 * action that getSavedAction gives for its key and stops the scan. Addresses are stored in and
 * read from the shared preferences of AppPreferences.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mitazo.health.ui.DeviceListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BluetoothHelper {
	/**
	 * True between startScan and stopScan; it guards unregisterReceiver, which throws if the
	 * receiver is not registered.
	 */
	private static boolean scanning;
	/**
	 * Maps a preference key, as understood by getSavedAction, to a device address; null outside a
	 * scan.
	 */
	private static Map<String, String> deviceAddresses;
	private final static BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//发现新设备

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.e("BTHelper", device.getName() + " " + device.getAddress());
				// Matching is by value, so one address saved under several keys sends one
				// broadcast per key; the loop keeps its own iterator after stopScan clears the
				// field.
				if (deviceAddresses.containsValue(device.getAddress())) {
					for (Map.Entry<String, String> entry : deviceAddresses.entrySet()) {
						//取出已经配对的设备的地址
						//如果等于
						if (entry.getValue().equals(device.getAddress())) {
							Log.e("BTHelper", "onReceive() returned: ");
							//发送广播，连接， 程序自动连接
							context.sendBroadcast(new Intent(BluetoothHelper.getSavedAction(entry.getKey())));
							//停止扫描
							BluetoothHelper.stopScan(context);
						}
					}
				}

				//蓝牙发现结束
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Restarting discovery here keeps the scan going until an address matches or
				// stopScan is called.
				Log.e("BTHelper", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
				//蓝牙扫描设备
				BluetoothAdapter.getDefaultAdapter().startDiscovery();
			}
		}
	};

	public static boolean hasBleFeature(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	//--------------------------------扫描设备---------------------------------------------------------------

	public static void startScan(Context context, Map<String, String> map) {
		// Returns without registering anything when either argument is null.
		if (context == null || map == null) {
			return;
		}
		Log.e("BTHelper", "startScan....");
		scanning = true;
		// The map is kept by reference and read by the receiver until stopScan.
		BluetoothHelper.deviceAddresses = map;
		IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		//发现设备
		context.registerReceiver(scanReceiver, intentFilter);

		//蓝牙搜索结束
		intentFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registering the same receiver again adds this filter; the single unregisterReceiver in
		// stopScan removes both.
		context.registerReceiver(scanReceiver, intentFilter);
		//开始搜索蓝牙
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
	}

	public static void stopScan(Context context) {
		Log.e("BTHelper", "stopScan....");
		//停止扫描
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

		// The flag makes a second stopScan, such as the one issued from the receiver, skip
		// unregistering.
		if (scanning) {
			context.unregisterReceiver(scanReceiver);
			scanning = false;
		}
		deviceAddresses = null;
	}

	//开启蓝牙
	public static void enableBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.enable();
		}
	}

	/**
	 * The chosen device comes back through the activity's onActivityResult with request code 264.
	 */
	public static void openDeviceList(Activity activity, String key, String address, boolean ble) {
		Intent intent = new Intent(activity, DeviceListActivity.class);
		intent.putExtra("address_key", address);
		intent.putExtra("name_key", key);
		intent.putExtra("BLE", ble);

		activity.startActivityForResult(intent, 264);
	}
	//保存地址
	public static void saveAddress(String key, String address) {
		// commit() writes synchronously and blocks until the value is stored.
		AppPreferences.getInstance().getPreferences().edit().putString(key, address).commit();
	}
	//读取保存的地址
	public static String getSavedAddress(String key) {
		// Returns null when nothing is saved under the key.
		return AppPreferences.getInstance().getPreferences().getString(key, null);
	}

	/**
	 * The argument is matched against fixed key strings, and the scan receiver passes map keys
	 * here; any other value returns null.
	 */
	public static String getSavedAction(String address) {
		String action = null;
		if ("AetAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_TWJ_ACTION";

		} else if ("AetAddress_4".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_TWJ_4_ACTION";

		} else if ("YwcHandeAddress_4".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_YWC_4_ACTION";

		} else if ("YwcAddress_LX".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_YWC_LX_ACTION";

		} else if ("Bp3mAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BP3M_ACTION";

		} else if ("BPAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BP_ACTION";

		} else if ("BeneCheckAddress_4".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_4_ACTION";

		} else if ("ML1Address".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XTY_ML1_ACTION";

		} else if ("CardiochekAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XTY_CARDIOCHEK_ACTION";

		} else if ("BeneCheckAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_ACTION";

		} else if ("BEIRUIAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BEIRUI_ACTION";

		} else if ("EmpAddress".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_FXY_EMP_ACTION";

		} else if ("ChipseaBLEAddress_4".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_TZC_CHIPSEABLE_ACTION";

		} else if ("JZTName_4".equals(address)) {
			action = "BLUETOOCH_SAVED_ADDRESS_JZT_ACTION";

		}
		return action;
	}
	public static BluetoothDevice getRemoteDevice2(String address){
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
	}
	public static boolean isBeneCheck(String str) {
		// Case-sensitive check for three spellings, so an all-caps name returns false; a null str
		// throws.
		return str.contains("BeneCheck") || str.contains("Benecheck") || str.contains("benecheck");
	}
	public static boolean isCardioChekDevice(String str) {
		// Exact, case-sensitive match against three names; a name with extra characters returns
		// false.
		List<String> list = new ArrayList<String>();
		list.add("CardioChek-Meter");
		list.add("CardioCheck-Meter");
		list.add("SPP-CA");
		return list.contains(str);
	}
	public static boolean isCc41a(String str) {
		List<String> list = new ArrayList<String>();
		list.add("CC41-A");
		return list.contains(str);
	}
	public static boolean isChipseaDevice(String str) {
		List<String> list = new ArrayList<>();
		list.add("Chipsea-BLE");
		return list.contains(str);
	}
	public static String removeWhitespace(String data) {
		// Removes runs of two or more whitespace characters and any single tab, CR or LF, while a
		// lone space stays; for example "a  b\tc d" becomes "abc d".
		Pattern pattern = Pattern.compile("\\s{2,}|\t|\r|\n");
		return pattern.matcher(data).replaceAll("");
	}
}

/*
 * Both scan paths feed add, which skips addresses already listed, so the address list and the
 * adapter rows grow in step and a list position indexes both. Scanning starts in onCreate and runs
 * until onDestroy, which stops only the path that was started.
 */
package com.mitazo.health.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitazo.health.ble.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the Bluetooth device for a key (BluetoothHelper.openDeviceList): scans (LE
 * when the extra BLE is true, else classic discovery), lists what it finds, and on a pick saves
 * the address under name_key and returns name_key and address_key.
 */
public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Null when the caller sent no name_key extra.
     */
    String key;
    boolean ble;
    /**
     * Runs parallel to the adapter rows, with one entry per distinct address.
     */
    final List<String> addresses = new ArrayList<>();
    ArrayAdapter<String> adapter;
    BluetoothLeScanner scanner;
    /**
     * Set only on the classic path, so onDestroy unregisters the receiver and cancels discovery
     * only when they were used.
     */
    boolean receiverRegistered;

    /**
     * An LE scan can report the same device many times; add drops the repeats.
     */
    final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            add(result.getDevice());
        }
    };

    final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                add(device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitazo_device_list);
        key = getIntent().getStringExtra("name_key");
        // LE scanning is the default when the extra is absent.
        ble = getIntent().getBooleanExtra("BLE", true);
        TextView title = findViewById(R.id.mitazo_device_title);
        title.setText("选择设备");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.mitazo_device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the list stays empty, but the screen still opens.
        if (bluetooth == null) {
            return;
        }
        if (ble) {
            scanner = bluetooth.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off, and then nothing is
            // scanned.
            if (scanner != null) {
                scanner.startScan(scanCallback);
            }
        } else {
            // The receiver is registered before discovery starts, so no found broadcast is missed.
            registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            receiverRegistered = true;
            bluetooth.startDiscovery();
        }
    }

    void add(BluetoothDevice device) {
        if (addresses.contains(device.getAddress())) {
            return;
        }
        addresses.add(device.getAddress());
        String name = device.getName();
        // A named device shows as its name, two spaces and the address; an unnamed one shows only
        // its address.
        adapter.add((name == null ? "" : name + "  ") + device.getAddress());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches an index here because add appends to both lists together.
        String address = addresses.get(position);
        BluetoothHelper.saveAddress(key, address);
        // name_key and address_key let the caller match the choice to the device it asked about.
        setResult(RESULT_OK, new Intent().putExtra("name_key", key).putExtra("address_key", address));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        if (receiverRegistered) {
            unregisterReceiver(foundReceiver);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
        super.onDestroy();
    }
}

/*
 * Puts one device in the shadow LE scanner, starts the picker with a saved-address key and the BLE
 * flag as extras, and checks that the scan fills the list and that a click both returns the
 * address and stores it under that key.
 */
package com.mitazo.health.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitazo.health.ble.AppPreferences;
import com.mitazo.health.ble.BluetoothHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device picker lists what the scan finds and returns the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void scannedDeviceIsListedPickedAndSaved() {
        // Assigned by hand before the picker runs and before the saved address is read back at the
        // end.
        AppPreferences.appContext = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on before the picker starts its scan.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
                adapter.getRemoteDevice("00:11:22:33:44:88"), ScanRecord.parseFromBytes(new byte[0]), -60, 1L));
        // name_key gives the key the choice is saved under, so JZTName_4 here is the key read back
        // at the end.
        Intent start = new Intent().putExtra("name_key", "JZTName_4").putExtra("BLE", true);
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.mitazo_device_list);

        // The single scan result makes exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The address is returned under address_key and, through the picker, saved under the key
        // it was given.
        assertEquals("00:11:22:33:44:88", shadowOf(picker).getResultIntent().getStringExtra("address_key"));
        assertEquals("00:11:22:33:44:88", BluetoothHelper.getSavedAddress("JZTName_4"));
    }
}

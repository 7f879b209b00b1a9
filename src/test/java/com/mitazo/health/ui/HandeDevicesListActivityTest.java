/*
 * Two tests drive the kit's device screen through the shadow Bluetooth stack: a device is put in
 * the LE scanner, a row is clicked, and the DeviceListActivity that click starts is built from the
 * very intent it was started with. The picker's answer is handed back with receiveResult, as
 * onActivityResult would receive it, after which the screen saves the address and opens the
 * device. The second test also feeds a GATT notification to the connection the screen made and
 * reads the decoded value from the result text.
 */
package com.mitazo.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitazo.health.ble.BluetoothHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

/**
 * Picking a kit device without a saved address lets the user choose one; the choice is kept and
 * the device connected.
 */
@RunWith(RobolectricTestRunner.class)
public class HandeDevicesListActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void unknownDeviceIsChosenSavedAndConnected() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice scale = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        // The name is set so the scan result looks like the scale the picker is asked to list.
        shadowOf(scale).setName("Chipsea-BLE");
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(scale, ScanRecord.parseFromBytes(new byte[0]), -50, 1L));
        // Profile values go in as extras; the second test passes them empty.
        Intent start = new Intent().putExtra("tall", "170").putExtra("age", "30").putExtra("gender", "男");
        ActivityController<HandeDevicesListActivity> controller =
                Robolectric.buildActivity(HandeDevicesListActivity.class, start).setup();
        HandeDevicesListActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.hande_device_list);

        shadowOf(list).performItemClick(0); // 体脂秤
        // With no saved address, the click starts the picker for a result instead of connecting.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(264, pick.requestCode);

        // the picker lists the scale its scan found; choosing it saves it and answers with it
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.mitazo_device_list)).performItemClick(0);
        // receiveResult finds the request code by the started intent, so passing pick.intent
        // delivers the picker's answer as the reply to that request.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The choice is saved under ChipseaBLEAddress_4, the key the screen uses for this row.
        assertEquals("00:11:22:33:44:55", BluetoothHelper.getSavedAddress("ChipseaBLEAddress_4"));
        // the scale's driver has started and reports its link state
        assertEquals("未连接...", ((TextView) screen.findViewById(R.id.hande_status)).getText().toString());
        // once saved, the device is opened directly
        shadowOf(list).performItemClick(0);
        // Null here means the second click started nothing for a result.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    /** 先德医疗 from the chat panel (uid, empty profile): the glucose meter found by the scan is picked, connected and read. */
    @Test
    public void glucoseMeterFoundByTheScanShowsItsReading() throws Exception {
        String uid = backend.logIn("13800019999", "褚九");
        // Checked against the backend only; the kit screen below is started directly with a uid
        // and empty profile fields.
        assertTrue(StubBackend.send("2/get_thirdparty_url", "uid", uid, "sessiontype", "2").contains("先德医疗")); // the chat room's panel offers the kit
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice meter = bluetooth.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(meter).setName("BeneCheck");
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(meter, ScanRecord.parseFromBytes(new byte[0]), -50, 1L));
        HandeDevicesListActivity kit = Robolectric.buildActivity(HandeDevicesListActivity.class,
                new Intent().putExtra("uid", "10001").putExtra("tall", "").putExtra("age", "").putExtra("gender", "")).setup().get();
        shadowOf((ListView) kit.findViewById(R.id.hande_device_list)).performItemClick(2); // 血糖仪

        ShadowActivity.IntentForResult pick = shadowOf(kit).getNextStartedActivityForResult();
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView found = picker.findViewById(R.id.mitazo_device_list);
        // A row reads the device name, two spaces, then the address.
        assertEquals("BeneCheck  00:11:22:33:44:77", found.getAdapter().getItem(0));
        shadowOf(found).performItemClick(0);
        shadowOf(kit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The first GATT connection the shadow recorded for the meter is the one the screen opened
        // after the pick.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        // The test data travels on a notify-only characteristic with this UUID, as the meter's
        // readings would.
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        data.setValue(new byte[]{0x24, 0x50, 0x43, 0x4C, 0x41, 0x6C, 0x00, 0x0D}); // $PCLA, 108 mg/dL
        // Calls the screen's own GATT callback the way a notification from the meter would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        // The decoded value reaches the view through the main looper, so its queued work is run
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        // 6C 00 is 108, and 108 divided by 18 gives the 6.0 shown.
        assertEquals("血糖 6.0mmol/L", ((TextView) kit.findViewById(R.id.hande_result)).getText().toString());
    }
}

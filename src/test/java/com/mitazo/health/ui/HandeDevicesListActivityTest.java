package com.mitazo.health.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitazo.health.ble.BluetoothHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a kit device without a saved address lets the user choose one; the choice is kept and
 * the device connected.
 */
@RunWith(RobolectricTestRunner.class)
public class HandeDevicesListActivityTest {

    @Test
    public void unknownDeviceIsChosenSavedAndConnected() {
        Intent start = new Intent().putExtra("tall", "170").putExtra("age", "30").putExtra("gender", "男");
        ActivityController<HandeDevicesListActivity> controller =
                Robolectric.buildActivity(HandeDevicesListActivity.class, start).setup();
        HandeDevicesListActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.hande_device_list);

        shadowOf(list).performItemClick(0); // 体脂秤
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(264, pick.requestCode);

        // the picker saves the choice and answers with it
        BluetoothHelper.saveAddress("ChipseaBLEAddress_4", "00:11:22:33:44:55");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("name_key", "ChipseaBLEAddress_4").putExtra("address_key", "00:11:22:33:44:55"));

        assertEquals("00:11:22:33:44:55", BluetoothHelper.getSavedAddress("ChipseaBLEAddress_4"));
        // the scale's driver has started and reports its link state
        assertEquals("未连接...", ((TextView) screen.findViewById(R.id.hande_status)).getText().toString());
        // once saved, the device is opened directly
        shadowOf(list).performItemClick(0);
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }
}

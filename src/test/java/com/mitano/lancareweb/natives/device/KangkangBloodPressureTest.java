/*
 * Plays a Bluetooth LE blood pressure meter against the device display screen. The screen is
 * opened at index 0 and its measure button starts a scan. The shadow adapter then reports a named
 * device to the single LE scan callback, and a notification on the fff1 characteristic delivers a
 * reading. That reading must appear on screen and in the page the upload opens. Opened at index 1,
 * the same screen instead loads a web page ending in the user's uid.
 */
package com.mitano.lancareweb.natives.device;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** DeviceDisplayActivity: the Kangkang A666B meter found by the scan measures, the reading is uploaded; 糖护士 is its server page. */
@RunWith(RobolectricTestRunner.class)
public class KangkangBloodPressureTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void scannedMeterMeasuresAndTheReadingIsUploaded() throws Exception {
        String uid = DeviceUser.logIn(backend, "13800014444", "褚四");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled before the screen is built and measured from.
        shadowOf(adapter).setEnabled(true);
        DeviceDisplayActivity kangkang = Robolectric.buildActivity(DeviceDisplayActivity.class,
                new Intent().putExtra("index", 0).putExtra("uid", uid)).setup().get();
        click(kangkang, R.id.btn_device_measure);
        BluetoothDevice meter = adapter.getRemoteDevice("44:55:66:77:88:99");
        shadowOf(meter).setName("YMETECH");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -40, new byte[0]);
        // The screen's connection shows up as the first GATT client opened on this device, and its
        // callback receives the notification below.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // These three values surface as systolic 118, diastolic 79 and pulse 72, both in the
        // result text and in the uploaded page checked below.
        read.setValue(new byte[]{0x55, 0x06, 72, 118, 79, 0}); // pulse, systolic, diastolic
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);

        TextView result = kangkang.findViewById(R.id.txt_device_result);
        // The result is awaited rather than read at once, because the reading arrives through the
        // scan and GATT callbacks.
        waitFor(() -> result.getText().toString().contains("收缩压 118"));
        // The url of the started display screen is fetched from the server, so the check sees what
        // the server stored for this user.
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("血压 118/79mmHg 心率 72"));

        DeviceDisplayActivity sugar = Robolectric.buildActivity(DeviceDisplayActivity.class,
                new Intent().putExtra("index", 1).putExtra("uid", uid)).setup().get();
        // At index 1 the screen shows a web view whose last url must be MAIN_URL plus the monitor
        // path, ending in this user's uid.
        assertTrue(shadowOf((WebView) sugar.findViewById(R.id.web_device)).getLastLoadedUrl()
                .equals(LCWebApplication.MAIN_URL + "mirelorglucosemonitor/controller:mirelorglucosemonitor-index/uid:" + uid));
    }
}

/*
 * Drives the two blood sugar meter screens under Robolectric against a stubbed backend. Each test
 * logs a user in and feeds a reading in the way its meter path delivers it. The first pushes a
 * named device and a JSON reading straight into the meter SDK's manager. The second plants an LE
 * scan result, waits for the screen to open GATT, then fires a Glucose Measurement notification
 * through the callback the screen registered. Each test then checks the screen's state text and
 * fetches the result page through the url handed to the display activity.
 */
package com.mitano.lancareweb.natives.health.bloodsugar;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.device.DeviceUser;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** Blood sugar from the Sinocare 2000 and Yuwell 760B meters: shown, uploaded with each meter's check sum, page opened. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Before
    public void bluetoothOn() {
        // Grants both the Bluetooth runtime rights and the location rights before any screen is
        // built, so no test meets a rights prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The adapter reports itself on for every screen set up after this.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Both meter screens put their reading into txt_state.
     */
    private static String state(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.txt_state)).getText().toString();
    }

    @Test
    public void sinocareReadingAfterAMealIsUploaded() throws Exception {
        // Login happens before the activity is built, so the user is in place when the screen
        // starts.
        DeviceUser.logIn(backend, "13800015555", "卫五");
        SinoCareBloodSugarActivity sinocare = Robolectric.buildActivity(SinoCareBloodSugarActivity.class).setup().get();
        // This is the only choice made before connecting, and the page's 餐后 label is asserted at
        // the end.
        click(sinocare, R.id.img_b);
        click(sinocare, R.id.btn_connection);
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:22:33:44:55:66");
        shadowOf(meter).setName("SN-4Y-2000");
        // The device goes to the SDK manager directly instead of through a scan, carrying the name
        // set just before.
        MulticriteriaSDKManager.handScanResult(meter);
        // Runs what the SDK callback posted to the main thread before the reading is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Only GLU's indicatorOriginalResult, 7.8, is given, and it must come out as 7.8mmol/L
        // both on screen and in the page.
        MulticriteriaSDKManager.handData(null, "04", "{\"type\":\"bloodGlucose\",\"result\":{\"GLU\":{\"indicatorOriginalResult\":7.8}}}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen text has two spaces after 血糖, while the page text checked below has one.
        assertEquals("血糖  7.8mmol/L", state(sinocare));
        // The intent that opened the display activity carries the url, which is posted to fetch
        // the page the upload produced.
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("血糖 7.8mmol/L 餐后"));
    }

    @Test
    public void yuwellMeterFoundByTheScanSendsAReading() throws Exception {
        DeviceUser.logIn(backend, "13800016666", "蒋六");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice meter = adapter.getRemoteDevice("C0:33:44:55:66:77");
        shadowOf(meter).setName("Yuwell Glucose");
        // The scan result exists before the screen does, so the screen's scan finds it once
        // connecting starts. The scan record is empty, so the name comes only from the device.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(meter, ScanRecord.parseFromBytes(new byte[0]), -50, 1L));
        YuYueBloodSugarActivity yuwell = Robolectric.buildActivity(YuYueBloodSugarActivity.class).setup().get();
        click(yuwell, R.id.btn_connection);
        // Waits until the screen has opened a GATT connection to this device, and the first one is
        // taken as the screen's.
        waitFor(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
                UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // GLS measurement: flags (concentration in kg/L), sequence 1, 2026-12-16 10:00:00, SFLOAT 112e-5 kg/L, capillary blood
        measurement.setValue(new byte[]{0x02, 0x01, 0x00, (byte) 0xEA, 0x07, 12, 16, 10, 0, 0, 0x70, (byte) 0xB0, 0x11});
        // Calls the screen's own GATT callback directly, as a meter notification would. No service
        // discovery or descriptor write is simulated.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        shadowOf(Looper.getMainLooper()).idle();
        // 112e-5 kg/L is 112 mg/dL, and at about 18 mg/dL per mmol/L that gives the expected 6.2.
        assertEquals("6.2mmol/L", state(yuwell));
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("血糖 6.2mmol/L"));
    }
}

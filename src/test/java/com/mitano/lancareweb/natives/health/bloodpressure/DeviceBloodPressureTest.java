package com.mitano.lancareweb.natives.health.bloodpressure;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.device.DeviceUser;
import com.omron.lib.BleScanDevice;
import com.omron.lib.OMRONLib;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.model.BPData;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Blood pressure from the Omron and Sinocare monitors: a stand-in monitor's reading is shown, uploaded and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBloodPressureTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void omronIsBoundThenItsLatestRecordIsReadAndUploaded() throws Exception {
        DeviceUser.logIn(backend, "13800012222", "冯二");
        OmRonBloodPressureActivity omron = Robolectric.buildActivity(OmRonBloodPressureActivity.class).setup().get();
        OMRONLib monitor = OMRONLib.getInstance();
        click(omron, R.id.rl_box);
        BindDeviceActivity bind = next(BindDeviceActivity.class);
        click(bind, R.id.btn_bind);
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS); // the monitor is switched on while the scan runs
        monitor.handScanDevice(new BleScanDevice("BP73A3T", "00:5F:BF:00:00:01"), -60, new byte[0]);
        monitor.handBound("BLESmart_0001", new DeviceInfo("SN1", "1", "1", "1", "OMRON", 90), Arrays.asList(new BPData(125, 80, 70, 1000L)));
        idle();
        assertTrue(toast("绑定成功!") && bind.isFinishing());

        click(omron, R.id.btn_connection);
        monitor.handScanDevice(new BleScanDevice("BP73A3T", "00:5F:BF:00:00:01"), -60, new byte[0]);
        monitor.handReadings("BLESmart_0001", Arrays.asList(new BPData(125, 80, 70, 1000L), new BPData(131, 84, 68, 2000L)));
        idle();
        assertEquals("131 mmHg", text(omron, R.id.txt_sbp));
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("sbp=131") && page.contains("serial=omron_bp73a3t"));
    }

    @Test
    public void sinocareReadingIsShownAndUploaded() throws Exception {
        DeviceUser.logIn(backend, "13800013333", "陈三");
        SinoCareBloodPressureActivity sinocare = Robolectric.buildActivity(SinoCareBloodPressureActivity.class).setup().get();
        click(sinocare, R.id.btn_star);
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        shadowOf(meter).setName("ClinkBlood-803");
        MulticriteriaSDKManager.handScanResult(meter);
        idle();
        MulticriteriaSDKManager.handConnectState(null, 2, "connected");
        idle();
        assertEquals("已连接", text(sinocare, R.id.txt_connect_status));
        MulticriteriaSDKManager.handData(null, "04", "{\"type\":\"bloodPressure\",\"result\":{\"BloodMeasureHigh\":{\"value\":132},"
                + "\"BloodMeasureLow\":{\"value\":86},\"P\":{\"value\":75}}}", "");
        idle();
        assertEquals("86 mmHg", text(sinocare, R.id.txt_dbp));
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("sbp=132") && page.contains("serial=sinocare_BA_803"));
    }
}

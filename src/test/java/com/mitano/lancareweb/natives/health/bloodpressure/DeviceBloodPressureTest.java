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
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.device.DeviceUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceLink;

/** Blood pressure from the Omron and Sinocare monitors: a stand-in monitor's reading is shown, uploaded and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBloodPressureTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Before
    public void bluetoothOn() {
        for (String sdk : DeviceLink.listening()) DeviceLink.stop(sdk); // stand-ins an earlier test left listening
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

    /** A monitor as the launcher's `device` command plays it (standin.DeviceLink): found by the scan, then what it sends. */
    private static void monitor(String name, String address, String words) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(d).setName(name);
        DeviceLink.found(d, -60, new byte[0]);
        idle();
        DeviceLink.sent(words);
        idle();
    }

    @Test
    public void omronIsBoundThenItsLatestRecordIsReadAndUploaded() throws Exception {
        DeviceUser.logIn(backend, "13800012222", "冯二");
        OmRonBloodPressureActivity omron = Robolectric.buildActivity(OmRonBloodPressureActivity.class).setup().get();
        click(omron, R.id.rl_box);
        BindDeviceActivity bind = next(BindDeviceActivity.class);
        click(bind, R.id.btn_bind);
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS); // the monitor is switched on while the scan runs
        monitor("BP73A3T", "00:5F:BF:00:00:01", "047D0050005F004600"); // 125/80, pulse 70 (Blood Pressure Measurement frame)
        assertTrue(toast("绑定成功!") && bind.isFinishing());

        click(omron, R.id.btn_connection);
        monitor("BP73A3T", "00:5F:BF:00:00:01", "048300540064004400"); // 131/84, pulse 68
        assertEquals("131 mmHg", text(omron, R.id.txt_sbp));
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("sbp=131") && page.contains("serial=omron_bp73a3t"));
    }

    /**
     * The meter found connects with no "nothing found" prompt, its reading is shown and uploaded; a state message (02) is
     * shown as the SDK words it; a scan that finds nothing ends at its timeout with the prompt.
     */
    @Test
    public void sinocareReadingIsShownAndUploaded() throws Exception {
        DeviceUser.logIn(backend, "13800013333", "陈三");
        SinoCareBloodPressureActivity sinocare = Robolectric.buildActivity(SinoCareBloodPressureActivity.class).setup().get();
        click(sinocare, R.id.btn_star);
        monitor("ClinkBlood-803", "C0:11:22:33:44:55", "04 {\"type\":\"bloodPressure\",\"result\":{\"BloodMeasureHigh\":{\"value\":132},"
                + "\"BloodMeasureLow\":{\"value\":86},\"P\":{\"value\":75}}}");
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertTrue(!(d instanceof SelfDialog)); // no "nothing found" prompt
        assertEquals("86 mmHg", text(sinocare, R.id.txt_dbp));
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("sbp=132") && page.contains("serial=sinocare_BA_803"));

        click(sinocare, R.id.btn_star);
        monitor("ClinkBlood-803", "C0:11:22:33:44:55", "02 袖带佩戴过松");
        assertTrue(toast("袖带佩戴过松"));

        click(sinocare, R.id.btn_star); // the meter is off
        shadowOf(Looper.getMainLooper()).idleFor(200, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelfDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未连接", text(sinocare, R.id.txt_connect_status));
    }
}

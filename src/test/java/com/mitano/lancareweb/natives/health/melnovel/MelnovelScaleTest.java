package com.mitano.lancareweb.natives.health.melnovel;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.device.DeviceUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.DeviceLink;

/** 雅斯百合体脂秤: the last BMI, a scale found by the scan weighs, the weight is uploaded and its report opens; a second weighing the same. */
@RunWith(RobolectricTestRunner.class)
public class MelnovelScaleTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The scale as its SDK reports a weight (stable: the last one). */
    private static void weigh(String words) {
        DeviceLink.sent(words);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFoundScaleIsWeighedUploadedAndShown() throws Exception {
        for (String sdk : DeviceLink.listening()) DeviceLink.stop(sdk); // stand-ins an earlier test left listening
        DeviceUser.logIn(backend, "13800011111", "郑一");
        ActivityController<MelnovelMainActivity> screen = Robolectric.buildActivity(MelnovelMainActivity.class).setup();
        MelnovelMainActivity main = screen.get();
        waitFor(() -> text(main, R.id.txt_date).equals("请绑定设备并测量"));
        readyToWeigh(main);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        byte[] name = "E263-0054".getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[name.length + 2];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name, 0, record, 2, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("33:44:55:66:77:88"), ScanRecord.parseFromBytes(record), -50, 1L));

        click(main, R.id.btn_scale);
        ActivityController<MelnovelStepOnScaleActivity> step = Robolectric.buildActivity(MelnovelStepOnScaleActivity.class,
                started(MelnovelStepOnScaleActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        weigh("67.43");
        assertEquals("67.4", text(step.get(), R.id.txt_weight));
        weigh("67.43 stable");
        String page = DeviceUser.post(started(DisplayActivity.class).getStringExtra("url"));
        backToMain(screen, step);
        assertTrue(page, page.contains("体重 67.4kg BMI 23.3 正常"));
        waitFor(() -> text(main, R.id.txt_weight).equals("67.4"));
        assertEquals("23.3", text(main, R.id.txt_three_value));

        click(main, R.id.btn_scale); // the second weighing: one upload, as the first
        step = Robolectric.buildActivity(MelnovelStepOnScaleActivity.class, started(MelnovelStepOnScaleActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        weigh("72.46 stable");
        started(DisplayActivity.class);
        backToMain(screen, step);
        assertEquals(2, backend.log.toString().split("bmi_add_for_device_prefill").length - 1);
        waitFor(() -> text(main, R.id.txt_weight).equals("72.5"));
    }

    /** The upload goes back to the main screen (CLEAR_TOP, SINGLE_TOP): as the phone does, the screens above it close and it gets the intent. */
    private static void backToMain(ActivityController<MelnovelMainActivity> main, ActivityController<MelnovelStepOnScaleActivity> step) throws Exception {
        Intent back = started(MelnovelMainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        step.pause().stop().destroy();
        main.newIntent(back).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点我上秤 once: the height is given (170), then the Bluetooth and location rights, and location is on. */
    private static void readyToWeigh(MelnovelMainActivity main) {
        click(main, R.id.btn_scale);
        Dialog height = ShadowDialog.getLatestDialog();
        ((EditText) height.findViewById(R.id.edit_tell)).setText("170");
        height.findViewById(R.id.btn_ok).performClick();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Bluetooth off, the rights given: 点我上秤 asks to switch it on instead of opening the weighing screen. */
    @Test
    public void bluetoothOffIsSwitchedOnFirst() throws Exception {
        DeviceUser.logIn(backend, "13800011112", "郑二");
        MelnovelMainActivity main = Robolectric.buildActivity(MelnovelMainActivity.class).setup().get();
        readyToWeigh(main);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        click(main, R.id.btn_scale);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** No scale answers the scan: the timer's end does nothing (its onFinish is empty), the screen keeps waiting. */
    @Test
    public void aScanThatFindsNothingLeavesTheScreenWaiting() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<MelnovelStepOnScaleActivity> screen = Robolectric.buildActivity(MelnovelStepOnScaleActivity.class).setup();
        MelnovelStepOnScaleActivity step = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, step.findViewById(R.id.ll_step).getVisibility());
        assertTrue(!step.isFinishing() && step.device == null);
        screen.pause().stop().destroy(); // the user leaves: its listeners go
    }
}

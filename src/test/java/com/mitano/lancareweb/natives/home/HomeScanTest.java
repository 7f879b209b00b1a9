package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanning from home: a member card opens the member's code page, any other code the server's scan page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private Intent scan(FrameActivity frame, String code) throws InterruptedException {
        frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.img_scan).performClick();
        Intent capture = StubBackend.started(CaptureActivity.class);
        shadowOf(frame.getLocalActivityManager().getCurrentActivity()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
        return capture;
    }

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        HomeUser.logIn(backend, "13800001313", "陈十三");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        scan(frame, "zalvevo_member_10001");
        assertEquals("10001", StubBackend.started(MineQrCoderActivity.class).getStringExtra("userId"));
        scan(frame, "http://example.org/x");
        assertEquals(LCWebApplication.MAIN_URL + "qrcode/scan/url:http://example.org/x", StubBackend.started(DisplayActivity.class).getStringExtra("url"));
    }
}

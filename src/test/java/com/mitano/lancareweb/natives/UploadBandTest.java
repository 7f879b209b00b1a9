/*
 * Starts UploadBandActivity the way another app would, with an explicit component and five int
 * readings. When a user is logged in, the screen shows the readings, uploads them, and the
 * backend's log records the POST with its status. When no one is logged in, creating the screen
 * starts SplashScreen instead. After a later login, setting up FrameActivity starts the band
 * screen again with the same readings, which are then shown and uploaded.
 */
package com.mitano.lancareweb.natives;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.SplashScreen;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.device.DeviceUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

/** The band's app starts UploadBandActivity with its readings: shown and uploaded, or kept for after the login. */
@RunWith(RobolectricTestRunner.class)
public class UploadBandTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /** The band's app: an explicit start of the exported screen with the five int extras. */
    private static Intent fromBand() throws Exception {
        // The component names the app's package and the activity class, as an outside app has to.
        ComponentName screen = new ComponentName("com.mitano.lancareweb", UploadBandActivity.class.getName());
        // The screen must be exported, or another app could not start it explicitly.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(screen, 0).exported);
        // The readings are 78 low, 121 high, 66 heart rate, 98 oxygen and 16 breaths, each as an
        // int extra.
        return new Intent().setComponent(screen).putExtra("i_low", 78).putExtra("i_high", 121)
                .putExtra("i_heart", 66).putExtra("i_oxygen", 98).putExtra("i_breath", 16);
    }

    @Test
    public void readingsAreShownAndUploaded() throws Exception {
        DeviceUser.logIn(backend, "13800007777", "钱七");
        UploadBandActivity band = Robolectric.buildActivity(UploadBandActivity.class, fromBand()).setup().get();
        assertEquals("121", ((TextView) band.findViewById(R.id.txt_i_high)).getText().toString());
        assertEquals("98", ((TextView) band.findViewById(R.id.txt_i_oxygen)).getText().toString());
        assertTrue(toast("数据上传成功!"));
        // backend.log holds one text line per request, in the form "METHOD path -> status".
        assertTrue(backend.log.toString().contains("POST /2/api_upload_data/tab:robot -> 200"));
    }

    @Test
    public void loggedOutTheReadingsWaitForTheMainScreen() throws Exception {
        // Only create runs: with no login, the screen starts the splash screen.
        Robolectric.buildActivity(UploadBandActivity.class, fromBand()).create();
        started(SplashScreen.class);
        DeviceUser.logIn(backend, "13800008888", "孙八");
        Robolectric.buildActivity(FrameActivity.class).setup();
        Intent reopened; // the main screen may start its update check's screen too
        // Takes started intents from the application's queue until the band screen's intent turns
        // up.
        do {
            reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!reopened.getComponent().getClassName().equals(UploadBandActivity.class.getName()));
        UploadBandActivity band = Robolectric.buildActivity(UploadBandActivity.class, reopened).setup().get();
        // The reopened intent still carries the first readings, so low shows 78.
        assertEquals("78", ((TextView) band.findViewById(R.id.txt_i_low)).getText().toString());
        assertTrue(toast("数据上传成功!"));
    }
}

/*
 * Starts FrameActivity for a logged-in user, takes the upgrade screen that start leads to, and
 * checks that its offer dialog shows the server's release, 1.1.0. Pressing update now must end in
 * an ACTION_VIEW intent, and the downloaded file in the screen's download folder must be a zip
 * whose release.json carries versionCode 2.
 */
package com.mitano.lancareweb.natives.update;

import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

/** The update check at start: the server's newer release is offered, downloaded and handed to the system to install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        backend.logIn("13800005555", "王五");
        Robolectric.buildActivity(FrameActivity.class).setup();
        MultiModeUpgradeActivity upgrade = next(MultiModeUpgradeActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((android.widget.TextView) offer.findViewById(R.id.txt_version)).getText().toString());

        offer.findViewById(R.id.btn_update_now).performClick();
        // A one-element array lets the waitFor lambda keep the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] install = new Intent[1];
        // The download runs asynchronously, so the test polls for the next started activity, which
        // is the hand-off to the installer.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(upgrade.downloadDir, "lancare-1.1.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("release.json")).readAllBytes()).contains("\"versionCode\":2"));
        }
    }
}

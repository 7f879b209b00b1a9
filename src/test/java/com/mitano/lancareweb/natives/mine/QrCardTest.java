/*
 * Draws a real QR bitmap and scans it back between two members. The first sets a username and
 * citizen id, opens the QR card from personal info and saves its bitmap as a PNG. A second member
 * then logs in, opens the home screen's scanner, picks that PNG from the album, and the scanner's
 * result opens the first member's card. The card must show the first member's name, citizen id and
 * mobile.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.launcher.PickedFiles;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A member's own QR card (personal info › 二维码), scanned by another member from the home screen's scanner, shows that member. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * NATIVE graphics mode gives Bitmap real pixels, so the QR code survives being written to and
     * read back from the file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedMemberCardShowsThatMember() throws Exception {
        String other = Member.logIn(backend, "13800070001", "林二");
        // Gives the first member a username and citizen id; the scanned card later shows that id.
        Member.post(Member.LOGIN + "improvePassword", "uid", other, "username", "lin2", "password", "c2VjcmV0MQ==",
                "citizen_id_number", "110101199001011234");
        Activity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        StubBackend.click(info, R.id.ac_base_info_qrcode_layout);
        Activity own = StubBackend.next(MineQrCoderActivity.class);
        assertEquals("林二", ((TextView) own.findViewById(R.id.txt_name)).getText().toString());
        ImageView code = own.findViewById(R.id.img_qcode);
        // The code image is set after the screen opens; waiting for a BitmapDrawable makes sure
        // there is a bitmap to save.
        StubBackend.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        File png = File.createTempFile("card", ".png"); // what the user saves of the screen
        try (FileOutputStream out = new FileOutputStream(png)) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Logging in again puts the second member's session on the device.
        Member.logIn(backend, "13800070002", "林三");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.img_scan).performClick();
        Intent scan = StubBackend.started(CaptureActivity.class);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The album button starts a pick for a result, which is answered with the saved PNG's uri.
        Member.click(scanner, "相册");
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(png)));
        // The scanner's result goes to the home screen, which then opens the scanned member's
        // card.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Activity card = StubBackend.next(MineQrCoderActivity.class);
        TextView name = card.findViewById(R.id.txt_name);
        // The card fills in asynchronously, so the name is awaited before any field is checked.
        StubBackend.waitFor(() -> "林二".contentEquals(name.getText()));
        assertEquals("林二", name.getText().toString());
        assertEquals("身份证 : 110101199001011234", ((TextView) card.findViewById(R.id.txt_id_no)).getText().toString());
        assertEquals("手机 : 13800070001", ((TextView) card.findViewById(R.id.txt_mobile)).getText().toString());
    }
}

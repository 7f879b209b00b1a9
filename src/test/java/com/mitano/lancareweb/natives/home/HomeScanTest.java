/*
 * Checks what the home scan button does with a scanned QR code, feeding the scanner a generated
 * picture through its album path instead of the camera. The scan helper clicks img_scan and builds
 * CaptureActivity from the intent that home started. It then taps 相册, renders the code with ZXing
 * into a 200×200 PNG and answers the album request with that file. Finally it hands the scanner's
 * result back to home as the reply to home's capture request. The test scans a member code and
 * then a URL, and checks which screen home starts for each.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.android.scanner.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.launcher.PickedFiles;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scanning from home: the scanner reads a picked picture; a member card opens the member's code page, any other code the server's scan page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScanTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /** img_scan, then 相册 in the scanner and a picture of this code. */
    private void scan(FrameActivity frame, String code) throws Exception {
        // Results are delivered to this embedded home activity because it is the one that issued
        // the capture request.
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.img_scan).performClick();
        // The Intent is kept for two uses: building the scanner, and matching the result that is
        // delivered back in the last step.
        Intent capture = StubBackend.started(CaptureActivity.class);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        HomeUser.tap(scanner, "相册");
        // Tapping 相册 makes the scanner start a picker for a result, and that request is the one
        // the picture is returned for.
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Each set module of the BitMatrix is painted black (0) and every other pixel white
        // (0xffffff). The encode was asked for 200×200, the same size as the image, so x and y
        // index both directly.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
        File png = File.createTempFile("code", ".png");
        ImageIO.write(img, "png", png);
        // The next line reads the scanner's result right away, so decoding the picked file has to
        // finish within this call for home to get a filled-in result.
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(PickedFiles.uri(png)));
        // The scanner's result code and intent are passed on unchanged to home as the answer to
        // capture.
        shadowOf(home).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedPicturesOpenTheirScreens() throws Exception {
        HomeUser.logIn(backend, "13800001313", "陈十三");
        // The camera permission is granted before the frame is built, so it is already held when
        // img_scan is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        scan(frame, "zalvevo_member_10001");
        // A member code yields its trailing digits as the userId extra, so this code gives 10001.
        assertEquals("10001", StubBackend.started(MineQrCoderActivity.class).getStringExtra("userId"));
        // The second scan reuses the same frame and the same home activity.
        scan(frame, "http://example.org/x");
        // Any other text is appended to the server's scan path after url: and opened in
        // DisplayActivity, so the expected url is MAIN_URL plus qrcode/scan/url: plus the scanned
        // text.
        assertEquals(LCWebApplication.MAIN_URL + "qrcode/scan/url:http://example.org/x", StubBackend.started(DisplayActivity.class).getStringExtra("url"));
    }
}

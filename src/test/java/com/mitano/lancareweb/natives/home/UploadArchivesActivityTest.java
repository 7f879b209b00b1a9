/*
 * Checks that photos picked through the 上传档案 home tile are uploaded and counted by the server. The
 * test opens the tile and catches the picker intent that home starts. It writes two small PNGs
 * into the app's cache and answers the picker with their paths under select_result, which brings
 * up the upload screen. After the upload it checks the success toast and the count on the server's
 * page of the user's uploads.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Upload archive photos (home tile 上传档案): the picked photos reach the server, which counts them. */
@RunWith(RobolectricTestRunner.class)
public class UploadArchivesActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void pickedPhotosAreUploaded() throws Exception {
        String uid = HomeUser.logIn(backend, "13800001616", "蒋十六");
        StubBackend.externalStorage(); // a phone with all-files access granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        StubBackend.waitFor(() -> tiles.getAdapter() != null);
        // find reaches only the tiles that are laid out, so the list is scrolled to position 12
        // before 上传档案 is searched for.
        tiles.scrollToPosition(12); // swipe the tiles to 上传档案
        StubBackend.waitFor(() -> HomeUser.find(tiles, "上传档案") != null);
        HomeUser.tap(tiles, "上传档案");
        // The picker intent is kept so that the photos can be delivered as the reply to that same
        // request.
        Intent picker = StubBackend.started(MultiImageSelectorActivity.class);

        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"photo1.png", "photo2.png"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // An 8×8 bitmap encoded as PNG gives each file real image content at a tiny size.
                // The quality of 100 has no effect, because PNG is lossless.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(photo.getPath());
        }
        // The result goes to the embedded home activity that started the picker, not to the frame.
        shadowOf(frame.getLocalActivityManager().getCurrentActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        UploadArchivesActivity upload = StubBackend.next(UploadArchivesActivity.class);
        StubBackend.click(upload, R.id.btn_upload);
        // The toast reports the number of photos, so with two picked it must read 共2张.
        assertTrue(StubBackend.toast("上传成功! 共2张"));
        // The server's own page must show the same count, which shows that both photos reached it
        // and not only that the app reported success.
        assertTrue(StubBackend.send("settings/user-docs", "uid", uid).contains("共2张")); // the page 我的上传档案
    }
}

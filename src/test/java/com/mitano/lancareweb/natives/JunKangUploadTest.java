/*
 * Builds JunKangUploadActivity with an intent whose "array" extra lists one photo path, and checks
 * that the grid shows that photo with a loaded image. It then opens the album and plays back the
 * album's answer: RESULT_OK with an empty "select_result" list, delivered against the very intent
 * the activity started. The test checks that this empty answer replaces the grid's contents,
 * leaving it empty.
 */
package com.mitano.lancareweb.natives;

import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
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
import java.util.Collections;

/** JunKangUploadActivity (no screen opens it): the photos handed to it in a grid, replaced by the album's answer. */
@RunWith(RobolectricTestRunner.class)
public class JunKangUploadTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /** All photos unticked in the album: the grid empties, no stale photo is left to delete. */
    @Test
    public void emptyPickEmptiesTheGrid() throws Exception {
        // A real 8x8 ARGB bitmap saved as PNG gives the grid a file that decodes, so its image
        // view gets a drawable.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JunKangUploadActivity upload = Robolectric.buildActivity(JunKangUploadActivity.class,
                new Intent().putStringArrayListExtra("array", new ArrayList<>(Collections.singletonList(photo.getPath())))).setup().get();
        GridView grid = upload.findViewById(R.id.gv_img);
        // The test waits for the cell and also for its drawable, because the image may load after
        // the cell is added.
        waitFor(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0).findViewById(R.id.img_item)).getDrawable() != null);
        upload.openAlbum(null);
        // started returns the intent the activity launched for the album, and receiveResult hands
        // the result back against it, as the system does.
        shadowOf(upload).receiveResult(started(MultiImageSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        // An empty pick must clear the grid rather than leave the earlier photo in place.
        waitFor(() -> grid.getChildCount() == 0);
        assertEquals(0, grid.getChildCount());
    }
}

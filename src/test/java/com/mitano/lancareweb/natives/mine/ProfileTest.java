/*
 * Tests the avatar flow from the mine tab and from personal info. A sheet item starts either a
 * gallery pick or a camera capture, which the test answers with a generated JPEG; it then builds
 * UCropActivity from the crop intent, confirms it and feeds its result back, after which the
 * screen uploads the picture and keeps the name under head_img. pickCropAndUpload carries this
 * whole chain and checks that the server serves the stored avatar. The @Before allows
 * MANAGE_EXTERNAL_STORAGE through AppOpsManager before each test, and the camera test also grants
 * CAMERA.
 */
package com.mitano.lancareweb.natives.mine;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/** Personal info and the avatar: picked, cropped, uploaded and served back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /** The user has let the app manage all files (the gallery branch asks for it). */
    @Before
    public void storage() {
        Context app = RuntimeEnvironment.getApplication();
        // The all-files grant is an app-op rather than a runtime permission, so it is set to
        // allowed for this uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The sheet's gallery (or camera) item, a picked (or photographed) picture, the crop screen's confirm: the upload's answer is kept as head_img. */
    private String pickCropAndUpload(Activity screen) throws Exception {
        // The gallery item is the default path.
        return pickCropAndUpload(screen, "从图片库选择");
    }

    private String pickCropAndUpload(Activity screen, String item) throws Exception {
        // The sheet is the latest dialog, so the item is looked up inside that dialog's window.
        Member.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera writes where the app said
        // EXTRA_OUTPUT tells the two paths apart: a capture has it, a gallery pick has none.
        assertEquals(output == null ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
        File picture = new File(screen.getCacheDir(), "picked.jpg");
        // A capture gets its JPEG written to the uri the app gave; a pick writes to a cache file
        // whose uri goes back as the result data.
        try (OutputStream out = output == null ? new FileOutputStream(picture) : screen.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A capture's result carries no intent, because the picture already sits at EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, output == null ? new Intent().setData(Uri.fromFile(picture)) : null);
        // Getting the picture makes the screen start the crop screen next.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        Member.click(cropper, "确定");
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(toast("上传成功"));
        String name = Constant.getValue(screen, "head_img");
        // The name kept in head_img must resolve under i/avatars on the server.
        assertTrue(new URL(LCWebApplication.MAIN_URL + "i/avatars/" + name).openStream().readAllBytes().length > 0);
        return name;
    }

    @Test
    public void avatarFromTheMineTab() throws Exception {
        Member.logIn(backend, "13800030001", "赵六");
        MineV2Activity mine = Robolectric.buildActivity(MineV2Activity.class).setup().get();
        // Tapping the avatar opens the sheet that pickCropAndUpload clicks in.
        click(mine, R.id.img_head);
        pickCropAndUpload(mine);
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        Member.logIn(backend, "13800030003", "周八");
        // Granted before the screen is built, so the camera item can start a capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MineV2Activity mine = Robolectric.buildActivity(MineV2Activity.class).setup().get();
        click(mine, R.id.img_head);
        pickCropAndUpload(mine, "打开相机");
    }

    @Test
    public void personalInfoShowsTheProfileAndChangesTheAvatar() throws Exception {
        Member.logIn(backend, "13800030002", "孙七");
        MineV2Activity mine = Robolectric.buildActivity(MineV2Activity.class).setup().get();
        click(mine, R.id.rl_top);
        Activity info = next(BaseInfoActivity.class);
        KeyValueItem name = info.findViewById(R.id.ac_base_info_name);
        // The profile loads asynchronously; waiting on the name shows that it has arrived.
        StubBackend.waitFor(() -> "孙七".equals(name.getValue()));
        // The user name is "u" followed by the mobile, as Member.logIn registers it.
        assertEquals("u13800030002", ((KeyValueItem) info.findViewById(R.id.ac_base_info_user_name)).getValue());
        click(info, R.id.ac_base_nickname);
        // Nickname and name auth each open DisplayActivity on a web page.
        assertEquals(LCWebApplication.MAIN_URL + "settings/profile_v2", started(DisplayActivity.class).getStringExtra("url"));
        click(info, R.id.ac_base_name_auth);
        assertEquals(LCWebApplication.MAIN_URL + "verified?from=baseinfo", started(DisplayActivity.class).getStringExtra("url"));
        click(info, R.id.ac_base_info_header_img);
        pickCropAndUpload(info);
    }
}

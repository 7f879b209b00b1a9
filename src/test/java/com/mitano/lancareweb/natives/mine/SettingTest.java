/*
 * Drives the settings screen of a logged-in member through Robolectric and checks what each row
 * leads to: the activity or page it starts, the local preferences and cache files it changes, and
 * what the stub server reports afterwards. Each test logs in under its own mobile number, so
 * accounts on the shared server never clash between tests. Outcomes are read from started intents,
 * toasts and dialogs, or by posting to the server through Member.post. The password and deletion
 * tests prove their effect by calling loginByAccount with "u" plus the mobile, treating res 1 as
 * accepted and res 0 as refused.
 */
package com.mitano.lancareweb.natives.mine;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.login.UserProtocolActivity;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.suke.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The settings screen: each row of op(View) and what the server keeps of it. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Every test hands this rule to Member.logIn and later reads its log, so each one talks to
     * this one backend instance.
     */
    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Logs in first and only then builds the screen with setup(), so the activity is created,
     * started and resumed with the member's login state already in place.
     */
    private SettingActivity settings(String mobile) throws Exception {
        Member.logIn(backend, mobile, "王五");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** A finger stroke across the view, as the launcher's draw does. */
    private static void draw(View pad) {
        // Dispatches DOWN, then MOVE, then UP, in that order, as one stroke; on a view that has
        // never been laid out, width and height are 0, so every point lands at (0, 0).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Positions are 25%, 50% and 75% of each side, giving a diagonal line; on a 400x200
            // pad the points are (100,50), (200,100) and (300,150).
            float at = action == MotionEvent.ACTION_DOWN ? 0.25f : action == MotionEvent.ACTION_UP ? 0.75f : 0.5f;
            // Passes downTime and eventTime of 0 and metaState 0; only the action and the x/y
            // coordinates change between the three events.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pad.getWidth() * at, pad.getHeight() * at, 0));
        }
    }

    @Test
    public void rowsOpenTheirScreensAndPages() throws Exception {
        // Files.write does not create missing folders, so the voice folder under the external
        // cache dir must be made first.
        java.io.File cached = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "voice/1.amr");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2048]); // what a voice message leaves in the cache
        SettingActivity s = settings("13800020001");
        // 2048 bytes is shown as 2048 / 1024 with two decimals, which is "2.00KB".
        assertEquals("2.00KB", ((TextView) s.findViewById(R.id.txt_cache_size)).getText().toString());
        click(s, R.id.setting_protocol);
        started(UserProtocolActivity.class);
        click(s, R.id.setting_about);
        assertEquals(LCWebApplication.MAIN_URL + "aboutlancare", started(DisplayActivity.class).getStringExtra("url"));
        click(s, R.id.setting_guide);
        assertEquals(LCWebApplication.MAIN_URL + "guides?id=134", started(DisplayActivity.class).getStringExtra("url"));
        click(s, R.id.setting_permission);
        started(PermissionManagerActivity.class);
        click(s, R.id.setting_gexinghua);
        // The 个性化 screen is taken from the started intent, so its switch can be touched directly.
        Activity personal = next(GeXingHuaSettingActivity.class);
        SwitchButton recommend = personal.findViewById(R.id.sw_button);
        // A DOWN and an UP at the same point 50 ms apart form a tap, which toggles the
        // recommendation switch off.
        recommend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        recommend.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The default of true makes an unset key count as on, so the wait ends only once the
        // switch has actually written false.
        StubBackend.waitFor(() -> !Constant.getSharedPreferencesValueByKeyBoolean(personal, Constant.GEXINGHUA, true));
        assertFalse(Constant.getSharedPreferencesValueByKeyBoolean(personal, Constant.GEXINGHUA, true));
        click(s, R.id.file_visit);
        // All-files access opens a system settings screen rather than an app class, so it is
        // matched by its intent action.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(s).getNextStartedActivity().getAction());
        click(s, R.id.setting_clean_cache);
        // After cleaning, both the shown size and the cached file itself must be gone.
        assertEquals("0B", ((TextView) s.findViewById(R.id.txt_cache_size)).getText().toString());
        assertFalse(cached.exists());
        click(s, R.id.txt_update); // the server's newer release is offered
        // The offered version reaches the upgrade screen as a Serializable extra, and its name
        // must match the server's 1.1.0.
        VersionInfo offered = (VersionInfo) started(MultiModeUpgradeActivity.class).getSerializableExtra("version");
        assertEquals("1.1.0", offered.getVersionName());
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        SettingActivity s = settings("13800020002");
        // The change-password screen is opened from its row, then filled in twice: first with a
        // wrong old password, then with the right one.
        click(s, R.id.setting_change_pwd);
        Activity change = next(ChangePwdActivity.class);
        type(change, R.id.edit_old_pwd, "wrong1");
        type(change, R.id.edit_new_pwd, "newpass2");
        type(change, R.id.edit_confirm_pwd, "newpass2");
        click(change, R.id.btn_change_pwd);
        assertTrue(toast("原密码错误"));
        // Only the old password is retyped; the new and confirm fields keep "newpass2" from the
        // first attempt.
        type(change, R.id.edit_old_pwd, "secret1");
        click(change, R.id.btn_change_pwd);
        assertTrue(toast("密码修改成功"));
        // After the change, the new password is accepted (res 1) and the old one, checked on the
        // next line, is refused (res 0).
        assertEquals(1, Member.post(Member.LOGIN + "loginByAccount", "username", "u13800020002", "password", "newpass2").getInt("res"));
        assertEquals(0, Member.post(Member.LOGIN + "loginByAccount", "username", "u13800020002", "password", "secret1").getInt("res"));
    }

    @Test
    public void notificationSwitchIsKeptOnTheServer() throws Exception {
        SettingActivity s = settings("13800020003");
        click(s, R.id.setting_notification);
        // The row's intent is used to build the notification screen itself.
        Intent open = started(NotificationSettingActivity.class);
        Activity notice = Robolectric.buildActivity(NotificationSettingActivity.class, open).setup().get();
        SwitchButton sw = notice.findViewById(R.id.sw_notification);
        // The switch starts out on, so the test waits for that state before toggling it.
        StubBackend.waitFor(sw::isChecked);
        // A lone ACTION_UP is enough to flip the SwitchButton to off.
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        StubBackend.waitFor(() -> !sw.isChecked());
        assertTrue(toast("消息推送已关闭"));
        // The server's stored noticeswitch for this uid must now read 0.
        assertEquals(0, Member.post("2/lcim_common/tab:appnoticeget", "uid", Constant.getUserId(s)).getInt("noticeswitch"));
        click(notice, R.id.btn_component); // 开启推送: the push registration is kept for the user
        // Pressing 开启推送 is checked only through the backend log line for a successful baidupush
        // save.
        StubBackend.waitFor(() -> backend.log.toString().contains("POST /2/baidupush/tab:save -> 200"));
        assertTrue(backend.log.toString().contains("POST /2/baidupush/tab:save -> 200"));
    }

    @Test
    public void signatureDrawnIsUploadedAndShownAgain() throws Exception {
        SettingActivity s = settings("13800020004");
        click(s, R.id.ll_sign_box);
        Activity sign = next(MineSignatureActivity.class);
        TextView draw = sign.findViewById(R.id.btn_draw);
        // 点击绘制 is the label while the member has no signature yet, so the wait ends once the
        // screen has loaded that state.
        StubBackend.waitFor(() -> "点击绘制".contentEquals(draw.getText()));
        click(sign, R.id.btn_draw);
        // The pad is started for a result, so its intent is kept to build the pad and, later, to
        // route the result back.
        Intent board = shadowOf(sign).getNextStartedActivityForResult().intent;
        SignBoardActivity pad = Robolectric.buildActivity(SignBoardActivity.class, board).setup().get();
        // Saving an untouched pad is refused with a 请签名! toast.
        Member.click(pad, "保存");
        assertTrue(toast("请签名!"));
        draw(pad.findViewById(R.id.sign_view));
        Member.click(pad, "保存");
        // The pad's result code and intent are delivered by hand to the signature screen, which
        // then uploads the image.
        shadowOf(sign).receiveResult(board, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertTrue(toast("签名保存成功"));
        String served = Member.post("2/doctor_service/tab:getsign", "uid", Constant.getUserId(sign)).getString("data");
        // The image the server serves at the returned URL must match, byte for byte, the local
        // file at doctor_sign_url.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(LCWebApplication.doctor_sign_url).toPath()),
                new java.net.URL(served).openStream().readAllBytes());
        // A fresh signature screen now finds a stored signature and shows 点击编辑 instead of 点击绘制.
        TextView shown = Robolectric.buildActivity(MineSignatureActivity.class).setup().get().findViewById(R.id.btn_draw);
        StubBackend.waitFor(() -> "点击编辑".contentEquals(shown.getText()));
        assertEquals("点击编辑", shown.getText().toString());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        SettingActivity s = settings("13800020005");
        click(s, R.id.setting_delete_account);
        // Deletion asks first; the latest dialog's yes button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        started(LoginAndRegisterActivity.class);
        // Once deleted, the member is logged out locally, returned to the login screen, and
        // refused by the server.
        assertFalse(Constant.IsLogin(s));
        assertEquals(0, Member.post(Member.LOGIN + "loginByAccount", "username", "u13800020005", "password", "secret1").getInt("res"));
    }

    @Test
    public void findPasswordBySmsThenLogIn() throws Exception {
        SettingActivity s = settings("13800020006");
        click(s, R.id.setting_find_pwd);
        Activity find = next(FindPassActivity.class);
        // the mobile field holds the user's own number, locked (disabled)
        click(find, R.id.ac_reset_send_auth);
        assertTrue(toast("验证码已发送"));
        // The verification code is the one the backend recorded as sent to this number.
        type(find, R.id.ac_reset_pwd_auth, backend.smsCode("13800020006"));
        type(find, R.id.ac_reset_new_pwd, "found789");
        click(find, R.id.ac_reset_pwd);
        // A successful reset returns to the login screen, and the next line logs in with the new
        // password.
        started(LoginAndRegisterActivity.class);
        assertEquals(1, Member.post(Member.LOGIN + "loginByAccount", "username", "u13800020006", "password", "found789").getInt("res"));
    }
}

/*
 * Each test drives the login screens in order and lets StubBackend answer. SMS codes come from the
 * backend, and login state is read from the app's shared preferences through Constant. Screens are
 * chained with next(), which takes the activity just started, and started(), which checks that one
 * was started, so a test fails at the point where the flow takes another branch. Between two
 * logins in one test, is_login is cleared so the second starts logged out.
 */
package com.mitano.lancareweb.natives.login;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** natives/login against the stub server: registration, the logins, lost password, improving info, binding a mobile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    private Activity loginScreen() {
        // A new login screen on each call, so no earlier input or dialog carries over.
        return Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
    }

    /** Login screen: mobile, agreement box, next; the SMS code from the server's log. */
    private Activity smsCodeScreen(String mobile) throws Exception {
        Activity login = loginScreen();
        type(login, R.id.ac_input_phone_num, mobile);
        // The agreement box must be ticked before next; otherwise the screen only shows a toast,
        // as the second test shows.
        click(login, R.id.cb_box);
        click(login, R.id.ac_login_next);
        return next(AuthCodeActivity.class);
    }

    private void enterCode(Activity authCode, String code) {
        // The code screen reuses the id ac_input_phone_num for its code field.
        type(authCode, R.id.ac_input_phone_num, code);
        click(authCode, R.id.ac_login_next);
    }

    private Activity accountLogin(String account, String password) throws Exception {
        Activity login = loginScreen();
        click(login, R.id.ac_login_other_way);
        // The other-way chooser is a dialog, and the latest dialog shown is the one just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_by_account).performClick();
        Activity screen = next(AccountLoginActivity.class);
        type(screen, R.id.ac_account_account, account);
        type(screen, R.id.ac_account_pwd, password);
        // The account screen has its own agreement box, which is ticked too.
        click(screen, R.id.cb_box);
        click(screen, R.id.ac_account_login);
        return screen;
    }

    @Test
    public void registerBySmsImproveInfoThenLogInByAccount() throws Exception {
        // A mobile not yet known leads to ImproveInfoActivity, not the main screen.
        enterCode(smsCodeScreen("13800000001"), backend.smsCode("13800000001"));
        Activity improve = next(ImproveInfoActivity.class);
        assertEquals("13800000001", Constant.getValue(improve, "mobile"));
        type(improve, R.id.ac_improve_account, "zhang3");
        type(improve, R.id.ac_improve_password, "secret1");
        type(improve, R.id.ac_improve_real_name, "张三");
        click(improve, R.id.ac_improve_info_commit);
        started(FrameActivity.class);
        assertTrue(Constant.IsLogin(improve));

        // Clearing is_login logs the app out, so the account login below is a real login.
        Constant.editSharedPreferences("is_login", "", improve);
        Activity account = accountLogin("zhang3", "secret1");
        started(FrameActivity.class);
        assertEquals("张三", Constant.getValue(account, "full_name"));
        // The same user_id shows that the SMS registration and the account login reach one
        // account.
        assertEquals(Constant.getValue(improve, "user_id"), Constant.getValue(account, "user_id"));
    }

    @Test
    public void emptyFieldsWrongPasswordAndStandInsGetTheAppsMessages() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.ac_input_phone_num, "13800000001");
        // Order matters here: without the box ticked, next only shows a toast. The box is then
        // ticked for the steps that follow.
        click(login, R.id.ac_login_next);
        assertTrue(toast("请先同意服务协议"));
        click(login, R.id.cb_box);
        click(login, R.id.ac_login_one_key);
        // Robolectric provides no SIM, so one-key login gives this message.
        assertTrue(toast("请检查是否已安装SIM卡"));
        click(login, R.id.ac_login_other_way);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_by_wechat).performClick();
        // No WeChat app is installed under Robolectric, so this entry is refused.
        assertTrue(toast("您未安装微信客户端"));

        backend.server.addAccount("clinic01", "secret1");
        // The account exists but with a different password.
        accountLogin("clinic01", "wrong1");
        assertTrue(toast("用户名或密码错误"));
        assertEquals(false, Constant.IsLogin(login));
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.ac_reset_pwd_account, "13800000001");
        click(reset, R.id.ac_reset_pwd);
        // A reset with no code filled in is refused.
        assertTrue(toast("验证码不能为空"));
    }

    /** A code works once; a lost password is set again by SMS code; an account without mobile binds one. */
    @Test
    public void codeIsGoodOnceLostPasswordAndBindMobile() throws Exception {
        String mobile = "13800000002";
        Activity first = smsCodeScreen(mobile);
        String code = backend.smsCode(mobile);
        enterCode(first, code);
        next(ImproveInfoActivity.class);
        // A new code screen built from the first one's intent carries the same mobile, and the
        // code already used is refused.
        enterCode(Robolectric.buildActivity(AuthCodeActivity.class, first.getIntent()).setup().get(), code);
        assertTrue(toast("验证码错误"));

        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.ac_reset_pwd_account, mobile);
        click(reset, R.id.ac_reset_send_auth);
        assertTrue(toast("验证码已发送"));
        // The send above issued a new code, which is read here.
        type(reset, R.id.ac_reset_pwd_auth, backend.smsCode(mobile));
        type(reset, R.id.ac_reset_new_pwd, "newpass1");
        click(reset, R.id.ac_reset_pwd);
        assertTrue(toast("密码重置成功"));
        accountLogin(mobile, "newpass1");
        started(FrameActivity.class);

        // An account with no mobile: after login, the app asks for one on ImproveInfoActivity.
        backend.server.addAccount("clinic02", "secret2");
        accountLogin("clinic02", "secret2");
        Activity bind = next(ImproveInfoActivity.class);
        type(bind, R.id.ac_improve_phone_num, "13800000003");
        click(bind, R.id.ac_improve_get_auth_code_btn);
        assertTrue(toast("验证码已发送"));
        type(bind, R.id.ac_improve_edit_auth_code, backend.smsCode("13800000003"));
        click(bind, R.id.ac_improve_info_commit);
        started(FrameActivity.class);
        // The bound mobile becomes the account value stored for the account.
        assertEquals("13800000003", Constant.getValue(bind, "account"));
    }
}

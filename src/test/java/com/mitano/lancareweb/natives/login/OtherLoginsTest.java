/*
 * Starts each login way from the login screen's other-way dialog, after ticking the agreement box,
 * and follows the screens it opens. External SDKs are not reached: AuthTask is given its next
 * answer through a test hook, and the liveness check only needs to be started. Accounts that must
 * exist beforehand are set up straight through the backend, with addAccount or Member.post, and
 * the face test then clears is_login so the app starts logged out.
 */
package com.mitano.lancareweb.natives.login;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.started;
import static com.mitano.lancareweb.StubBackend.toast;
import static com.mitano.lancareweb.StubBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.mine.Member;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The other ways in from the login screen: Alipay (then binding a mobile), face, and a too-simple password. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginsTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * item is the dialog entry's view id. The login screen is returned so a caller can keep it.
     */
    private Activity otherWay(int item) {
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        click(login, R.id.cb_box);
        click(login, R.id.ac_login_other_way);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return login;
    }

    @Test
    public void alipayRefusedThenAnUnknownAccountBindsAMobile() throws Exception {
        otherWay(R.id.login_by_ali);
        // With no answer queued, the auth step reports failure.
        assertTrue(toast("登录失败"));

        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&alipay_open_id=20880011&user_id=2088");
        // Queues the answer for the next AuthTask call, so it is set right before the second
        // attempt.
        AuthTask.answerNextForTest(granted);
        otherWay(R.id.login_by_ali);
        // The returned open id belongs to no account, so a mobile must be bound.
        Activity bind = next(BindMobileActivity.class);
        type(bind, R.id.ac_bind_account, "13800060001");
        click(bind, R.id.ac_bind_send_auth);
        assertTrue(toast("验证码已发送"));
        type(bind, R.id.ac_bind_auth, backend.smsCode("13800060001"));
        click(bind, R.id.ac_bind_next_step);
        // After binding, the app moves on to ImproveInfoActivity with the mobile stored.
        started(ImproveInfoActivity.class);
        assertEquals("13800060001", Constant.getValue(bind, "mobile"));
    }

    @Test
    public void alipayWaitsForTheAgreement() throws Exception {
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // The box is never ticked, so the entry is refused before the auth step.
        click(login, R.id.ac_login_other_way);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_by_ali).performClick();
        assertTrue(toast("请先同意服务协议"));
    }

    @Test
    public void faceLoginChecksNameAndCardThenTheLivenessCheckCancels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // All-files access is allowed through AppOps, and camera permission is granted, before the
        // face screen starts.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String uid = Member.logIn(backend, "13800060002", "陈一");
        // Name, ID number and password are set straight through the backend before any screen
        // opens.
        Member.post(Member.LOGIN + "improvePassword", "uid", uid, "username", "face01", "password", "c2VjcmV0MQ==",
                "citizen_id_number", "110101199001011234");
        // Logs the app out, so face login starts from a logged-out app.
        Constant.editSharedPreferences("is_login", "", app);

        otherWay(R.id.login_by_face);
        Activity face = next(FaceLoginActivity.class);
        // The consent dialog appears on opening, and the fields are filled only after it is
        // accepted.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.yes).performClick();
        type(face, R.id.edit_name, "陈一");
        type(face, R.id.edit_card_number, "110101199001019999");
        click(face, R.id.ac_face_next);
        // Name and card are checked against the account set up above; here only the last digits
        // differ.
        assertTrue(toast("姓名与身份证号不匹配"));
        type(face, R.id.edit_card_number, "110101199001011234");
        click(face, R.id.ac_face_next);
        // A match starts the liveness check, and the test stops there.
        started(FaceLivenessActivity.class);
    }

    @Test
    public void aTooSimplePasswordIsChangedBeforeLogin() throws Exception {
        // The account's password is one the app treats as too simple.
        backend.server.addAccount("clinic09", "123456");
        Activity login = otherWay(R.id.login_by_account);
        Activity account = next(AccountLoginActivity.class);
        type(account, R.id.ac_account_account, "clinic09");
        type(account, R.id.ac_account_pwd, "123456");
        click(account, R.id.cb_box);
        click(account, R.id.ac_account_login);
        // The change dialog appears after the login reply; the wait ends once its edit_pass field
        // exists.
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_pass) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        ((TextView) change.findViewById(R.id.edit_pass)).setText("better99");
        change.findViewById(R.id.btn_sure).performClick();
        assertTrue(toast("密码修改成功"));
        // The new password is typed and the login retried.
        type(account, R.id.ac_account_pwd, "better99");
        click(account, R.id.ac_account_login);
        // This time the login gets through to ImproveInfoActivity.
        started(ImproveInfoActivity.class);
    }

    /** Improving a new account with the real name and ID card of an older one offers to merge them; the kept one logs in again. */
    @Test
    public void theSamePersonsTwoAccountsAreMerged() throws Exception {
        String old = Member.logIn(backend, "13800060003", "黄一");
        // The older account gets the real name and ID card that the new account will repeat.
        Member.post(Member.LOGIN + "improvePassword", "uid", old, "username", "huang1", "password", "c2VjcmV0MQ==",
                "citizen_id_number", "110101198001011234");
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        type(login, R.id.ac_input_phone_num, "13800060004");
        click(login, R.id.cb_box);
        click(login, R.id.ac_login_next);
        Activity code = next(AuthCodeActivity.class);
        type(code, R.id.ac_input_phone_num, backend.smsCode("13800060004"));
        click(code, R.id.ac_login_next);
        Activity improve = next(ImproveInfoActivity.class);
        type(improve, R.id.ac_improve_account, "huang2");
        type(improve, R.id.ac_improve_password, "secret2");
        type(improve, R.id.ac_improve_real_name, "黄一");
        type(improve, R.id.ac_improve_id_card, "110101198001011234");
        // Name and card match the older account, so the commit leads to the merge screen instead
        // of the main one.
        click(improve, R.id.ac_improve_info_commit);
        Activity merge = next(BindAccountActivity.class);
        android.view.View accounts = merge.findViewById(R.id.ac_bind_account_list);
        // The list has no window size here. Measuring and laying it out makes it create its rows,
        // so the field below can be found.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 3000);
        android.widget.TextView registered = accounts.findViewById(R.id.item_register_time); // the registration day, as kept
        // The older account was registered during this test, so its day is today's date in
        // yyyy-MM-dd.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), registered.getText().toString());
        com.mitano.lancareweb.natives.mine.Member.click(merge, "完成");
        started(LoginAndRegisterActivity.class);
        // res 1 for the older login and 0 for the newer one shows that the older account is the
        // one kept.
        assertEquals(1, Member.post(Member.LOGIN + "loginByAccount", "username", "huang1", "password", "secret1").getInt("res"));
        assertEquals(0, Member.post(Member.LOGIN + "loginByAccount", "username", "huang2", "password", "secret2").getInt("res"));
    }
}

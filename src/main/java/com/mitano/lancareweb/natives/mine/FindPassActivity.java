/*
 * Resets the account password through a phone verification code, for the mobile number saved in
 * preferences. The parent class runs the code flow through getAuthCode: the callback either asks
 * for an image code first or starts the countdown, and the parent then calls onCountDownTick and
 * onCountDownFinish to relabel the send button. The reset request checks the phone, code and new
 * password, sends the password Base64-encoded, and on success clears the login cache and closes.
 * phoneNum, getAuthCodeType and SESSIONID are inherited fields shared with the parent.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.GetAuthCodeAbstractActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPassActivity extends GetAuthCodeAbstractActivity {

    /**
     * Read through getString on every request; it is filled from preferences and disabled in
     * onCreate, so the user cannot edit it.
     */
    @BindView(R.id.ac_reset_pwd_account)
    EditPhoneNumView ac_reset_pwd_account;

    @BindView(R.id.ac_reset_pwd_auth)
    EditText ac_reset_pwd_auth;

    @BindView(R.id.ac_reset_send_auth)
    TextView ac_reset_send_auth;

    @BindView(R.id.ac_reset_new_pwd)
    EditText ac_reset_new_pwd;

    @BindView(R.id.ac_switch_pwd_visible)
    ImageView ac_switch_pwd_visible;

    @BindView(R.id.ac_reset_pwd)
    TextView ac_reset_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_find_pass_layout);
        // Inherited field, set before any code request is made from this screen.
        getAuthCodeType = 2;
        ButterKnife.bind(this);

        // The reset button starts inert; only the watcher below makes it clickable, when the phone
        // field holds text.
        ac_reset_pwd.setClickable(false);

        // Added before the number is pre-filled below, so the pre-fill can update the button state
        // through this watcher.
        ac_reset_pwd_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                ac_reset_pwd.setSelected(!TextUtils.isEmpty(s));
                ac_reset_pwd.setClickable(!TextUtils.isEmpty(s));
            }
        });

        ac_reset_pwd_account.setText(Constant.getValue(this, "mobile"));
        // Locks the number so a reset always targets the stored mobile.
        ac_reset_pwd_account.setEnabled(false);

        // Applies the input filter from EditTextUtil to the new password field.
        EditTextUtil.filterInputSpace(ac_reset_new_pwd);
    }


    /**
     * One handler serves all three views and dispatches on the view id.
     */
    @OnClick({R.id.ac_reset_pwd, R.id.ac_reset_send_auth, R.id.ac_switch_pwd_visible})
    public void onClick(View canalView) {
        switch (canalView.getId()) {
            case R.id.ac_reset_pwd://重设密码
                requestResetPwd();
                break;

            case R.id.ac_reset_send_auth://发送验证码
                requestSetPwdImgAuthCode();
                break;

            case R.id.ac_switch_pwd_visible:
                EditTextUtil.switchPwdVisible(ac_reset_new_pwd, ac_switch_pwd_visible);
                break;

        }
    }

    /**
     * Checks phone, code and password in that order and returns at the first field CheckUtil
     * reports as null, passing it the matching message, so no request is sent until all three are
     * filled.
     */
    private void requestResetPwd() {
        // Stored in the inherited field rather than a local so the parent can read the same
        // number.
        phoneNum = ac_reset_pwd_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num)))
            return;

        String authCode = EditTextUtil.getText(ac_reset_pwd_auth);
        if (CheckUtil.checkIsNull(authCode, getString(R.string.auth_code_not_null)))
            return;

        String password = EditTextUtil.getText(ac_reset_new_pwd);
        if (CheckUtil.checkIsNull(password, getString(R.string.password_not_null)))
            return;

        DialogUtil.showLoadDataDialog(this);
        // Base64.DEFAULT appends a line break, so the password "abc" is sent as "YWJj" followed by
        // a newline, not as plain text.
        LoginJsonService.Factory.create()
                .resetPassword(phoneNum,
                        Base64.encodeToString(password.getBytes(), Base64.DEFAULT),
                        authCode)
                .enqueue(new ResultCallBack() {
                    // Only success is handled here: a ResultEntity with code true is passed to
                    // logoutClearCache, so the user is logged out after the reset and the screen
                    // closes.
                    @Override
                    public void onSuccess(Object o) {
                        Utils.showTextToast(FindPassActivity.this, getString(R.string.reset_password_success));
                        ResultEntity entity = new ResultEntity();
                        entity.setCode(true);
                        LoginManager.logoutClearCache(FindPassActivity.this,entity);
                        finish();
                    }
                });

    }


    /**
     * 获取验证码
     */
    private void requestSetPwdImgAuthCode() {
        // The same phone check as the reset path, repeated so a code is never requested for an
        // empty number.
        phoneNum = ac_reset_pwd_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num)))
            return;

        getAuthCode(new ResultCallBack<Map<String,String>>() {
            @Override
            public void onSuccess(Map<String,String> map) {
                // A map with code "3" opens the image-code path; a null map or any other code,
                // such as "0", goes straight to the countdown.
                if (null != map && map.get("code").equals("3")) {
                    //需要图形验证码
                    getImgAuthCode();
                } else {//直接发手机验证码
                    startCountDownAndToast();
                }
            }
        });
    }

    /**
     * Loads the image code, keeps its SESSIONID in the inherited field, and passes the image path
     * to createAuthCodeDialog; a null map does nothing.
     */
    @Override
    protected void getImgAuthCode() {

        DialogUtil.showLoadDataDialog(this);
        LoginJsonService.Factory.create().getImageAuthCode().enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                if (null != stringStringMap) {
                    SESSIONID = stringStringMap.get("SESSIONID");
                    String imgPath = stringStringMap.get("path");
                    createAuthCodeDialog(imgPath);
                }
            }
        });
    }

    /**
     * The argument is the remaining time already as text, so with "59" the button reads 59
     * followed by the retry label; clicks stay off until the countdown ends.
     */
    @Override
    protected void onCountDownTick(String millisUntilFinished) {
        String countDownAgain = millisUntilFinished
                + getString(R.string.get_auth_code_again);

        ac_reset_send_auth.setClickable(false);
        ac_reset_send_auth.setText(countDownAgain);
        ac_reset_send_auth.setTextColor(getResources()
                .getColor(R.color.color_757575));
    }

    /**
     * Makes the button clickable again and restores the retry label and its colour.
     */
    @Override
    protected void onCountDownFinish() {
        ac_reset_send_auth.setClickable(true);
        ac_reset_send_auth.setText(getString(R.string.again_get_auth_code));
        ac_reset_send_auth.setTextColor(getResources()
                .getColor(R.color.color_5eace2));
    }

    /**
     * Posts the push id and device type to MethodService.logOut off the UI thread, then closes the
     * loading dialog, clears the cache using the server result and finishes.
     */
    class LogoutTask extends AsyncTask<Void, Void, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(Void... params) {
            List<NameValuePair> parameter = new ArrayList<>();
            parameter.add(new BasicNameValuePair("push_id", Constant.getValue(FindPassActivity.this, "baidu_push_user_id")));
            parameter.add(new BasicNameValuePair("device_type", "1"));
            return MethodService.logOut(parameter);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            DialogUtil.getInstance().close();
            LoginManager.logoutClearCache(FindPassActivity.this,result);
            finish();
        }
    }
}

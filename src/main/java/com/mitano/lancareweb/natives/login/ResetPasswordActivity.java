/*
 * Resets a password in one of two ways, chosen by two tab buttons: a phone number with an SMS code
 * sent through the inherited getAuthCode, or a full name with an ID card number posted as a form.
 * switchMode shows the matching input group and reruns refreshResetButton, which enables the reset
 * button only once that mode's key field is filled. Both paths base64-encode the new password,
 * show a loading dialog and finish the screen on success. The send-code button turns into a
 * countdown through the onCountDownTick and onCountDownFinish hooks, and onDestroy cancels the
 * countdown.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.http.RetrofitHttp.service.LoginJsonService;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 忘记密码: 手机号+短信验证码重设密码, 或姓名+身份证号重设密码
 */
public class ResetPasswordActivity extends GetAuthCodeAbstractActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so none of them may be used before
     * that call.
     */
    TitleLayout title_layout;
    EditPhoneNumView ac_reset_pwd_account;
    EditText ac_reset_pwd_auth;
    EditText ac_reset_new_pwd;
    TextView ac_reset_send_auth;
    View ac_switch_pwd_visible;
    View ac_reset_pwd;
    LinearLayout ll_mobile_box;
    LinearLayout ll_idcard_box;
    Button btn_mobile;
    Button btn_card_number;
    TextView txt_mobile_line;
    TextView txt_card_number_line;
    EditText edit_name;
    EditText edit_card_number;
    LinearLayout ll_tips_box;

    /** true: 手机号方式, false: 身份证方式 */
    private boolean byMobile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_layout);
        // Sets the inherited code type to the reset-password value before any code can be
        // requested from this screen.
        getAuthCodeType = GET_AUTH_CODE_RESET_PWD;
        // Must follow setContentView so the bound views exist; the fields above stay null until
        // this runs.
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);

        btn_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(true);
            }
        });
        btn_card_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(false);
            }
        });

        // One watcher shared by the phone field and the ID card field; a change in either rechecks
        // the button for the current mode.
        EditTextUtil.TextWatchImpl watcher = new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshResetButton();
            }
        };
        ac_reset_pwd_account.addTextChangedListener(watcher);
        edit_card_number.addTextChangedListener(watcher);
        EditTextUtil.filterInputSpace(ac_reset_new_pwd);
        // Starting in phone mode also runs refreshResetButton, so with empty fields the reset
        // button begins unselected and not clickable.
        switchMode(true);
    }

    /**
     * Shows one input group and hides the other, marks the chosen tab, then rechecks the reset
     * button for the new mode.
     */
    private void switchMode(boolean mobile) {
        byMobile = mobile;
        ll_mobile_box.setVisibility(mobile ? View.VISIBLE : View.GONE);
        ll_idcard_box.setVisibility(mobile ? View.GONE : View.VISIBLE);
        // The tips box appears only in ID card mode.
        ll_tips_box.setVisibility(mobile ? View.GONE : View.VISIBLE);
        btn_mobile.setSelected(mobile);
        btn_card_number.setSelected(!mobile);
        // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does not
        // shift when modes change.
        txt_mobile_line.setVisibility(mobile ? View.VISIBLE : View.INVISIBLE);
        txt_card_number_line.setVisibility(mobile ? View.INVISIBLE : View.VISIBLE);
        // Needed because the key field differs by mode; e.g. a filled phone number with an empty
        // card number disables the button when switching to ID card mode.
        refreshResetButton();
    }

    /** 手机号或身份证号填写后重设按钮才可点击 */
    private void refreshResetButton() {
        // Only the phone number or the card number is checked here; name, code and password are
        // checked later in resetByMobile and resetByIdCard.
        boolean filled = byMobile ? !TextUtils.isEmpty(ac_reset_pwd_account.getString())
                : !TextUtils.isEmpty(EditTextUtil.getText(edit_card_number));
        ac_reset_pwd.setSelected(filled);
        // A view that is not clickable does not perform clicks, so taps on the reset button are
        // ignored while its key field is empty.
        ac_reset_pwd.setClickable(filled);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_reset_send_auth://发送验证码
                // Stored in the inherited phoneNum field before the code request is sent.
                phoneNum = ac_reset_pwd_account.getString();
                // When checkIsNull returns true the request is not sent; the message string is
                // passed in with the value.
                if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num)))
                    return;
                getAuthCode(new ResultCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // Only a map whose code entry is the string "3" leads to the image code
                        // step; a null map or any other code starts the countdown.
                        if (null != map && "3".equals(map.get("code"))) {
                            //需要图形验证码
                            getImgAuthCode();
                        } else {
                            startCountDownAndToast();
                        }
                    }
                });
                break;
            case R.id.ac_switch_pwd_visible:
                EditTextUtil.switchPwdVisible(ac_reset_new_pwd, ac_switch_pwd_visible);
                break;
            case R.id.ac_reset_pwd://重设密码
                // The mode flag set by the tabs decides the path, so the fields read are those of
                // the visible group.
                if (byMobile)
                    resetByMobile();
                else
                    resetByIdCard();
                break;
        }
    }

    /**
     * Reads the number, the SMS code and the new password, stopping at the first empty one, then
     * sends all three through the JSON service.
     */
    private void resetByMobile() {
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
        // The password goes out as Base64.DEFAULT text of its default-charset bytes, which ends
        // with a newline; e.g. "abc" is sent as "YWJj" plus a newline, while the code is sent as
        // typed.
        LoginJsonService.Factory.create()
                .resetPassword(phoneNum, Base64.encodeToString(password.getBytes(), Base64.DEFAULT), authCode)
                .enqueue(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // On a reported success the toast is shown before finish, so it stays
                        // visible after the screen closes.
                        Utils.showTextToast(ResetPasswordActivity.this, getString(R.string.reset_password_success));
                        finish();
                    }
                });
    }

    /**
     * Checks the name, card number and password in that order, then posts them with the app's user
     * agent and reads the res field of the reply.
     */
    private void resetByIdCard() {
        String name = EditTextUtil.getText(edit_name);
        if (CheckUtil.checkIsNull(name, getString(R.string.reset_pwd_name_not_null)))
            return;
        String cardNumber = EditTextUtil.getText(edit_card_number);
        if (CheckUtil.checkIsNull(cardNumber, getString(R.string.reset_pwd_card_not_null)))
            return;
        String password = EditTextUtil.getText(ac_reset_new_pwd);
        if (CheckUtil.checkIsNull(password, getString(R.string.password_not_null)))
            return;
        DialogUtil.showLoadDataDialog(this);
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("fullname", name);
        params.put("idcard", cardNumber);
        // Same encoding as the phone path: the password's bytes as Base64.DEFAULT text, trailing
        // newline included.
        params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        // A new FinalHttp for each call, so the header and timeout set below apply only to this
        // request.
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 milliseconds, that is, 20 seconds.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.OVERWRITEPWDIDCARD, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The loading dialog is closed in both callbacks, so neither a failure nor a reply
                // leaves it showing.
                DialogUtil.getInstance().close();
                Utils.showTextToast(ResetPasswordActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // o.toString() is parsed as JSON; text that is not a JSON object falls into
                    // the catch below and shows the network failure toast.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // Only a res of 1 counts as success; a missing res reads as 0 through optInt,
                    // so the server's msg, or an empty string if there is none, is shown instead.
                    if (jsonObject.optInt("res") == 1) {
                        Utils.showTextToast(ResetPasswordActivity.this, getString(R.string.reset_password_success));
                        finish();
                    } else {
                        Utils.showTextToast(ResetPasswordActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    Utils.showTextToast(ResetPasswordActivity.this, "网络请求失败");
                }
            }
        });
    }


    /**
     * The remaining time arrives as text and is shown before the "get again" suffix, e.g. "59"
     * followed by that string; the button stays unclickable while counting.
     */
    @Override
    protected void onCountDownTick(String millisUntilFinished) {
        ac_reset_send_auth.setClickable(false);
        ac_reset_send_auth.setText(millisUntilFinished + getString(R.string.get_auth_code_again));
        ac_reset_send_auth.setTextColor(getResources().getColor(R.color.color_757575));
    }

    @Override
    protected void onCountDownFinish() {
        // Making the button clickable again lets a new code be requested.
        ac_reset_send_auth.setClickable(true);
        ac_reset_send_auth.setText(getString(R.string.again_get_auth_code));
        ac_reset_send_auth.setTextColor(getResources().getColor(R.color.color_5eace2));
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick updates the views of a destroyed
        // activity.
        if (countDown != null)
            countDown.cancel();
        super.onDestroy();
    }
}

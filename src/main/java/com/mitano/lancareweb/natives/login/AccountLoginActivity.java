/*
 * Runs the password login screen: it checks the agreement box and account, packs the credentials
 * and push registration id into a JSON object encrypted with AESUtils, and posts it through
 * LoginJsonService. The result code then picks the next step: open the main frame, go to profile
 * completion, ask for an image code, or force a password change through ModifyPassWordDialog and
 * resetPassWord. The image-code path loops back, because createAuthCodeDialog stores the typed
 * code in iCode and calls loginByAccount again, and every login outcome clears iCode so a code is
 * sent once. It shares phoneNum, SESSIONID and getImgAuthCode with its parent class, and listens
 * on EventBus for a string that finishes it.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.InputAuthCodeDialog;
import com.mitano.lancareweb.dialog.ModifyPassWordDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.AESUtils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;

/**
 * @Description: 账号登录界面
 */
public class AccountLoginActivity extends GetAuthCodeAbstractActivity {
    @BindView(R.id.ac_account_account)
    EditText ac_account_account;
    @BindView(R.id.ac_account_pwd)
    EditText ac_account_pwd;
    @BindView(R.id.ac_account_login)
    TextView ac_account_login;
    @BindView(R.id.ac_switch_pwd_visible)
    View ac_switch_pwd_visible;
    @BindView(R.id.ac_login_protocol) // 用户协议
            TextView ac_login_protocol;
    @BindView(R.id.ac_login_conceal) // 隐私政策
            TextView ac_login_conceal;
    @BindView(R.id.cb_box)
    CheckBox cb_box;

    /**
     * The forced password change dialog, kept as a field so resetPassWord can dismiss it, and only
     * after the server reports res 1.
     */
    ModifyPassWordDialog dialog;

    /**
     * Stays null until the image-code path first runs; the login callbacks check it before
     * clearing or dismissing it.
     */
    private InputAuthCodeDialog authImgDialog;// 请求次数过多时验证码
    /**
     * Sent as icode on the next request, then reset to empty in every login callback, so one typed
     * code is used for one attempt only.
     */
    private String iCode = ""; // 密码错误，请求次数过多，显示新验证码，直接登录需要传递

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        getAuthCodeType = 0; // 登录
        init();

        // 过滤密码输入框中的空格
        EditTextUtil.filterInputSpace(ac_account_pwd);

        // Paired with unregister in onDestroy; any sender can close this screen by posting the
        // exact finish string.
        EventBus.getDefault().register(this);

        Log.e("baoshan", "AccountLoginActivity registrationId:" + JPushInterface.getRegistrationID(this));
    }

    /**
     * Every String posted on the default bus arrives here on the main thread; strings other than
     * the finish string are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String msg) {
        if (msg.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void init() {
        // Binding must come first: it sets click listeners, and setOnClickListener makes a view
        // clickable, so the setClickable(false) below has to follow it or the login button would
        // start enabled.
        ButterKnife.bind(this);

        TitleLayout.setBackEvent(this);

        // 设置特殊 文字的颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.top_blue));
        SpannableString spannableString = new SpannableString(getString(R.string.login_and_agree_zalvevo_protocol));
        // Colours from index 4 up to but not including the last char; for a 20-char string, chars
        // 4 to 18 turn blue while the first four and the final char keep the default colour.
        spannableString.setSpan(span1, 4, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ac_login_protocol.setText(spannableString);

        ac_account_login.setClickable(false);

        // 用户输入账号时监听
        ac_account_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                ac_account_login.setSelected(!TextUtils.isEmpty(editable.toString()));
                ac_account_login.setClickable(!TextUtils.isEmpty(editable.toString()));
                if (TextUtils.isEmpty(editable.toString())) {
                    ac_account_pwd.setText("");
                }
            }
        });

    }

    /**
     * The forget-password view has no field of its own and reaches this handler only through its
     * click binding.
     */
    @OnClick({R.id.ac_account_forget_pwd, R.id.ac_account_login, R.id.ac_switch_pwd_visible, R.id.ac_login_protocol, R.id.ac_login_conceal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_account_forget_pwd: // 忘记密码
                Utils.recordPoint(this, "登录注册_账号密码登录_忘记密码");
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.ac_account_login: // 账号登录
                loginByAccount();
                break;

            case R.id.ac_switch_pwd_visible:
                EditTextUtil.switchPwdVisible(ac_account_pwd, ac_switch_pwd_visible);
                break;

            case R.id.ac_login_protocol: // 用户协议
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "aboutusagreement"));
                break;

            case R.id.ac_login_conceal: // 隐私政策
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "aboutusprivacy"));
                break;

            default:
                break;
        }
    }

    /**
     * 账号、密码登录
     */
    private void loginByAccount() {
        // The agreement box is checked before the account, so an unticked box shows its toast even
        // when the account is empty.
        if (!cb_box.isChecked()) {
            Utils.showTextToast(this, getString(R.string.login_and_agree_checkbox_protocol));
            return;
        }

        // Stored in the inherited phoneNum so onSuccess can save it with the password after the
        // asynchronous call returns; pwd is final for the same callback.
        phoneNum = EditTextUtil.getText(ac_account_account);
        final String pwd = EditTextUtil.getText(ac_account_pwd);

        // Only the account is checked here; an empty password is still sent to the server.
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.account_not_null))) {
            return;
        }

        DialogUtil.showLoadDataDialog(this, R.string.login_ing);

        // 登录前清除cookie
        CookieManager.getInstance().removeAllCookie();

        Map<String, String> paramsMap = new HashMap<>();
        // The credentials travel only inside this object, which becomes the encrypted s parameter;
        // icode is empty unless the image-code dialog just supplied one.
        JSONObject object = new JSONObject();
        object.put("password", pwd);
        object.put("username", phoneNum);
        object.put("ysApp", "ys_android");
        object.put("ys_app", "android");
        object.put("icode", iCode);
        object.put("SESSIONID", SESSIONID);
        object.put("baidu_push_user_id", "baidu_push_user_id");
        object.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        object.put("host", Tool.getDevelopmentEnvironment());
        object.put("doctor_id", Constant.SIGIN_CONTRACT_DOCTOR_ID);


        // The key string is the millisecond time with the AESUtils random suffix appended; if the
        // time were 1000 and the suffix 123, t would be 1000123, and that same string both
        // encrypts s and is sent as t.
        String time = String.valueOf(System.currentTimeMillis()) + AESUtils.randomThreeFigures();
        paramsMap.put("s", AESUtils.Encrypt(object.toString(), time));
        paramsMap.put("t", time);
        paramsMap.put("ys_app_type", "android_member");
        paramsMap.put("ys_app", "android");
        paramsMap.put("ysApp", "android");
        paramsMap.put("version", "" + Tool.getAppVersionCode(this));

        // The call is asynchronous; the overrides below run later, and each of them resets iCode
        // so a used image code is not sent again.
        Call<HttpResult<LoginUserBean>> loginCall = LoginJsonService.Factory.create().loginByAccount(paramsMap);
        loginCall.enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                iCode = ""; // 置空，不影响重试，不会显示新验证码
                if (authImgDialog != null) {
                    authImgDialog.clearText();
                }
            }

            @Override
            public void onResFailure(LoginUserBean res, String res_msg) {
                iCode = ""; // 置空，不影响重试，不会显示新验证码
                if (authImgDialog != null) {
                    authImgDialog.clearText();
                    // After a code was entered, the wrong-credentials message also closes the
                    // image dialog so the user returns to the form; other messages leave it open
                    // with its text cleared.
                    if (res_msg.contains("用户名或密码错误")) {
                        authImgDialog.dismiss(); // 输入过验证码，密码错误时，验证码关闭
                    }
                }
                Utils.showTextToast(AccountLoginActivity.this, res_msg);
            }

            @Override
            public void onSuccess(LoginUserBean res) {
                iCode = ""; // 置空，不影响下次登录，不会显示新验证码
                if (authImgDialog != null) {
                    authImgDialog.dismiss(); // 请求成功，关闭验证码弹框
                }
                // Login info is parsed and saved only when info is present, while routing by code
                // runs for any non-null res; a null res does nothing here.
                if (res != null) {
                    if (res.getInfo() != null) {
                        ResultEntity resultEntity = LoginManager.parseLoginInfo(true, res, "");

                        LoginManager.saveLoginInfo(AccountLoginActivity.this, resultEntity, phoneNum, pwd);
                    }
                    handlerLoginStartActivity(res.getCode(), res.getUid(), res.getMsg());
                }
            }
        });
    }

    /**
     * Routes on the server code: null or empty opens the main frame, 2 opens profile completion, 3
     * requests an image code, 4 opens the password change dialog showing msg, and any other code
     * leaves this screen as it is.
     */
    private void handlerLoginStartActivity(String code, String uid, String msg) {
        if (TextUtils.isEmpty(code)) {
            LoginManager.startFrameActivity(this);
        } else if (code.equals("2")) {
            ImproveInfoActivity.start(this, 2);
        } else if (code.equals("3")) {
            getImgAuthCode(); // 需要获取图片验证码
        } else if (code.equals("4")) {
            // 重置密码
            dialog = new ModifyPassWordDialog(this, msg);
            dialog.setOnSureOnClickListener(new ModifyPassWordDialog.OnSureOnClickListener() {
                @Override
                public void onOClick(String pwd) {
                    if (StringUtils.isEmpty(pwd)) {
                        Utils.showTextToast(AccountLoginActivity.this, getString(R.string.password_not_null));
                        return;
                    }
                    // Accepts 6 to 20 chars inclusive: 5 is rejected, 6 and 20 pass, and each
                    // rejection leaves the dialog open.
                    if (pwd.length() < 6 || pwd.length() > 20) {
                        Utils.showTextToast(AccountLoginActivity.this, getString(R.string.confirm_reset_password_length));
                        return;
                    }
                    resetPassWord(uid, pwd);
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the new password with uid, encrypted the same way as login with the time string sent
     * as t, over FinalHttp with a 20 s timeout instead of Retrofit.
     */
    public void resetPassWord(String uid, String pwd) {

        DialogUtil.showLoadDataDialog(this, "修改中...");

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        JSONObject json = new JSONObject();
        json.put("password", pwd);
        json.put("uid", uid);

        String currentTime = String.valueOf(System.currentTimeMillis()) + AESUtils.randomThreeFigures();

        params.put("s", AESUtils.Encrypt(json.toString(), currentTime));
        params.put("t", currentTime);

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);

        finalHttp.post(UrlManager.CHANGESIMPLEPASSWORD, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "网络请求失败");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                try {
                    // Closed before parsing, so a JSONException still leaves no loading dialog on
                    // screen.
                    DialogUtil.getInstance().close();
                    org.json.JSONObject mObj = new org.json.JSONObject(t.toString());
                    // Only res 1 dismisses the change dialog; any other value shows the server msg
                    // and keeps it open for another try, and a missing res field lands in the
                    // catch.
                    if (mObj.getInt("res") == 1) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, mObj.getString("msg"));
                    } else {
                        com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, mObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "网络请求失败");
                }
            }
        });
    }

    @Override
    protected void createAuthCodeDialog(String imgUrl) {
        // The image URL is MAIN_URL plus the given path; entering a code stores it and reruns the
        // whole login, refresh asks for a new image, and cancel empties the inherited SESSIONID so
        // the next login sends it empty.
        authImgDialog = InputAuthCodeDialog.create(this, LCWebApplication.MAIN_URL + imgUrl, new InputAuthCodeDialog.AuthCodeListener() {
            @Override
            public void matchedAuthCode(String icode, InputAuthCodeDialog dialog) {
                iCode = icode;
                loginByAccount();
            }

            @Override
            public void refreshAuthCode(InputAuthCodeDialog dialog) {
                // 刷新验证码
                getImgAuthCode();
            }

            @Override
            public void cancelClick() {
                SESSIONID = "";
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The password is wiped whenever the screen stops, so it must be typed again on return;
        // the null check covers a stop before binding has set the field.
        if (ac_account_pwd != null) {
            ac_account_pwd.setText("");
        }
    }
}

/*
 * Lets the current user complete their profile in one of two modes chosen by the "open_type"
 * extra: setting a password, or binding a phone number confirmed with a verification code.
 * onCreate binds the views, fills the form from values kept by Constant, and asks the server for a
 * tip text shown above the form. On submit, fields are checked in a fixed order and the first
 * failure stops the submit. Otherwise a string map is posted through LoginJsonService, what was
 * sent is saved through LoginManager, and the reply code picks the next screen. A matching String
 * posted on EventBus closes the screen from elsewhere.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BindUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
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
import org.json.JSONObject;

public class ImproveInfoActivity extends GetAuthCodeAbstractActivity {

    /**
     * Values of the "open_type" extra. Any value other than TYPE_IMPROVE_PWD is treated as the
     * phone mode, because switchOpenTypeSetting and onClick test only for TYPE_IMPROVE_PWD.
     */
    public static final int TYPE_IMPROVE_PWD = 1;
    public static final int TYPE_IMPROVE_ACCOUNT = 2;
    /**
     * Stays in password mode when the intent is null, because init returns before reading the
     * extra; getTips sends this value to the server.
     */
    public int openType = TYPE_IMPROVE_PWD;
    //打开手机号归属地选择
    private final int SELECT_MOBILE_LOCATION = 20001;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_improve_mobile_location)
    TextView ac_improve_mobile_location;
    @BindView(R.id.ac_improve_account)
    KeyEditItem ac_improve_account;//账号
    @BindView(R.id.ac_improve_password)
    KeyEditItem ac_improve_password;//密码
    @BindView(R.id.ac_improve_real_name)
    KeyEditItem ac_improve_real_name;//真实姓名
    @BindView(R.id.ac_improve_id_card)
    KeyEditItem ac_improve_id_card;//身份证号
    @BindView(R.id.ac_improve_phone_num_layout)
    View ac_improve_phone_num_layout;//手机号视图
    @BindView(R.id.ac_improve_phone_num)
    EditPhoneNumView ac_improve_phone_num;//手机号
    @BindView(R.id.ac_improve_get_auth_code_layout)
    View ac_improve_get_auth_code_layout;//验证码布局
    @BindView(R.id.ac_improve_edit_auth_code)
    EditText ac_improve_edit_auth_code;//验证码输入框
    @BindView(R.id.ac_improve_get_auth_code_btn)
    TextView ac_improve_get_auth_code_btn;//获取验证码按钮
    @BindView(R.id.ll_tips_box)
    LinearLayout ll_tips_box;
    @BindView(R.id.txt_tips_content)
    TextView txt_tips_content;
    /**
     * 手机号归属地
     */
    private int mobileLocationId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);

        getAuthCodeType = 1;
        init();
        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
        // Runs after init, so the opentype posted to the server matches the mode read from the
        // intent.
        getTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void eventBusEvent(String msg) {
        // Only this exact string closes the screen; every other String event on the bus is ignored
        // here.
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
        // Binding must come before any view access below. With a null intent the method returns
        // right after it, which skips mode setup, the space filters and the title listener.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent)) {
            return;
        }

        openType = intent.getIntExtra("open_type", TYPE_IMPROVE_PWD);
        switchOpenTypeSetting(openType);

        // Blocks spaces in the four key/value items; the phone and code inputs are not filtered
        // here.
        EditTextUtil.filterInputSpace(ac_improve_account.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_password.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_real_name.getEditView());
        EditTextUtil.filterInputSpace(ac_improve_id_card.getEditView());


        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                ImproveInfoActivity.this.finish();
            }

            @Override
            public void onMenuClick() {
                // The menu action hands off to LoginManager.startFrameActivity without submitting
                // anything.
                LoginManager.startFrameActivity(ImproveInfoActivity.this);
            }
        });
    }

    /**
     * 根据不同类型，设置视图
     *
     * @param openType
     */
    private void switchOpenTypeSetting(int openType) {
        String account = Constant.getValue(this, "user_name");
        String realName = Constant.getValue(this, "full_name");
        String idCard = Constant.getValue(this, "id_card");

        ac_improve_account.setValue(account);
        ac_improve_real_name.setValue(realName);

        ac_improve_id_card.setValue(idCard);
        // An ID number already on file is locked and its hint cleared, so it cannot be changed in
        // either mode; an empty or missing one stays editable.
        if (idCard != null && !idCard.equals("")) {
            ac_improve_id_card.setEditable(false);
            ac_improve_id_card.getEditView().setHint("");
        }
        if (openType == TYPE_IMPROVE_PWD) {
            ac_improve_get_auth_code_layout.setVisibility(View.GONE);
            ac_improve_phone_num_layout.setVisibility(View.GONE);
            ac_improve_password.setVisibility(View.VISIBLE);
            // The combined flags make the password text hidden while it is typed.
            ac_improve_password.getEditView().setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        } else {
            // Phone mode hides the password row and shows the phone and code rows. Account and
            // real name are locked to the stored values, so only the phone, the code and an empty
            // ID card can be entered.
            ac_improve_password.setVisibility(View.GONE);
            ac_improve_get_auth_code_layout.setVisibility(View.VISIBLE);
            ac_improve_phone_num_layout.setVisibility(View.VISIBLE);

            ac_improve_account.setEditable(false);
            ac_improve_real_name.setEditable(false);
        }
    }


    @OnClick({R.id.ac_improve_get_auth_code_btn, R.id.ac_improve_info_commit, R.id.ac_improve_mobile_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_improve_info_commit:
                // Submit branches on the same openType test used to lay out the form, so the
                // fields that are checked match the fields shown.
                if (openType == TYPE_IMPROVE_PWD) {
                    requestSaveImprovePwd();
                } else {
                    requestSaveImprovePhoneNum();
                }
                break;
            case R.id.ac_improve_get_auth_code_btn:
                requestGetAuthCode();
                break;
            case R.id.ac_improve_mobile_location:
                // The chosen prefix comes back in onActivityResult under SELECT_MOBILE_LOCATION.
                startActivityForResult(new Intent(this, MobileLocationActivity.class), SELECT_MOBILE_LOCATION);
                break;
            default:
                break;
        }
    }

    private void requestGetAuthCode() {
        // phoneNum is an inherited field. It is refreshed from the view here because
        // checkPhoneNumIsError reads the field rather than taking an argument.
        phoneNum = ac_improve_phone_num.getString();

        if (checkPhoneNumIsError()) {
            return;
        }

        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // Reply code "3" switches to the image-code flow through getImgAuthCode; a null
                // reply or any other code starts the countdown and toast.
                if (result != null && result.get("code").equals("3")) {
                    getImgAuthCode();
                } else {
                    startCountDownAndToast();
                }
            }
        });
    }

    @Override
    protected void onCountDownTick(String time) {
        // The remaining time is put before the resource text, and the button becomes unclickable
        // and selected until onCountDownFinish undoes all three.
        String tipsStr = time + getString(R.string.get_auth_code_again);
        ac_improve_get_auth_code_btn.setText(tipsStr);
        ac_improve_get_auth_code_btn.setClickable(false);
        ac_improve_get_auth_code_btn.setSelected(true);

    }

    @Override
    protected void onCountDownFinish() {
        ac_improve_get_auth_code_btn.setText(getString(R.string.again_get_auth_code));
        ac_improve_get_auth_code_btn.setClickable(true);
        ac_improve_get_auth_code_btn.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick from the location screen is handled. The item's id replaces
        // mobileLocationId (default 1), which is sent as "mobile_attr" in both submissions, and
        // its getNum text is shown.
        if (resultCode == RESULT_OK && requestCode == SELECT_MOBILE_LOCATION) {
            MobileLocationBean.Item item = (MobileLocationBean.Item) data.getSerializableExtra("resultDate");
            mobileLocationId = item.getId();
            ac_improve_mobile_location.setText(item.getNum());
        }
    }


    /**
     * Entry point for callers; openType is expected to be TYPE_IMPROVE_PWD or
     * TYPE_IMPROVE_ACCOUNT.
     */
    public static void start(Context context, int openType) {
        context.startActivity(new Intent(context, ImproveInfoActivity.class).putExtra("open_type", openType));
    }

    private void requestSaveImprovePwd() {
        // Checks run in the order username, password, ID card, real name; the first failure
        // returns and nothing is sent.
        final String username = ac_improve_account.getValue();
        if (checkUserNameIsError(username)) {
            return;
        }

        String str_password = ac_improve_password.getValue();
        if (checkPwdIsError(str_password)) {
            return;
        }

        String idCard = ac_improve_id_card.getValue();
        if (checkIdCardIsError(idCard)) {
            return;
        }

        final String realName = ac_improve_real_name.getValue();
        if (checkRealNameIsError(realName)) {
            return;
        }

        // Base64.DEFAULT wraps long output and ends it with a newline, and the server receives
        // that form. Only the StringUtil.md5 value is passed to LoginManager on success, never the
        // plain password.
        final String base64Pwd = Base64.encodeToString(str_password.getBytes(), Base64.DEFAULT);
        final String md5Pwd = StringUtil.md5(str_password);

        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", base64Pwd);
        map.put("citizen_id_number", idCard);
        map.put("uid", Constant.getUserId(this));
        map.put("fullname", realName);
        // With no location chosen this is "1".
        map.put("mobile_attr", "" + mobileLocationId);

        LoginJsonService.Factory.create().improvePassword(map).enqueue(new ResultCallBack<BindUserBean>() {

            @Override
            public void onSuccess(BindUserBean result) {
                // The phone slot is saved empty because this mode collects no phone number.
                LoginManager.saveImproveInfo(ImproveInfoActivity.this, username, md5Pwd, realName, "");
                startNextActivity(result);

            }
        });
    }

    private void startNextActivity(BindUserBean result) {
        // A null reply goes to the frame activity. Code "4" opens BindAccountActivity with
        // result.getInfo() turned into a string by GsonUtil, code "5" only clears the login flag,
        // and any other code leaves the user on this screen.
        if (result == null) {
            LoginManager.startFrameActivity(ImproveInfoActivity.this);
        } else if (result.getCode().equals("4")) {
            startActivity(new Intent(ImproveInfoActivity.this, BindAccountActivity.class)
                    .putExtra("bindAccountListData", GsonUtil.getStringForObject(result.getInfo())));
        } else if (result.getCode().equals("5")) {
            LoginManager.clearLoginFlag(ImproveInfoActivity.this);
        }
    }

    private void requestSaveImprovePhoneNum() {
        // The order here is username, real name, ID card, phone, code, which differs from password
        // mode; so which toast appears first for a form with several bad fields depends on the
        // mode.
        final String username = ac_improve_account.getValue();
        if (checkUserNameIsError(username)) {
            return;
        }

        final String realName = ac_improve_real_name.getValue();
        if (checkRealNameIsError(realName)) {
            return;
        }

        String idCard = ac_improve_id_card.getValue();
        if (checkIdCardIsError(idCard)) {
            return;
        }

        phoneNum = ac_improve_phone_num.getString();
        if (checkPhoneNumIsError()) {
            return;
        }

        // The code must be non-empty; its content and length are not checked here.
        String noteCode = EditTextUtil.getText(ac_improve_edit_auth_code);
        if (CheckUtil.checkIsNull(noteCode, getString(R.string.please_input_auth_code))) {
            return;
        }

        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("fullname", realName);
        map.put("username", username);
        map.put("mobile", phoneNum);
        map.put("citizen_id_number", idCard);
        map.put("notecode", noteCode);
        map.put("uid", Constant.getUserId(this));
        map.put("mobile_attr", "" + mobileLocationId);

        LoginJsonService.Factory.create().improvePhoneNum(map).enqueue(new ResultCallBack<BindUserBean>() {

            @Override
            public void onSuccess(BindUserBean result) {
                // The password slot is saved empty because this mode collects none.
                LoginManager.saveImproveInfo(ImproveInfoActivity.this, username, "", realName, phoneNum);
                startNextActivity(result);
            }
        });
    }

    /**
     * Accepts lengths 6 to 30 inclusive: 5 characters fails, 6 and 30 pass, 31 fails. An empty
     * value fails first through CheckUtil.checkIsNull.
     */
    private boolean checkPwdIsError(String str_password) {
        if (CheckUtil.checkIsNull(str_password, getString(R.string.password_not_null))) {
            return true;
        }

        if (CheckUtil.isError(str_password.length() < 6, getString(R.string.password_length_6_error))) {
            return true;
        }

        if (CheckUtil.isError(str_password.length() > 30, getString(R.string.password_length_30_error))) {
            return true;
        }

        return false;
    }

    /**
     * Same pattern with bounds 4 to 30: "abc" fails and "abcd" passes.
     */
    private boolean checkUserNameIsError(String username) {
        if (CheckUtil.checkIsNull(username, getString(R.string.member_name_not_null))) {
            return true;
        }

        if (CheckUtil.isError(username.length() < 4,
                getString(R.string.member_name_length_4_error))) {
            return true;
        }

        if (CheckUtil.isError(username.length() > 30,
                getString(R.string.member_name_length_30_error))) {
            return true;
        }

        return false;
    }

    private boolean checkRealNameIsError(String realName) {
        // An empty real name passes; a non-empty one fails when EditTextUtil.isNoSymbol rejects
        // it.
        if (!TextUtils.isEmpty(realName) && !EditTextUtil.isNoSymbol(realName)) {
            Utils.showTextToast(this, getString(R.string.please_input_right_name));
            return true;
        }

        return false;
    }

    private boolean checkIdCardIsError(String idCard) {
        // Empty passes, so the ID card is optional; otherwise only the length is checked (exactly
        // 18 characters), not the characters themselves.
        if (!TextUtils.isEmpty(idCard) && idCard.length() != 18) {
            Utils.showTextToast(this, getString(R.string.please_input_right_id_card));
            return true;
        }

        return false;
    }

    private boolean checkPhoneNumIsError() {
        // Reads the inherited phoneNum field, so callers must set it first; only emptiness is
        // checked.
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_phone_num))) {
            return true;
        }

        return false;
    }

    public void getTips() {
        FinalHttp finalHttp = new FinalHttp();
        // Attaches the cookie string from Tool and the app-wide user agent to this request.
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);

        AjaxParamsHeaders params = new AjaxParamsHeaders();

        params.put("opentype", openType + "");

        // 加大网络等待时长
        finalHttp.configTimeout(20 * 1000);

        finalHttp.post(UrlManager.GETTIPS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request hides the tips box entirely.
                ll_tips_box.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);

                // Closes any dialog held by DialogUtil before parsing.
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    // A "res" of 1 shows "msg" as HTML with clickable links through
                    // LinkMovementMethod, and any other value hides the box. A parse error leaves
                    // the box's visibility unchanged.
                    if (jsonObject.getInt("res") == 1) {
                        ll_tips_box.setVisibility(View.VISIBLE);
                        txt_tips_content.setText(Html.fromHtml(jsonObject.getString("msg")));
                        txt_tips_content.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        ll_tips_box.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

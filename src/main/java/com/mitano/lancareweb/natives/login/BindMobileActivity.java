/*
 * Lets the user bind a mobile number and SMS code to a third-party account identified by openId
 * and unionId, with type picking Alipay or WeChat. onCreate inflates the layout, reads the intent
 * extras and registers on EventBus. The send-code button asks the base class for a code, then
 * either asks for an image code or starts a countdown. The base class drives the countdown through
 * onCountDownTick and onCountDownFinish. The location picker fills mobileLocationId, which the
 * next-step request sends along with the number and code. The reply's code decides where the user
 * goes next.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindMobileActivity extends GetAuthCodeAbstractActivity {

    /**
     * These views are null until ButterKnife.bind runs in init, so nothing may touch them earlier.
     */
    @BindView(R.id.ac_mobile_location)
    TextView ac_mobile_location;
    @BindView(R.id.ac_bind_account)
    EditPhoneNumView ac_bind_account;
    @BindView(R.id.ac_bind_auth)
    EditText ac_bind_auth;
    @BindView(R.id.ac_bind_send_auth)
    TextView ac_bind_send_auth;
    @BindView(R.id.ac_bind_next_step)
    View ac_bind_next_step;
    private String openId;
    private String unionId;
    private int type;//1为支付宝登陆 其他为微信登录
    /**
     * Request code for the location picker; onActivityResult matches it to accept only that
     * result.
     */
    private final int SELECT_MOBILE_LOCATION = 20001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // Set on the inherited field before init, so it is in place before any click can ask for a
        // code.
        getAuthCodeType = 0;
        init();
        // Paired with unregister in onDestroy; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Every String posted on the bus arrives here on the main thread. Only the exact login-finish
     * string closes this screen, so other screens in the flow can close it by posting that string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {
        if (event.equals("com.mitano.lancareweb.natives.login.finish"))
            finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // When the check fails the method stops here: openId and unionId stay null, type keeps its
        // Java default of 0, and no text watcher is added.
        if (CheckUtil.checkIsNull(intent)) {
            return;
        }
        openId = intent.getStringExtra("openId");
        unionId = intent.getStringExtra("unionId");
        // A missing extra defaults to 1, so the request later sends "alipay".
        type = intent.getIntExtra("type", 1);
        // The button stays disabled until the phone field has text. An empty auth code is caught
        // later in bindPhoneNum, not by this watcher.
        ac_bind_next_step.setClickable(false);
        ac_bind_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                ac_bind_next_step.setClickable(!TextUtils.isEmpty(s));
                ac_bind_next_step.setSelected(!TextUtils.isEmpty(s));
            }
        });
    }

    @OnClick({R.id.ac_mobile_location, R.id.ac_bind_send_auth, R.id.ac_bind_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_mobile_location:
                //手机归属地
                startActivityForResult(new Intent(this, MobileLocationActivity.class), SELECT_MOBILE_LOCATION);
                break;
            case R.id.ac_bind_send_auth:
                requestGetAuthCode();
                break;
            case R.id.ac_bind_next_step:
                bindPhoneNum();
                break;
        }
    }

    private void requestGetAuthCode() {
        // Stored in the inherited phoneNum field rather than a local; bindPhoneNum overwrites it
        // the same way.
        phoneNum = ac_bind_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num))) {
            return;
        }
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // A non-null reply whose code is "3" leads to the image-code step. A null reply or
                // any other code starts the countdown.
                if (data != null && data.get("code").equals("3"))
                    getImgAuthCode();
                else
                    startCountDownAndToast();
            }
        });
    }

    private void bindPhoneNum() {
        phoneNum = ac_bind_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num))) {
            return;
        }
        String authCode = EditTextUtil.getText(ac_bind_auth);
        if (CheckUtil.checkIsNull(authCode, getString(R.string.auth_code_not_null))) {
            return;
        }
        // The loading dialog appears only after both input checks pass.
        DialogUtil.showLoadDataDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("notecode", authCode);
        params.put("OpenID", openId);
        params.put("unionid", unionId);
        // For example, type 1 sends "alipay", while 0 or 2 send "weixin".
        params.put("type", type == 1 ? "alipay" : "weixin");
        // Appending "" turns the id into text; if no location was picked, the inherited field's
        // current value is sent.
        params.put("mobile_attr", mobileLocationId + "");
        params.put("baidu_push_user_id", "baidu_push_user_id");
        params.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        params.put("host", Tool.getDevelopmentEnvironment());
        params.put("doctor_id", Constant.SIGIN_CONTRACT_DOCTOR_ID);
        LoginJsonService.Factory.create().bindPhoneNum(params).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean data) {
                // A null reply ends the callback without navigating anywhere.
                if (data == null) {
                    return;
                }
                //登录成功保存登录状态
                if (data.getInfo() != null) {
                    // Login state is saved before navigation, but only when the reply carries
                    // info.
                    ResultEntity resultEntity = LoginManager.parseLoginInfo(true, data, "");
                    LoginManager.saveLoginInfo(BindMobileActivity.this, resultEntity, phoneNum, "");
                }
                // An empty code goes straight to the main frame; "1" and "2" open
                // ImproveInfoActivity in that mode. Any other code leaves the user on this screen.
                if (TextUtils.isEmpty(data.getCode())) {
                    //code为空 --- 直接登录
                    LoginManager.startFrameActivity(BindMobileActivity.this);
                } else if (data.getCode().equals("1")) {
                    ImproveInfoActivity.start(BindMobileActivity.this, 1);
                } else if (data.getCode().equals("2")) {
                    //去完善信息
                    ImproveInfoActivity.start(BindMobileActivity.this, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or other request codes are ignored. The chosen item comes from the
        // "resultDate" extra.
        if (resultCode == RESULT_OK && requestCode == SELECT_MOBILE_LOCATION) {
            //选择手机号归属地后返回
            MobileLocationBean.Item item = (MobileLocationBean.Item) data.getSerializableExtra("resultDate");
            mobileLocationId = item.getId();
            ac_mobile_location.setText(item.getNum());
        }
    }

    @Override
    protected void onCountDownTick(String time) {
        // For example, a tick of "59" shows 59 followed by the retry text, and the button stays
        // disabled.
        String showTxt = time + getString(R.string.get_auth_code_again);
        ac_bind_send_auth.setClickable(false);
        ac_bind_send_auth.setText(showTxt);
        ac_bind_send_auth.setTextColor(getResources().getColor(R.color.color_757575));
    }

    @Override
    protected void onCountDownFinish() {
        // Re-enables the button once the countdown ends, so the user can ask for another code.
        ac_bind_send_auth.setClickable(true);
        ac_bind_send_auth.setText(getString(R.string.again_get_auth_code));
        ac_bind_send_auth.setTextColor(getResources().getColor(R.color.color_5eace2));
    }
}

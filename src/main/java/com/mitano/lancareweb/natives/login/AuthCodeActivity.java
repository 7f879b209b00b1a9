/*
 * Second login step: shows the number a verification code was sent to, takes the typed code and
 * submits it with that number to the login-or-register service, then routes by the returned code.
 * onCreate sets the inherited getAuthCodeType to 0, binds views, reads the phone number from the
 * launching intent and starts the inherited countDown. The countdown's tick and finish callbacks
 * here disable, relabel and re-enable the resend button, which calls the inherited getAuthCode.
 * The activity also listens on EventBus for a string event that closes it; it registers in
 * onCreate and unregisters in onDestroy.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.widget.listitem.SoftKeyBoardListener;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Implements OnLayoutChangeListener so the root layout reports its resizes, which are used to show
 * the input cursor only while the soft keyboard is up.
 */
public class AuthCodeActivity extends GetAuthCodeAbstractActivity implements View.OnLayoutChangeListener {

    //输入手机号界面
    @BindView(R.id.ac_auth_layout)
    View ac_auth_layout;//当前界面布局
    @BindView(R.id.ac_auth_phone_location)
    TextView ac_auth_phone_location;//手机归属地
    @BindView(R.id.ac_get_auth_code)
    TextView ac_get_auth_code;//发送验证码

    //获取并校验验证码
    @BindView(R.id.ac_auth_phone_num)
    TextView ac_auth_phone_num;//验证码已发送至
    /**
     * Clicking it opens a floating page that shows the login help text.
     */
    @BindView(R.id.ac_unable_get_auth_code)
    TextView ac_unable_get_auth_code;

    /**
     * Submit button: init makes it unclickable, and the text watcher enables it only while the
     * input holds text.
     */
    @BindView(R.id.ac_login_next)
    TextView ac_login_next;
    /**
     * Holds the typed verification code: onClick strips its spaces and passes it to inputComplete
     * as notecode, while the phone number comes from the intent.
     */
    @BindView(R.id.ac_input_phone_num)
    EditText ac_input_phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        // Set before init starts the countdown, so the base class's code requests from this screen
        // use type 0.
        getAuthCodeType = 0;
        init();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because finish touches the activity. Only the exact login finish
     * string closes this screen, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {
        switch (event) {
            case "com.mitano.lancareweb.natives.login.finish":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistered before super.onDestroy so the bus keeps no reference to the destroyed
        // activity and cannot call finish on it later.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void init() {
        // Binding must happen before any view field is touched below.
        ButterKnife.bind(this);
        setTranslucentStatus(this, true, 0);
        // Starts disabled because the input is empty; only the watcher below turns it on.
        ac_login_next.setClickable(false);
        String content = getString(R.string.login_and_agree_zalvevo_protocol);
        SpannableString spannableString = new SpannableString(content);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //输入字体加粗
        AssetManager mgr = getAssets();
        // createFromAsset throws if this asset path is missing, so the font file must ship with
        // the app.
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/dincond_bold.otf");
        ac_input_phone_num.setTypeface(tf);

        TextWatcher textWatcher = new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Selected and clickable state both follow whether any text is present, so one
                // character is enough and the length is not checked against a full code.
                ac_login_next.setSelected(s.length() > 0);
                ac_login_next.setClickable(s.length() > 0);

                int color;
                Drawable drawable;
                // Only the background differs between the two states; the text colour is white in
                // both.
                if (s.length() > 0){
                    color = getResources().getColor(R.color.white);
                    drawable = getResources().getDrawable(R.drawable.login_gradient_bg);
                }else {
                    color = getResources().getColor(R.color.white);
                    drawable = getResources().getDrawable(R.drawable.disabled_btn_bg);
                }
                ac_login_next.setBackground(drawable);
                ac_login_next.setTextColor(color);
            }
        };
        ac_input_phone_num.addTextChangedListener(textWatcher);

        Intent intent = getIntent();
        // Without an intent no phone number is known, so the label, layout listener and countdown
        // are all skipped.
        if (CheckUtil.checkIsNull(intent))
            return;
        // Defaults to 1 when the caller passes no location id.
        mobileLocationId = intent.getIntExtra("location_num_id", 1);
        intent.getStringExtra("location_num");
        // Stored in the inherited field because inputComplete later sends it as mobile.
        phoneNum = intent.getStringExtra("phone_num");

        String matchPhoneNum = EditTextUtil.formatPhoneNum(phoneNum);
        ac_auth_phone_num.setText("验证码已发送至" + matchPhoneNum);
        // Listens on the root layout, whose height changes when the keyboard opens or closes.
        ac_auth_layout.addOnLayoutChangeListener(this);

        // Starts the resend countdown at once, since the label says a code has already been sent.
        countDown.start();
    }

    @OnClick({R.id.ac_get_auth_code, R.id.ac_auth_code_back, R.id.ac_unable_get_auth_code, R.id.ac_auth_layout, R.id.ac_login_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_login_next://登录
                // Spaces are removed before sending, so a code typed as "12 34" is submitted as
                // "1234".
                String phoneNum = ac_input_phone_num.getText().toString().trim().replaceAll(" ", "");
                inputComplete(phoneNum);
                break;
            case R.id.ac_auth_layout://隐藏键盘
                SoftInputUtil.hideSoftInput(this);
                break;
            case R.id.ac_auth_code_back://返回
                finish();
                break;
            case R.id.ac_get_auth_code://重新获取登录验证码
                // Requests a new code, which is only possible once the countdown has finished and
                // the button is clickable again.
                getTempLoginAuthCode();
                break;
            case R.id.ac_unable_get_auth_code://无法收到短信
                FloatingActivity.start(this, getString(R.string.login_query));
                break;
        }
    }

    /**
     * 获取登录临时验证码
     */
    private void getTempLoginAuthCode() {
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // A returned code of "3" leads to getImgAuthCode; any other result, including null
                // data, restarts the countdown and shows a toast.
                if (data != null && data.get("code").equals("3")) {
                    getImgAuthCode();
                } else {
                    startCountDownAndToast();
                }
            }
        });
    }

    @Override
    protected void onCountDownTick(String str) {
        // With str "45" the label becomes the resend text followed by "(45s)", and the grey span
        // covers all of it.
        str = getString(R.string.again_get_auth_code) + "(" + str + "s)";
        SpannableStringBuilder valueSpan = new SpannableStringBuilder(str);
        valueSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_75808d)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Made unclickable on every tick, so a new code cannot be requested until
        // onCountDownFinish enables it again.
        ac_get_auth_code.setClickable(false);
        ac_get_auth_code.setText(valueSpan);
    }

    @Override
    protected void onCountDownFinish() {
        ac_get_auth_code.setClickable(true);
        // Restores the clickable blue plain label in place of the grey span set on each tick.
        ac_get_auth_code.setTextColor(getResources().getColor(R.color.color_007eff));
        ac_get_auth_code.setText(getString(R.string.again_get_auth_code));
    }

    /**
     * 登录
     *
     * @param notecode
     */
    public void inputComplete(String notecode) {
        DialogUtil.showLoadDataDialog(this, R.string.login_ing);

        LCWebApplication.getSystemUserInfo(this);
        Map<String, String> params = new HashMap<>();
        // mobile is the number from the intent, not from the input field, which supplies only
        // notecode.
        params.put("mobile", phoneNum);
        params.put("notecode", notecode);
        params.put("ysApp", "android");
        params.put("ys_app", "android");
        params.put("SESSIONID", "");
        params.put("baidu_push_user_id", "baidu_push_user_id");

        params.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        params.put("host", Tool.getDevelopmentEnvironment());
        params.put("doctor_id", Constant.SIGIN_CONTRACT_DOCTOR_ID);
        // enqueue sends the request asynchronously, and the outcome arrives in one of the three
        // callbacks below.
        LoginJsonService.Factory.create().loginOrRegister(params).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean data) {
                // Login info is saved only when the bean carries info; routing by code runs in
                // either case, and a null bean skips both steps.
                if (data != null) {
                    if (data.getInfo() != null) {
                        ResultEntity resultEntity = LoginManager.parseLoginInfo(true, data, "");
                        LoginManager.saveLoginInfo(AuthCodeActivity.this, resultEntity, phoneNum, "");
                    }
                    handlerLoginStartActivity(data.getCode());
                }
                // The input is cleared on success, on server-reported failure and on transport
                // failure, so a used code is not left in place for a second submit.
                ac_input_phone_num.setText("");
            }

            @Override
            public void onResFailure(LoginUserBean resBean, String resMessage) {
                // A server-reported failure is also passed through parseLoginInfo and
                // saveLoginInfo, with the flag false and the server's message.
                ResultEntity resultEntity = LoginManager.parseLoginInfo(false, resBean, resMessage);
                LoginManager.saveLoginInfo(AuthCodeActivity.this, resultEntity, phoneNum, "");
                ac_input_phone_num.setText("");
            }

            @Override
            public void onFailure(Call<HttpResult<LoginUserBean>> call, Throwable t) {
                // super.onFailure keeps the base callback's handling of the transport error before
                // the field is cleared.
                super.onFailure(call, t);
                ac_input_phone_num.setText("");
            }
        });
    }

    /**
     * 登录成功处理
     *
     * @param code 1:完善信息，2：绑定信息
     */
    private void handlerLoginStartActivity(String code) {
        // A null or empty code goes straight to the main frame, "1" and "2" open
        // ImproveInfoActivity in the matching mode, and any other value starts nothing.
        if (TextUtils.isEmpty(code)) {//直接登录
            LoginManager.startFrameActivity(this);
        } else if (code.equals("1")) {//完善信息
            ImproveInfoActivity.start(this, 1);
        } else if (code.equals("2")) {//绑定信息
            ImproveInfoActivity.start(this, 2);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom comes from a view that has not been laid out yet, so only real resizes,
        // such as the keyboard opening or closing, toggle the cursor.
        if (bottom != 0 && oldBottom != 0) {
            ac_input_phone_num.setCursorVisible(SoftKeyBoardListener.isSoftKeyBoardShowing(this));
        }
    }
}

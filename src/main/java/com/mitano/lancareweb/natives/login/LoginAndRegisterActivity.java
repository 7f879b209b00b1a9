/*
 * Runs the login and registration screen, which offers several ways to sign in: SMS code to a
 * typed phone number, the one-key login SDK's authorisation page, and Alipay, WeChat, face or
 * account-password login from a bottom sheet. onCreate binds the views, starts an asynchronous
 * number pre-fetch and registers for EventBus; the pre-fetch callback alone sets
 * isOneKeyLoginEnabled, which the one-key button reads later. The SMS path runs nextStep, then
 * getAuthCode, then either the image-code step or AuthCodeActivity. Third-party and one-key logins
 * end in server calls whose result code picks the next screen. The isShowKeyBoard and
 * isAnimationAble flags are shared by the layout-change animation, the location picker result and
 * the back-key handler.
 */
package com.mitano.lancareweb.natives.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.MineV2Activity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.LoginUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.SoftKeyBoardListener;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 登录注册页
 */
public class LoginAndRegisterActivity extends GetAuthCodeAbstractActivity implements View.OnClickListener,
        View.OnLayoutChangeListener, LoginUtil.AuthSuccessListener {

    /**
     * These views are bound by ButterKnife.bind in init(), so they stay null until onCreate has
     * run init.
     */
    @BindView(R.id.ac_login_layout)
    View ac_login_layout;
    @BindView(R.id.ac_login_mobile_location)
    TextView ac_login_mobile_location;
    @BindView(R.id.ac_input_phone_num)
    EditPhoneNumView ac_input_phone_num;
    @BindView(R.id.ac_login_next)
    TextView ac_login_next;
    @BindView(R.id.ac_login_register_layout)
    View ac_login_register_layout;
    @BindView(R.id.ac_login_icon)
    View ac_login_icon;
    @BindView(R.id.ac_login_clear_input)
    View ac_login_clear_input;
    @BindView(R.id.ac_login_protocol)
    TextView ac_login_protocol;
    @BindView(R.id.ac_login_conceal)
    TextView ac_login_conceal;
    /**
     * Agreement checkbox. The SMS, one-key, Alipay and WeChat paths check it before they start.
     * Face login checks it later, in authSuccess type 4. Account login never checks it.
     */
    @BindView(R.id.cb_box)
    CheckBox cb_box;

    /**
     * Request code passed to MobileLocationActivity and matched again in onActivityResult.
     */
    private final int SELECT_MOBILE_LOCATION = 20001;
    /**
     * Written only in onActivityResult; only its getNum() value reaches the screen, as the
     * location text.
     */
    private MobileLocationBean.Item mobileLocation;

    /**
     * Cleared after the location picker returns, so the layout change that follows skips the slide
     * animation; onLayoutChange sets it back to true on that skip.
     */
    private boolean isAnimationAble = true;
    /**
     * Never written in this class, so AuthCodeActivity always receives 1 as location_num_id,
     * whatever location text is shown.
     */
    private int mobileLocationId = 1;
    /**
     * True means the layout is in its raised keyboard position, so the first back press only hides
     * the keyboard instead of leaving the screen.
     */
    private boolean isShowKeyBoard = true;
    /**
     * True only until the last statement of onCreate.
     */
    boolean isOnCreate = true;
    /**
     * Any String event posted on EventBus that equals this value closes the screen through
     * eventBusEvent.
     */
    public static final String ACTION_FINISH_LOGIN = "com.mitano.lancareweb.natives.login.finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // Set before init and before any auth-code request made through nextStep.
        getAuthCodeType = 0;
        init();
        // Starts the pre-fetch early so that isOneKeyLoginEnabled may already be true when the
        // one-key button is tapped; the result arrives through the listener, not as a return
        // value.
        getPreNum();
        // Registered after init so that a finish event cannot arrive before the views are bound;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isOnCreate = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {
        // The parameter type String means this receives every String event posted on the bus, and
        // all but the finish action are ignored.
        if (event.equals(ACTION_FINISH_LOGIN)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the pre-fetch on each resume until one succeeds, for example after permissions
        // or the network change while the screen is hidden. A success is not re-checked here.
        if (!isOneKeyLoginEnabled) {
            getPreNum();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes the SDK's authorisation page if it is still open, so it does not stay on screen
        // after this screen is gone.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        super.onDestroy();
    }

    /**
     * 界面初始化 设置字体和协议文字 添加键盘进出监听
     */
    private void init() {
        ButterKnife.bind(this);
        setTranslucentStatus(this, true, 0);
        // The same bold condensed font is used for the location code and the phone field so the
        // two line up as one number.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/dincond_bold.otf");
        ac_login_mobile_location.setTypeface(typeface);
        ac_input_phone_num.setTypeface(typeface);

        // Each relayout of the root, such as when the keyboard opens or closes, reaches
        // onLayoutChange, which drives the slide animation.
        ac_login_layout.addOnLayoutChangeListener(this);
        //初始化下一步按钮状态
        ac_login_next.setClickable(false);

        // One span instance colours both the protocol and the privacy strings.
        ForegroundColorSpan what = new ForegroundColorSpan(getResources().getColor(R.color.top_blue));
        SpannableString spannableString = new SpannableString(getString(R.string.login_and_agree_zalvevo_protocol));
        // Colours from index 4 up to, but not including, the last character. For a 20-character
        // string that is indices 4 to 18; the first four and the final character keep the default
        // colour.
        spannableString.setSpan(what, 4, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ac_login_protocol.setText(spannableString);

        ac_input_phone_num.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // The next button is selectable, clickable and white only while the field holds at
                // least one character. At zero characters it goes back to the faded colour and the
                // clear icon hides.
                ac_login_next.setSelected(s.length() > 0);
                ac_login_next.setClickable(s.length() > 0);
                int color = s.length() > 0 ?
                        getResources().getColor(R.color.white) :
                        getResources().getColor(R.color.color_4dffffff);
                ac_login_next.setTextColor(color);

                ac_login_clear_input.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        SpannableString spannableString2 = new SpannableString(getString(R.string.login_and_agree_zalvevo_conceal));
        // Unlike the protocol text, the whole privacy string is coloured.
        spannableString2.setSpan(what, 0, spannableString2.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ac_login_conceal.setText(spannableString2);

        ac_input_phone_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是回车键
                if (actionId == EditorInfo.IME_NULL) {
                    nextStep();
                }
                return false;
            }
        });
        Log.e("baoshan", "registrationId:" + JPushInterface.getRegistrationID(this));
    }

    /**
     * Only views in the activity layout are wired here. The login_by_* and login_cancel buttons
     * live in the separately inflated bottom sheet and reach onClick through setOnClickListener in
     * showOtherWayLogin.
     */
    @OnClick(value = {R.id.ac_login_layout, R.id.ac_login_next, R.id.ac_login_clear_input,
            R.id.ac_login_other_way, R.id.ac_login_mobile_location, R.id.ac_login_protocol,
            R.id.ac_login_conceal, R.id.ac_login_one_key})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_login_mobile_location: //选择国家和地区
                Intent intent1 = new Intent(this, MobileLocationActivity.class);
                // The chosen location comes back in onActivityResult under SELECT_MOBILE_LOCATION.
                startActivityForResult(intent1, SELECT_MOBILE_LOCATION);
                break;
            case R.id.ac_login_next: //下一步
                nextStep();
                break;
            case R.id.ac_login_layout: //点击布局 隐藏键盘
                SoftInputUtil.hideSoftInput(this);
                break;
            case R.id.ac_login_clear_input://清空输入内容
                // Clearing the text fires the watcher above, which disables the next button and
                // hides this clear icon again.
                ac_input_phone_num.setText("");
                break;
            case R.id.ac_login_other_way: //其他登录方式
                showOtherWayLogin();
                break;
            case R.id.ac_login_protocol: //显示服务协议
                startActivity(new Intent(LoginAndRegisterActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "aboutusagreement"));
                break;
            case R.id.ac_login_conceal: //显示隐私政策
                startActivity(new Intent(LoginAndRegisterActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "aboutusprivacy"));
                break;
            case R.id.ac_login_one_key:
                Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_一键登录");
                if (!cb_box.isChecked()) {
                    Utils.showTextToast(LoginAndRegisterActivity.this,
                            getString(R.string.login_and_agree_checkbox_protocol));
                    return;
                }
                // The flag check below reads isOneKeyLoginEnabled as it stands when this call
                // returns. If the listener runs later, this tap uses the result of an earlier
                // pre-fetch.
                getPreNum();
                if (isOneKeyLoginEnabled) {
                    Utils.recordPoint(LoginAndRegisterActivity.this, "一键登录");
                    // The theme is rebuilt from resources on every tap before the authorisation
                    // page opens.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(getUiConfig());
                    OneKeyLoginManager.getInstance().
                            openLoginAuth(false, new OpenLoginAuthListener() {
                                @Override
                                public void getOpenLoginAuthStatus(int code, String result) {
                                    Log.d("shanyan", "OpenLoginAuthStatus : " + result);
                                    // Only status 200027 shows a message, asking the user to turn
                                    // on mobile data. Every other status is only logged.
                                    if (200027 == code) {
                                        Toast.makeText(LoginAndRegisterActivity.this, "要使用一键登录功能，请先开启数据流量", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new OneKeyLoginListener() {
                                @Override
                                public void getOneKeyLoginStatus(int code, String result) {
                                    Log.d("shanyan", "OneKeyLoginStatus : " + result);
                                    // A result that is not JSON is dropped without any message. If
                                    // it is JSON but has no "token" key, optString gives "", and
                                    // the result is dropped as well.
                                    if (!com.mitano.lancareweb.natives.util.Utils.isJson(result)) {
                                        return;
                                    }
                                    // An exception from parsing or from oneKeyLogin is caught and
                                    // shows a generic login-failed toast.
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String token = jsonObject.optString("token");
                                        if (TextUtils.isEmpty(token)) {
                                            return;
                                        }
                                        oneKeyLogin(token);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(LoginAndRegisterActivity.this,
                                                "登录失败！请重新尝试!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    // When the pre-fetch has not succeeded, only this hint about SIM card, mobile
                    // network and permissions is shown; no login is attempted.
                    Toast.makeText(this, "请检查是否已安装SIM卡/开启手机4G网络（关闭wifi）/开启相应权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_by_ali: //支付宝登录
                Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_其他方式_支付宝登录");
                if (!cb_box.isChecked()) {
                    Utils.showTextToast(LoginAndRegisterActivity.this,
                            getString(R.string.login_and_agree_checkbox_protocol));
                    // The sheet is dismissed so that the checkbox underneath becomes reachable.
                    if (selectLoginTypeDialog != null) {
                        selectLoginTypeDialog.dismiss();
                    }
                    return;
                }
                // Runs only after the agreement check, and asks the server first; the actual
                // Alipay login starts in requestAliLogin's callback.
                requestAliLogin();
                break;
            case R.id.login_by_face: //人脸登录
                Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_其他方式_人脸登录");
                // Face login skips the checkbox here; authSuccess checks it for type 4 before
                // FaceLoginActivity opens.
                login(4,"");
                break;
            case R.id.login_by_wechat:
                Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_其他方式_微信登录");
                if (!cb_box.isChecked()) {
                    Utils.showTextToast(LoginAndRegisterActivity.this,
                            getString(R.string.login_and_agree_checkbox_protocol));
                    if (selectLoginTypeDialog != null) {
                        selectLoginTypeDialog.dismiss();
                    }
                    return;
                }
                // Type 2 is WeChat; authSuccess sends any type other than 1, 3 or 4 to the server
                // as "weixin".
                login(2,"");
                break;
            case R.id.login_by_account: //密码账户登录
                Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_其他方式_账号密码登录");
                // Account-password login has no agreement check on this path or in authSuccess.
                login(3,"");
                break;
            case R.id.login_cancel:
                if (selectLoginTypeDialog != null) {
                    selectLoginTypeDialog.dismiss();
                }
                break;
        }
    }

    private void requestAliLogin(){
        // Shows a loading dialog, then passes the server's string to login as the openId for type
        // 1. Only the success callback is overridden here.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        LoginJsonService.Factory.create().getAliLogin().enqueue(new ResultCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                login(1,result);
            }
        });
    }

    /**
     * 下一步：请求短信验证码
     */
    private void nextStep() {
        // Order matters: the agreement check and the empty-number check both return before any
        // auth-code request is sent.
        Utils.recordPoint(LoginAndRegisterActivity.this, "登录注册_验证码登录");
        //判断是否勾选了协议,没有勾选进行提示
        if (!cb_box.isChecked()) {
            Utils.showTextToast(LoginAndRegisterActivity.this,
                    getString(R.string.login_and_agree_checkbox_protocol));
            return;
        }
        //获取输入的手机号码
        phoneNum = ac_input_phone_num.getString();
        //检验手机号码是否为空
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_phone_num))) {
            return;
        }

        // A server code of "3" means an image code must be entered first, and the flow then
        // continues only through matchImgAuthCode. Any other response shows the sent toast and
        // opens AuthCodeActivity at once.
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                //判断返回的数据，确认是否需要输入图片验证码
                if (data != null && data.get("code").equals("3")) { //输入图片验证码
                    getImgAuthCode();
                } else { //直接进入下一个页面
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(LoginAndRegisterActivity.this,
                            getString(R.string.auth_code_sent));
                    startNextActivity();
                }
            }
        });
    }

    /**
     * 进入到下一个页面
     */
    private void startNextActivity() {
        // Passes the shown location text, the fixed location id and the number read in nextStep to
        // the code-entry screen.
        startActivity(new Intent(LoginAndRegisterActivity.this, AuthCodeActivity.class)
                .putExtra("location_num", EditTextUtil.getText(ac_login_mobile_location))
                .putExtra("location_num_id", mobileLocationId)
                .putExtra("phone_num", phoneNum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取选择的手机归属地
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_MOBILE_LOCATION:
                    // Returning from the picker relayouts the screen; clearing this makes that
                    // relayout skip the animation instead of sliding the layout.
                    isAnimationAble = false;
                    // The key "resultDate" must match the extra that MobileLocationActivity puts
                    // in its result.
                    mobileLocation = (MobileLocationBean.Item) data.
                            getSerializableExtra("resultDate");
                    ac_login_mobile_location.setText(mobileLocation.getNum());
                    break;
            }
        }
    }

    /**
     * Holds the most recently built sheet; each showOtherWayLogin call replaces it with a new one.
     */
    private BottomSheet selectLoginTypeDialog;

    /**
     * 选择其他方式登录
     */
    private void showOtherWayLogin() {
        // Inflated without a parent because BottomSheet.Builder takes the view as its content.
        View view = LayoutInflater.from(this).inflate(R.layout.item_login_other_way, null);
        view.findViewById(R.id.login_by_wechat).setOnClickListener(this);
        view.findViewById(R.id.login_by_ali).setOnClickListener(this);
        view.findViewById(R.id.login_by_face).setOnClickListener(this);
        view.findViewById(R.id.login_by_account).setOnClickListener(this);
        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        selectLoginTypeDialog = new BottomSheet.Builder(this).contentView(view).build();
        selectLoginTypeDialog.show();
    }

    private void login(int loginType,String openId) {
        // Precondition: the sheet must already exist. Every caller is reached from a sheet button,
        // or from requestAliLogin, which starts from one.
        selectLoginTypeDialog.dismiss();
        // Passes this activity as the listener, so the chosen login reports back through
        // authSuccess. The types used by the callers are 1 for Alipay, 2 for WeChat, 3 for account
        // and 4 for face.
        LoginUtil.create(loginType).login(this, openId, this);
    }

    /**
     * 图片验证码校验通过后进入下一个页面
     */
    @Override
    protected void matchImgAuthCode() {
        // Reached once the image code is accepted, and continues the same way as an SMS request
        // that needs no image code.
        startNextActivity();
    }

    /**
     * 键盘弹出收起时 动态调整布局位置
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom means the view was not laid out before, or is no longer. In that case, or
        // right after the picker returns, nothing animates; the animation flag is re-armed and the
        // keyboard flag cleared.
        if (bottom == 0 || oldBottom == 0 || !isAnimationAble) {
            isAnimationAble = true;
            isShowKeyBoard = false;
            return;
        }
        // The keyboard's current visibility picks the direction: hidden gives true, which slides
        // the layout back down, and shown gives false, which slides it up.
        boolean animationType = !SoftKeyBoardListener.isKeyBoardShow(LoginAndRegisterActivity.this);
        animation(animationType);
    }

    /**
     * 界面移动动画
     *
     * @param animationType true:键盘已收起，布局下移还原并显示图标；false:键盘弹出，布局上移并隐藏图标
     */
    private void animation(boolean animationType) {
        // true moves the form from -300 to 0 and fades the icon in from 0 to 1; false does the
        // reverse. Both animators run for 500 ms.
        float startTranslationY, endTranslationY, startAlpha, endAlpha;
        if (animationType) {
            startTranslationY = -300;
            endTranslationY = 0;
            startAlpha = 0;
            endAlpha = 1;
        } else {
            startTranslationY = 0;
            endTranslationY = -300;
            startAlpha = 1;
            endAlpha = 0;
        }
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ac_login_register_layout,
                "translationY", startTranslationY, endTranslationY);
        translationY.setDuration(500);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ac_login_icon,
                "alpha", startAlpha, endAlpha);
        animatorAlpha.setDuration(500);
        // The keyboard flag changes only when the slide finishes, so a back press during the 500
        // ms still sees the old value.
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowKeyBoard = !animationType;
            }
        });
        translationY.start();
        animatorAlpha.start();
    }

    @Override
    public void authSuccess(String openid, int type,String unionId) {
        // Routes by the type given to login: 3 opens the account screen, 4 opens face login after
        // the agreement check, and 1 or 2 sign in on the server with the openid.
        if (type == 3) {
            startActivity(new Intent(this, AccountLoginActivity.class));
        } else if (type == 4) {
            if (!cb_box.isChecked()) {
                Utils.showTextToast(LoginAndRegisterActivity.this,
                        getString(R.string.login_and_agree_checkbox_protocol));
                return;
            }
            startActivity(new Intent(this, FaceLoginActivity.class));
        } else {
            Log.e("tag","第三方等登录：openId:"+openid);
            LCWebApplication.getSystemUserInfo(this);
            DialogUtil.showLoadDataDialog(this, R.string.login_ing);
            // Type 1 is sent as "alipay" and every other type that reaches here as "weixin".
            LoginJsonService.Factory.create().login3PartWay(openid, type == 1 ? "alipay" : "weixin",
                    "baidu_push_user_id", Tool.getDevelopmentEnvironment(),
                    unionId,
                    Constant.SIGIN_CONTRACT_DOCTOR_ID).enqueue(new ResultCallBack<LoginUserBean>() {
                @Override
                public void onSuccess(LoginUserBean result) {
                    // Login info is saved only when the response carries info; the code check
                    // below still runs for a non-null result without info.
                    if (result != null && result.getInfo() != null) {
                        ResultEntity resultEntity = LoginManager.parseLoginInfo(true, result, "");
                        LoginManager.saveLoginInfo(LoginAndRegisterActivity.this, resultEntity,
                                phoneNum, "");
                    }
                    if (result == null) {
                        return;
                    }
                    // An empty code goes straight to the main frame. "0" opens BindMobileActivity
                    // with the openId, unionId and type, and "1" or "2" opens ImproveInfoActivity
                    // with that number. Other codes open nothing.
                    if (TextUtils.isEmpty(result.getCode())) {
                        LoginManager.startFrameActivity(LoginAndRegisterActivity.this);
                    } else {
                        if (result.getCode().equals("0")) {//去绑定手机号
                            startActivity(new Intent(LoginAndRegisterActivity.this, BindMobileActivity.class).putExtra("openId", openid)
                                    .putExtra("unionId", unionId).putExtra("type", type));
                        } else if (result.getCode().equals("1")) {//去完善资料
                            ImproveInfoActivity.start(LoginAndRegisterActivity.this, 1);
                        } else if (result.getCode().equals("2")) {//去完善资料
                            ImproveInfoActivity.start(LoginAndRegisterActivity.this, 2);
                        }
                    }
                }

                @Override
                public void onResFailure(LoginUserBean result, String msg) {
                    // A failure response is still parsed and saved, together with its message,
                    // through LoginManager.
                    ResultEntity resultEntity = LoginManager.parseLoginInfo(false, result, msg);
                    LoginManager.saveLoginInfo(LoginAndRegisterActivity.this, resultEntity, phoneNum, "");
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //监听返回按钮，收起键盘
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isShowKeyBoard) {
                isShowKeyBoard = false;
                SoftInputUtil.hideSoftInput(this);
                return true;
            } else {
                try {
                    // Each reference is checked for null before finish; the surrounding catch
                    // keeps one failing finish from stopping this screen from closing.
                    if (SettingActivity._activity != null) {
                        SettingActivity._activity.finish();
                    }
                    if (FrameActivity._activity != null) {
                        FrameActivity._activity.finish();
                    }
                    if (MineV2Activity._activity != null) {
                        MineV2Activity._activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
               finish();
            }
        }
        // Every other event, and a back key-up that already finished the screen, still goes to the
        // default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Written only by the getPreNum listener and read by the one-key button handler and onResume.
     */
    private boolean isOneKeyLoginEnabled =false;

    /**
     * SDK环境检查+预取号
     */
    private void getPreNum() {
        // The result arrives through the listener, and each call overwrites the flag with the
        // latest outcome.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.d("shanyan", "预取号 : " + result);
                Log.d("shanyan", "预取号code : " + code);
                // Status 200005 also shows a toast about the phone-info permission; the flag then
                // becomes false through the check below.
                if (200005 == code) {
                    //未获得读取手机信息权限
                    Toast.makeText(LoginAndRegisterActivity.this, "获取读取手机信息权限失败，无法一键登录", Toast.LENGTH_SHORT).show();

                }
                // Only status 1022 enables one-key login; every other status disables it, even
                // after an earlier success.
                if (1022 == code) {
                    //预取号成功，可以使用一键登录
                    isOneKeyLoginEnabled = true;
                } else {
                    isOneKeyLoginEnabled = false;
                }
            }
        });
    }
    /**
     * Request code for READ_PHONE_STATE, matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
    private static final String permission = Manifest.permission.READ_PHONE_STATE;

    private void requestPermission(String permission, int requestCode) {
        // When the permission is already granted it goes straight to the pre-fetch. Otherwise both
        // rationale branches make the same request, whose answer arrives in
        // onRequestPermissionsResult.
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            //检查是否拒绝授权过
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (rationale) {
                //曾拒绝过授权，再次申请授权
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                //首次申请或已选择不再提示，直接申请授权
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            //已授权
            getPreNum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE://用户操作权限申请后
                // An empty grantResults array, as on a cancelled dialog, counts as denied. Both
                // outcomes re-run the pre-fetch so the one-key flag reflects the new permission
                // state.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授权
                    Log.i("shanyan","onRequestPermissionsResult granted");
                    getPreNum();
                } else {
                    // 权限被拒绝
                    Log.i("shanyan","onRequestPermissionsResult denied");
                    getPreNum();
                }
                break;
            default:
                // Any other request code is left to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Builds the look of the SDK authorisation page: a transparent bar with its return image
     * hidden, a background and logo, styling for the number, the button, the slogan and the
     * privacy text, and the checkbox images.
     */
    private ShanYanUIConfig getUiConfig() {

        /**导航栏设置*/
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();

        builder.setAuthNavTransparent(true);
        builder.setNavText("");
        builder.setNavReturnImgPath(getResources().getDrawable(R.drawable.icon_fanhui));
        builder.setNavReturnBtnOffsetX(10);
        builder.setNavReturnBtnOffsetY(10);
        builder.setNavReturnImgHidden(true);
        /**授权页背景图*/
        builder.setAuthBGImgPath(getResources().getDrawable(R.mipmap.icon_yijian_bg));
        /**授权页logo*/
        builder.setLogoImgPath(getResources().getDrawable(R.mipmap.icon_yijianlogin_logo));

        /**授权号码控件布局*/
        builder.setNumberColor(getResources().getColor(R.color.color_1e2a39));
        builder.setNumberSize(22);

        /**登录按钮控件布局*/
        builder.setLogBtnImgPath(getResources().getDrawable(R.drawable.login_gradient_bg));
        builder.setLogBtnTextColor(getResources().getColor(R.color.white));
        builder.setLogBtnHeight(50);
        builder.setLogBtnTextSize(17);

        /**授权页标语*/
        builder.setSloganTextColor(getResources().getColor(R.color.color_75808d));
        builder.setSloganTextSize(14);
        builder.setSloganOffsetBottomY(40);

        /**自定义协议*/

        builder.setPrivacyTextSize(14);
        builder.setPrivacyOffsetGravityLeft(true);
        builder.setAppPrivacyColor(
              getResources().getColor(R.color.color_75808d),
                getResources().getColor(R.color.color_007eff));
        builder.setLogBtnText("本机号一键登录");

        // Extra "SMS code login" text placed below the SDK's one-key button, 200 from its top
        // margin and centred. Tapping it closes the authorisation page and leaves the user on this
        // screen's SMS form.
        TextView tv = new TextView(this);
        tv.setText("验证码登录");
        tv.setTextColor(getResources().getColor(R.color.color_1e2a39));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 200, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.shanyan_view_bt_one_key_login);
        tv.setLayoutParams(layoutParams);
        builder.addCustomView(tv, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                //关闭闪验授权页，回到验证码登录
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        builder.setPrivacyOffsetBottomY(80);
        builder.setPrivacyState(false);
        builder.setCheckBoxWH(25, 25);
        builder.setUncheckedImgPath(getResources().getDrawable(R.drawable.icon_xuanzhe_unchecked));
        builder.setCheckedImgPath(getResources().getDrawable(R.drawable.icon_xuanzhe_checked));
        return builder.build();
    }

    /**
     * 一键登录
     * @param token
     */
    private void oneKeyLogin(String token){
        // Shows the loading dialog and clears every WebView cookie before the new login is sent.
        DialogUtil.showLoadDataDialog(this, R.string.login_ing);
        CookieManager.getInstance().removeAllCookie();
        Map<String, String> data = new HashMap<String, String>();
        LCWebApplication.getSystemUserInfo(this);
        // The SDK token goes under the key "data", next to fixed app markers, the JPush
        // registration id, the host environment and the contract doctor id.
        data.put("data",token);
        data.put("ysApp", "ys_android");
        data.put("ys_app", "android");
        data.put("apiVersion", "2");
        data.put("baidu_push_user_id", "baidu_push_user_id");
        data.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        data.put("host", Tool.getDevelopmentEnvironment());
        data.put("doctor_id",  Constant.SIGIN_CONTRACT_DOCTOR_ID);
        LoginJsonService.Factory.create().loginByOneKey(data).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean result) {
                // The one-key authorisation page is closed on success and on a failure response.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // A null result closes the authorisation page but changes no screen. Info is saved
                // only when present, while the code still picks the next screen.
                if(result!=null){
                    if(result.getInfo()!=null){
                        ResultEntity resultEntity = LoginManager.parseLoginInfo(true, result, "");
                        LoginManager.saveLoginInfo(LoginAndRegisterActivity.this, resultEntity, phoneNum, "");
                    }
                    // Unlike the third-party path, there is no "0" bind-phone case here.
                    handlerLoginStartActivity(result.getCode());
                }
            }

            @Override
            public void onResFailure(LoginUserBean result, String msg) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // The failure response goes to ResultCallBack's own handling once the
                // authorisation page is closed.
                super.onResFailure(result, msg);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure only runs the default handling and leaves the authorisation
                // page open.
                super.onFailure(call, t);
            }
        });
    }

    private void handlerLoginStartActivity( String code){
        // A null or empty code opens the main frame. "1" and "2" open ImproveInfoActivity with
        // that number, and any other code opens nothing.
        if (TextUtils.isEmpty(code)) {
            LoginManager.startFrameActivity(LoginAndRegisterActivity.this);
        } else {
            if (code.equals("1")) {//去完善资料
                ImproveInfoActivity.start(LoginAndRegisterActivity.this, 1);
            } else if (code.equals("2")) {//去完善资料
                ImproveInfoActivity.start(LoginAndRegisterActivity.this, 2);
            }
        }
    }

}

/*
 * Runs the launch screen: it gates on a stored privacy agreement, optionally shows a time-limited
 * advertisement with a countdown, and then routes the user onward. Once the agreement is stored,
 * onCreate starts the ad, a one-key phone-number pre-fetch and an optional location request, then
 * posts one delayed runnable that chooses the next step. A logged-in user goes through getSettting
 * to a web view or FrameActivity; a logged-out user goes to the one-key auth page if the pre-fetch
 * reported ready, otherwise to LoginAndRegisterActivity. Several paths meet in skip, which cancels
 * the countdown and navigates after one second; deep-link query values are copied into
 * application-wide fields just before each navigation.
 */
package com.mitano.lancareweb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.GetIMEIBaseActivity;
import com.mitano.lancareweb.natives.login.ImproveInfoActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.http.RetrofitHttp.service.LoginJsonService;
import com.mob.MobSDK;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Splash Screen
 * When the application starts, show the splash screen, and then show the main screen or the login screen.
 */
public class SplashScreen extends GetIMEIBaseActivity implements PermissionUtils.PermissionCheckCallBack {

    /**
     * Views bound by ButterKnife.bind in onCreate, so they are null until after setContentView and
     * bind have run.
     */
    @BindView(R.id.rl_ad_box)
    RelativeLayout rl_ad_box;
    @BindView(R.id.image_ad)
    ImageView image_ad;
    @BindView(R.id.btn_skip)
    Button btn_skip;

    /**
     * Written by the getPhoneInfo callback in getPreNum and read once by the delayed runnable in
     * onCreate; if the callback has not arrived by then, it is still false and the plain login
     * screen is used.
     */
    private boolean isOneKeyReady = false;

    /**
     * Delay before the onCreate runnable routes the user; loadAd sets it to 4000 when a stored ad
     * exists and 2000 otherwise, and it must be set before postDelayed reads it.
     */
    private long SPLASH_SCREEN_MILLIS = 2000;
    /**
     * Raw "message" extra from the launching intent, or empty; skip forwards it unchanged to
     * FrameActivity.
     */
    String message = "";

//     判断请用户隐私数据的权限是否已开启
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
    /**
     * Request code and permission used by requestPermission and matched in
     * onRequestPermissionsResult.
     */
    private static final String permission = Manifest.permission.READ_PHONE_STATE;

    /**
     * Ad countdown runs 6000 ms with one tick per second; with an ad, the onCreate runnable fires
     * at 4000 ms and cancels the timer before it finishes.
     */
    private static final long MILLIS_IN_FUTURE = 6000; //总时长
    private static final long COUNT_DOWN_INTERVAL = 1000; //计时的时间间隔
    /**
     * Created only when loadAd shows an ad, so every cancel site checks it for null.
     */
    private TimeCount timeCount;

    /**
     * Builds the screen and chooses between the agreement dialog (first run) and the timed routing
     * path; the agreement flag is the only switch between the two.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) throws IllegalStateException {
        super.onCreate(savedInstanceState);

        // When the app task already exists and the launcher icon is tapped again, this extra
        // splash instance closes at once so it does not start a second copy of the app flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        // 32-bit window format plus dithering are set before the layout is inflated so the splash
        // image renders without banding.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);

        // A notification-style extra may carry JSON with a "url" key; a non-empty value is stored
        // in LCWebApplication and the notified flag is set for later screens, and invalid JSON is
        // ignored.
        if (this.getIntent().getExtras() != null) {
            message = getIntent().getExtras().getString("message", "");
            if (!StringUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    if (json.has("url") && !StringUtils.isEmpty(json.optString("url", ""))) {
                        LCWebApplication.notify_url = json.optString("url", "");
                        LCWebApplication.notified = true;
                    }
                } catch (JSONException e) {

                }
            }
            Log.e("splash", "接收到的:"+message);
        }


        // Shows the installed versionName in the versionNumber view; any failure, such as a
        // missing package or view, is only printed.
        PackageManager pm = getPackageManager();
        try {
            Typeface fontFormat = Typeface.create("Microsoft Yahei", Typeface.BOLD);
            PackageInfo pi = pm.getPackageInfo("com.mitano.lancareweb", 0);
            TextView versionNumber = (TextView) this.findViewById(R.id.versionNumber);
            versionNumber.setTypeface(fontFormat);
            versionNumber.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The skip button routes the user at once through skip instead of waiting for the timers.
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip();
            }
        });

        // Stored after the user accepts the agreement dialog; before that, no SDK work, ad or
        // pre-fetch starts, and only the dialog is shown.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "user_agreement")) {
            loadAd();
            getPreNum();
            // The location request runs only when the application-wide ishuawei value is exactly
            // 1.
            if (LCWebApplication.getApp().ishuawei == 1) {
                getHuaWei();
            }
            // Single routing decision, run after SPLASH_SCREEN_MILLIS so that loadAd and the async
            // phone-number pre-fetch have had time to set their state.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // Logged-in users are not navigated here; getSettting decides the target from
                    // the server reply and calls skip or opens a web view.
                    if (Constant.IsLogin(SplashScreen.this)) {
                        getSettting();
                    } else {
                        // One-key login opens the SDK auth page instead of an activity, so intent
                        // stays null and only the deep-link parameters are copied before the page
                        // opens.
                        if (isOneKeyReady) {
                            intent = null;
                            getQueryParameter();
                            loginByOneKey();
                        } else {
                            intent = new Intent(SplashScreen.this, LoginAndRegisterActivity.class);
                        }
                        // SDK initialisation is deferred until after agreement and runs on every
                        // logged-out route.
                        LCWebApplication.getApp().initSDK();
                        if (intent != null) {
                            getQueryParameter();
                            startActivity(intent);
                        }
                        // The splash closes even while the one-key auth page is open; later
                        // callbacks still use this activity as their context.
                        finish();
                    }
                }
            }, SPLASH_SCREEN_MILLIS);
        } else {
            getAgreementContent();
        }
    }

    /**
     * Reads a cached ad description from preferences and, when it is current, shows it and starts
     * the countdown. All six JSON keys are required, because getString, getInt and getLong throw
     * on a missing key and the catch then leaves no ad shown.
     */
    public void loadAd() {
        String adJson = Constant.getValue(this, "ad_jsonstring");
        // No stored ad, or text that is not JSON, keeps the short 2000 ms splash.
        if (StringUtils.isEmpty(adJson) || !Utils.isJson(adJson)) {
            SPLASH_SCREEN_MILLIS = 2000;
            return;
        }
        // Set before parsing and the time-window check, so a malformed or expired ad still
        // lengthens the splash to 4000 ms even though nothing is shown.
        SPLASH_SCREEN_MILLIS = 4000;
        try {
            JSONObject json = new JSONObject(adJson);
            String imgurl = json.getString("imgurl");
            int linktype = json.getInt("linktype");
            final String linkurl = json.getString("linkurl");
            long starttime = json.getLong("starttime");
            long endtime = json.getLong("endtime");
            final String scheme_android = json.getString("scheme_android");
            // Times are compared with System.currentTimeMillis and must be epoch milliseconds; for
            // example starttime 1000, endtime 2000 and now 1500 shows the ad, while now 2500
            // returns without it.
            if (starttime > System.currentTimeMillis() || System.currentTimeMillis() > endtime) {
                return;
            }
            Glide.with(SplashScreen.this).load(imgurl).transition(DrawableTransitionOptions.withCrossFade()).into(image_ad);
            image_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    // linktype 1 opens linkurl and ignores taps when it is empty, 2 opens
                    // scheme_android, and any other value passes an empty string to
                    // IntentUtil.jumpBrowser; exceptions from the jump are only printed.
                    if (linktype == 1) {
                        if (StringUtils.isEmpty(linkurl)) {
                            return;
                        }
                        url = linkurl;
                    } else if (linktype == 2) {
                        url = scheme_android;
                    }
                    try {
                        IntentUtil.jumpBrowser(SplashScreen.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The ad box becomes visible only after the image load and click handler are set up,
            // and only inside the valid time window.
            rl_ad_box.setVisibility(View.VISIBLE);
            // 开始计时
            timeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            // The countdown updates the skip button each second and calls skip when it ends.
            timeCount.start();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the first-run agreement dialog; its text is HTML with links to the service agreement
     * and privacy policy, and it lists the permissions the app may request.
     */
    public void getAgreementContent() {
        agreementDialog(getString(R.string.privacy_policy_title), "请您充分阅读并理解<a href=\"https://m.company.example/aboutusagreement_apple\">《服务协议》</a>和<a href=\"https://m.company.example/aboutusprivacy\">《隐私政策》</a>，根据最新监管要求我们会即时更新提示内容。<br />\n" +
                "        特别提醒！如果您不同意协议或其中任何条款，您可以点击不同意，暂停使用示例公司的产品和服务。如果您点击同意即表示您已阅读并同意。<br />\n" +
                "        1.在您同意服务协议和隐私政策后，我们将进行集成SDK的初始化工作，会收集您的Android_id、Mac地址、OAID和应用安装列表，以保障APP正常数据统计和安全风控；<br />\n" +
                "        2.我们会采用妥善的措施保障您的信息安全；<br />\n" +
                "        3.您可以在登录APP后在“我的>设置>关于我们”中查看完整的用户协议和隐私政策；<br />\n" +
                "        4.为向您提供满足业务需要的相关基本功能，我们会收集、使用必要信息，我们可能会向您申请以下权限：<br />\n" +
                "        获取设备信息<br />\n" +
                "        用于判断用户身份，保护您的账号安全，需要获取IMEI、IMSI和设备MAC地址信息，需要该权限<br />\n" +
                "        存储权限<br />\n" +
                "        在进行咨询、问诊和挂号服务时，需要写入存储用户信息，存储日志信息，需要该权限<br />\n" +
                "        相机权限<br />\n" +
                "        在进行扫码、拍摄或视频聊天时，需要该权限<br />\n" +
                "        麦克风权限<br />\n" +
                "        在使用语音聊天和语音咨询或回复时，需要该权限<br />\n" +
                "        定位权限<br />\n" +
                "        使用附近诊所和附近医生时，需要该权限<br />\n" +
                "        您可以根据自己意愿在手机设置里选择开启或关闭上述权限！<br />\n" +
                "        获取剪贴板信息<br />\n" +
                "        复制分享链接可以快速进入群聊天\n");
    }

    /**
     * Asks the BOOTING endpoint which screen a logged-in user should see and stores the returned
     * flag under "settingflag". A network failure or unreadable reply stores flag 1 and continues
     * through skip.
     */
    public void getSettting() {
        final FinalHttp http = new FinalHttp();
        // Session cookie and user-agent headers are sent so the server can identify the logged-in
        // user; the timeout is 20000 ms.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        http.post(UrlManager.BOOTING, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Constant.editSharedPreferences("settingflag", 1, SplashScreen.this);
                skip();
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    // Any cookie returned by the server is copied into the WebView CookieManager
                    // for MAIN_URL so later web pages share the session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    // A "res" other than 1 falls back to skip without writing "settingflag".
                    if (json.getInt("res") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        int flag = data.optInt("flag");
                        String url = data.optString("url");
                        // The raw flag is stored before branching, so later code can read the
                        // server choice even when it was 0, 1 or 2.
                        Constant.editSharedPreferences("settingflag", flag, SplashScreen.this);
                        switch (flag) {
                            case 0:
                                skip();
                                break;
                            case 1:
                                skip();
                                break;
                            case 2:
                                skip();
                                break;
                            // Only flag 3 with a non-empty url leaves the normal route:
                            // locationToWebView opens that url and the splash finishes; every
                            // other case, including flag 3 without a url, ends in skip.
                            case 3:
                                if (StringUtils.isEmpty(url)) {
                                    skip();
                                } else {
                                    locationToWebView(url);
                                    finish();
                                }
                                break;
                            default:
                                skip();
                                break;
                        }
                    } else {
                        skip();
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing "data" object, are treated like a network
                    // failure.
                    Constant.editSharedPreferences("settingflag", 1, SplashScreen.this);
                    skip();
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose agree or
     * disagree.
     */
    public void agreementDialog(String title, String msg) {
        final AgreementDialog dialog = new AgreementDialog(this, title, msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnClickButtonListener(new AgreementDialog.OnClickButtonListener() {
            @Override
            public void agree() {
                // Accepting stores the agreement flag so later launches take the timed path, and
                // reports the grant to MobSDK before moving on; on this first launch, skip routes
                // directly without ad or one-key login.
                Constant.editSharedPreferences("user_agreement", true, SplashScreen.this);
                //用户同意隐私政策
                MobSDK.submitPolicyGrantResult(true);
                skip();
                dialog.dismiss();
            }

            @Override
            public void disagree() {
                // Declining only closes the dialog and the splash; nothing is stored, so the
                // dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Common exit used by the skip button, the countdown, getSettting and the agreement dialog: it
     * cancels the countdown and navigates after 1000 ms. Login state is read when the delayed
     * runnable runs, not when skip is called.
     */
    public void skip() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (LCWebApplication.getApp().ishuawei == 1) {
            getHuaWei();
        }
        // SDK initialisation happens inside the delayed runnable, just before the next activity
        // starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                LCWebApplication.getApp().initSDK();
                // FrameActivity receives the original "message" extra so notification data
                // survives the splash.
                if (Constant.IsLogin(SplashScreen.this)) { // if is login show webview activity
                    intent = new Intent(SplashScreen.this, FrameActivity.class).putExtra("message", message);
                } else {// if is not login show main activity, and then go to login.
                    intent = new Intent(SplashScreen.this, LoginAndRegisterActivity.class);
                }
                if (intent != null) {
                    getQueryParameter();
                    startActivity(intent);
                }
                finish();
            }
        }, 1000);
    }

    /**
     * Starts ListenNetStateService with an explicit intent.
     */
    private void listtenerNetworkStatus() {
        Intent intent = new Intent(this, ListenNetStateService.class);
        startService(intent);
    }

    /**
     * Posts ishuawei=1 to the HUAWEILOCATION endpoint and stores whether the reply allows location
     * under "is_location". The value is true only when "res" is 1; a failure, parse error or any
     * other code stores false.
     */
    public void getHuaWei() {
        final FinalHttp http = new FinalHttp();
        AjaxParamsHeaders apheader = new AjaxParamsHeaders();
        apheader.put("ishuawei", "1");
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        http.post(UrlManager.HUAWEILOCATION, apheader, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Constant.editSharedPreferences("is_location", false, SplashScreen.this);
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    if (json.getInt("res") == 1) {
                        Constant.editSharedPreferences("is_location", true, SplashScreen.this);
                    } else {
                        Constant.editSharedPreferences("is_location", false, SplashScreen.this);
                    }
                } catch (Exception e) {
                    Constant.editSharedPreferences("is_location", false, SplashScreen.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取权限
     */
    private void requestPermission(final String permissionName, int permissionRequest) {
        // If READ_PHONE_STATE is already granted, the pre-fetch runs immediately; otherwise the
        // system dialog is shown and the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
            // Take appropriate action based on whether user denied the permission before or not
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionName);

            if (showRationale) {
                ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequest);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequest);
            }
        } else {
            getPreNum();
        }
    }

    /**
     * Handles only the phone-state request code; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // The pre-fetch runs whether permission was granted or denied; without it the SDK
            // reports code 200005 and getPreNum shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("shanyan", "onRequestPermissionsResult granted");
                getPreNum();
            } else {
                Log.i("shanyan", "onRequestPermissionsResult denied");
                getPreNum();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //1.调用接口
    private void getPreNum() {
        // Asynchronous pre-fetch of the device phone number through the one-key login SDK; its
        // only effect on routing is isOneKeyReady.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.d("shanyan", "预取号 : " + result);
                Log.d("shanyan", "预取号code : " + code);
                // Code 200005 shows a toast that the phone-information permission is missing and
                // one-key login is unavailable.
                if (200005 == code) {
                    Toast.makeText(SplashScreen.this, "获取读取手机信息权限失败，无法一键登录", Toast.LENGTH_SHORT).show();
                }
                // Only code 1022 marks one-key login as ready; any other code, including later
                // error callbacks, resets it to false.
                if (1022 == code) {
                    isOneKeyReady = true;
                } else {
                    isOneKeyReady = false;
                }
            }
        });

    }

    /**
     * Builds the visual theme for the SDK auth page, including the back button, background, logo,
     * number, login button, slogan and privacy line. Sizes passed as plain ints use the SDK units;
     * the custom view margin is in pixels.
     */
    private ShanYanUIConfig getUiConfig() {
        ShanYanUIConfig.Builder uiConfig = new ShanYanUIConfig.Builder();
        //沉浸式状态栏，透明状态栏为true
        uiConfig.setAuthNavTransparent(true);
        uiConfig.setNavText("");
        uiConfig.setNavReturnImgPath(getResources().getDrawable(R.drawable.icon_fanhui));
        uiConfig.setNavReturnBtnOffsetX(10);
        uiConfig.setNavReturnBtnOffsetY(10);
        uiConfig.setNavReturnImgHidden(true);
        uiConfig.setAuthBGImgPath(getResources().getDrawable(R.mipmap.icon_yijian_bg));
        uiConfig.setLogoImgPath(getResources().getDrawable(R.mipmap.icon_yijianlogin_logo));

        uiConfig.setNumberColor(getResources().getColor(R.color.color_1e2a39));
        uiConfig.setNumberSize(22);

        uiConfig.setLogBtnImgPath(getResources().getDrawable(R.drawable.login_gradient_bg));
        uiConfig.setLogBtnTextColor(getResources().getColor(R.color.white));
        uiConfig.setLogBtnHeight(50);
        uiConfig.setLogBtnTextSize(17);
        uiConfig.setSloganTextColor(getResources().getColor(R.color.color_75808d));
        uiConfig.setSloganTextSize(14);
        uiConfig.setSloganOffsetBottomY(40);
// 协议控件
        uiConfig.setPrivacyTextSize(14);
        uiConfig.setPrivacyOffsetGravityLeft(true);

        uiConfig.setAppPrivacyColor(getResources().getColor(R.color.color_75808d), getResources().getColor(R.color.color_007eff));
        uiConfig.setLogBtnText("本机号一键登录");

//添加自定义view
        TextView textView = new TextView(this);
        textView.setText("验证码登录");
        textView.setTextColor(getResources().getColor(R.color.color_1e2a39));
        textView.setTextSize(Dimension.SP, 17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The "verification code login" text is placed 200 px below the SDK one-key button by its
        // view id, so it depends on that id in the SDK layout.
        layoutParams.setMargins(0, 200, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.shanyan_view_bt_one_key_login);
        textView.setLayoutParams(layoutParams);
        //自定义view, 添加 View 对象，及对应的布局参数, 参数2（false竖屏，true横屏）, 参数3（true:自定义viewX轴相对导航栏左边缘，false：自定义view X轴相对屏幕左边缘）, ShanYanCustomInterface（点击回调）
        uiConfig.addCustomView(textView, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                // Tapping the text closes the SDK auth page and opens the normal login screen
                // instead.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                startActivity(new Intent(SplashScreen.this, LoginAndRegisterActivity.class));
            }
        });

        uiConfig.setPrivacyOffsetBottomY(80);
        //默认隐私栏 checkbox未选中状态
        uiConfig.setPrivacyState(false);
        // The privacy checkbox starts unchecked and is drawn 25 by 25 with the given images.
        uiConfig.setCheckBoxWH(25, 25);
        uiConfig.setUncheckedImgPath(getResources().getDrawable(R.drawable.icon_xuanzhe_unchecked));
        uiConfig.setCheckedImgPath(getResources().getDrawable(R.drawable.icon_xuanzhe_checked));
        return uiConfig.build();
    }

    /**
     * 获取到触发一键登录的token 去后台验证
     */
    private void oneKeyLogin(String token) {
        // Exchanges the SDK token for a user session on the server. All existing cookies are
        // cleared before the request so the new login does not mix with an old session.
        DialogUtil.showLoadDataDialog(this, R.string.login_ing);
        CookieManager.getInstance().removeAllCookie();
        Map<String, String> params = new HashMap<String, String>();
        LCWebApplication.getSystemUserInfo(this);
        params.put("data", token);
        params.put("ysApp", "ys_android");
        params.put("ys_app", "android");
        params.put("apiVersion", "2");
        params.put("baidu_push_user_id", "baidu_push_user_id");
        params.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        params.put("host", Tool.getDevelopmentEnvironment());
        // doctor_id comes from a deep link read earlier by getQueryParameter and is empty when
        // there was none.
        params.put("doctor_id", Constant.SIGIN_CONTRACT_DOCTOR_ID);
        LoginJsonService.Factory.create().loginByOneKey(params).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onFailure(Call<HttpResult<LoginUserBean>> call, Throwable t) {
                // On a network failure only the base callback runs; the auth page stays open.
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                // On success the auth page closes; login info is saved only when getInfo is
                // non-null, the deep-link doctor id is cleared, and the returned code picks the
                // next screen.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (loginUserBean != null) {
                    if (loginUserBean.getInfo() != null) {
                        ResultEntity result = LoginManager.parseLoginInfo(true, loginUserBean, "");
                        LoginManager.saveLoginInfo(SplashScreen.this, result, "", "");
                    }
                    Constant.SIGIN_CONTRACT_DOCTOR_ID = "";
                    handlerLoginStartActivity(loginUserBean.getCode());
                }
            }

            // A server-side login error closes the auth page and opens the normal login screen.
            @Override
            public void onResFailure(LoginUserBean loginUserBean, String errorMsg) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                startActivity(new Intent(SplashScreen.this, LoginAndRegisterActivity.class));
            }
        });
    }

    /**
     * 处理登录跳转页面
     */
    private void handlerLoginStartActivity(String code) {
        // An empty code means the profile is complete and FrameActivity starts; "1" and "2" open
        // ImproveInfoActivity with that mode; any other code starts nothing.
        if (TextUtils.isEmpty(code)) {
            LoginManager.startFrameActivity(this);
        } else if (code.equals("1")) {
            ImproveInfoActivity.start(this, 1);
        } else if (code.equals("2")) {
            ImproveInfoActivity.start(this, 2);
        }
    }

    /**
     * 调用一键登录
     */
    private void loginByOneKey() {
        // Records a one-key login point, applies the theme, and opens the SDK auth page; the theme
        // must be set before openLoginAuth so the page uses it.
        Log.e("shanyan", "进入一键登录请求");
        com.mitano.lancareweb.util.Utils.recordPoint(this, "一键登录");
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getUiConfig());
        // Code 200027 shows a toast asking the user to turn on mobile data.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.d("shanyan", "OpenLoginAuthStatus : " + result);
                if (200027 == code) {
                    Toast.makeText(SplashScreen.this, "要使用一键登录功能，请先开启数据流量", Toast.LENGTH_SHORT).show();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.d("shanyan", "OneKeyLoginStatus : " + result);
                // The login result must be JSON with a non-empty "token"; otherwise it is ignored
                // and the auth page stays open.
                if (!Utils.isJson(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.optString("token");
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    oneKeyLogin(token);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SplashScreen.this, "登录失败！请重新尝试!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onHasPermission() {

    }

    /**
     * Shows the permission explanation after a 1000 ms delay.
     */
    @Override
    public void onUserHasAlreadyTurnedDown(final String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showPermissionMessage(SplashScreen.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

    }

    /**
     * Empty, so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 定义一个倒计时的内部类
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Countdown that drives the skip button label and ends in skip.
         */
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Integer division truncates, so 5400 ms left shows "跳转 5".
            long secondsLeft = millisUntilFinished / 1000;
            btn_skip.setText("跳转 " + secondsLeft);
        }

        @Override
        public void onFinish() {// 计时完毕
            // Reached only if nothing cancelled the timer first, such as the skip button or the
            // onCreate runnable.
            skip();
        }
    }

    /**
     * Copies deep-link query values into application-wide fields for the next screen. It is used
     * only for ACTION_VIEW intents with a data Uri and is called just before navigation.
     */
    public void getQueryParameter() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String doctor_id = uri.getQueryParameter("doctor_id");
                String wap = uri.getQueryParameter("wap");
                // A logged-in user with a non-empty "wap" value sets openSgin to true and stores
                // the page url; "doctor_id" is ignored in this case.
                if (Constant.IsLogin(this)) {
                    if (!StringUtils.isEmpty(wap)) {
                        LCWebApplication.openSgin = true;
                        LCWebApplication.openWebUrl = wap;
                    }
                } else {
                    // A logged-out user with, for example, doctor_id=12 stores "12" for the
                    // one-key login request and sets openSgin to false.
                    if (!StringUtils.isEmpty(doctor_id)) {
                        LCWebApplication.openSgin = false;
                        Constant.SIGIN_CONTRACT_DOCTOR_ID = doctor_id;
                    }
                }
            }
        }
    }

    /**
     * Reads the app's own signing certificates and passes the first one to parseSignature; an
     * empty array or a lookup failure is only printed.
     */
    public void getSingInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.mitano.lancareweb", PackageManager.GET_SIGNATURES); //包名
            //通过返回的包管理者对象调用方法，获取到签名
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            parseSignature(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the signature bytes as an X.509 certificate and logs its public key and serial number
     * through both Logger and standard output.
     */
    public void parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            Logger.LogE("pubKey:", pubKey);
            Logger.LogE("signNumber:", signNumber);
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }

}

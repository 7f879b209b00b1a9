/*
 * Shows a web page in a bottom box that covers a chosen fraction of the screen height over a
 * dimmed background. The box closes on the close button, the back key, or a link to the home or
 * dashboard pages. onCreate reads the "url" and "ratio" extras that the static startActivity
 * helper writes, configures the WebView, sizes the box, appends the validation string and loads
 * the page. The WebViewClient routes links: phone, WeChat and Alipay schemes and other sites go to
 * outside apps, while same-host links stay in the view. The static _activity holds the live
 * instance between onCreate and onDestroy.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.natives.util.Constant;

public class PopUpActivity extends BaseWebViewActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     */
    public static PopUpActivity _activity;
    LinearLayout ll_close;
    WebView webview;
    LinearLayout ll_box;
    String url;
    /**
     * Fraction of screen height given to ll_box; onCreate replaces it with the "ratio" extra,
     * which also defaults to 0.5.
     */
    double heightRatio = 0.5;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API level 26 the portrait lock is skipped; on every other level the orientation is
        // fixed to portrait before super.onCreate runs.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // ARGB colour with alpha 0x99 (153 of 255), so the screen behind the box shows through
        // dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        setContentView(R.layout.activity_pop_up);
        _activity = this;
        // The WebView is also stored in the inherited _webView field.
        _webView = webview = (WebView) findViewById(R.id.webview);
        url = getIntent().getExtras().getString("url");
        heightRatio = getIntent().getExtras().getDouble("ratio", 0.5);
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setUserAgentString(LCWebApplication.userAgentValue);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        // 根据屏幕分辨率设置默认的缩放比例
        WebSettings.ZoomDensity zoomdensity;
        // Only 120, 160 and 240 dpi are mapped; any other density, for example 480, falls to
        // MEDIUM.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case 120:
                zoomdensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                zoomdensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                zoomdensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomdensity = WebSettings.ZoomDensity.MEDIUM;
        }
        mWebSettings.setDefaultZoom(zoomdensity);
        //启用地理定位
        mWebSettings.setGeolocationEnabled(true);
        //启用DomStorage缓存API
        mWebSettings.setDomStorageEnabled(true);
        //启用数据库缓存API
        mWebSettings.setDatabaseEnabled(true);
        //不允许file协议的页面跨域访问
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        //允许自动播放视频
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        //针对缩放的设置
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许访问http图片
        // Exposes a WebViewAppInterface to page scripts under the name ZalveVoWeb.
        webview.addJavascriptInterface(new WebViewAppInterface(this, webview), "ZalveVoWeb");
        webview.setWebViewClient(new WebViewClient() {

            // 处理电话、微信、支付宝链接及首页跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    // 要拨打电话的层触发时启动系统的拨打电话的服务
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) { // 微信或支付宝
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 未安装对应应用
                    }
                } else if (url.contains(LCWebApplication.MAIN_URL + "home") || url.contains(LCWebApplication.MAIN_URL + "dashboard")) { // 首页或用户中心
                    finish();
                } else if (TextUtils.equals(request.getUrl().getHost(), Uri.parse(LCWebApplication.MAIN_URL).getHost())) {
                    view.loadUrl(url);
                } else {
                    // 其他站点交给系统浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // 没有可处理该链接的应用
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webview.setWebChromeClient(new WebChromeClient());

        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // No enter animation; the closing activity plays slide_out.
                overridePendingTransition(0, R.anim.slide_out);
            }
        });

        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        int screenHeight = getResources().getDisplayMetrics().heightPixels; // 屏幕高度
        // Height is screen height times the ratio, truncated to int, e.g. 1920 px × 0.5 = 960 px;
        // aligning to the parent bottom anchors the box to the bottom edge.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * heightRatio));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ll_box.setLayoutParams(param);

        // A URL that already has a query gets the validation string joined with "&" after every
        // "?" is removed from it; an empty URL or one without "?" gets it appended unchanged. With
        // a validation string of "?k=v", "page?id=1" becomes "page?id=1&k=v" and "page" becomes
        // "page?k=v".
        if (!TextUtils.isEmpty(url) && url.contains("?")) { // 有参数
            url = url + "&" + Constant.getValidateString(this).replace("?", "");
        } else { // 无参数
            url = url + Constant.getValidateString(this);
        }
        webview.loadUrl(url);
    }

    /**
     * Puts the extras under the same "url" and "ratio" keys that onCreate reads.
     */
    public static void startActivity(Activity activity, String url, double heightRatio) {
        activity.startActivity(new Intent(activity, PopUpActivity.class).putExtra("ratio", heightRatio).putExtra("url", url));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key release, finishing with the slide-out animation, and still passes the event
        // on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            overridePendingTransition(0, R.anim.slide_out);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // If an older instance is destroyed after a newer one was created, the newer reference is
        // left in place.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }
}

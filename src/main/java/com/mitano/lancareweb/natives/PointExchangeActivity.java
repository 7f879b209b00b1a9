/*
 * Shows a single web page in a WebView, built from the main URL with the stored city code and user
 * id. Link taps are routed by scheme: site links stay in the view, and phone, payment-app and
 * other links go to outside activities. A load error shows a retry panel that reloads the page. A
 * static reference to the live instance, plus a shared-preference flag checked in onResume, let
 * other code request a reload or call load() to rebuild the URL.
 */
package com.mitano.lancareweb.natives;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mitano.lancareweb.BaseWebViewActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.WebViewAppInterface;
import com.mitano.lancareweb.natives.util.Constant;

public class PointExchangeActivity extends BaseWebViewActivity {
    public static PointExchangeActivity _activity;
    WebView webview;
    LinearLayout online_error_btn_retry;
    String city_id_change = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_layout);
        _activity = this;
        webview = (WebView) findViewById(R.id.webview);
        online_error_btn_retry = (LinearLayout) findViewById(R.id.online_error_btn_retry);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUserAgentString(LCWebApplication.userAgentValue);
        webSettings.setDisplayZoomControls(false);  //设置是否显示缩放控制器 true为显示 false为不显示


        webSettings.setJavaScriptEnabled(true);  //设置启用js 为true  否则无法执行js 脚本

        webSettings.setAllowFileAccess(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDPI = dm.densityDpi;
        // Densities other than 120, 160 and 240, such as 480, keep MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDPI) {
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;

            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setGeolocationEnabled(true);                                                                                      //支持地理位置

        webSettings.setDomStorageEnabled(true);                   //开启本地DOM存储

        webSettings.setDatabaseEnabled(true);                     //开启数据库存储
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);                 // 设置支持缩放
        webSettings.setSupportZoom(true);                         //支持缩放

        webSettings.setLoadWithOverviewMode(true);                   //缩放内容以适应屏幕宽度


        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);             //默认使用缓存
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.setBackgroundColor(Color.WHITE);
        // Page scripts reach the app's interface object under the name "ZalveVoWeb".
        webview.addJavascriptInterface(new WebViewAppInterface(this, webview), "ZalveVoWeb");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning true below for every URL means the WebView never navigates on its own;
                // site links load only through the explicit loadUrl call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // No installed app may handle these schemes, so the lookup failure is caught
                    // and the tap simply does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (url.startsWith(LCWebApplication.MAIN_URL)) {
                    // 本站链接继续在WebView中加载
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;

            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Stays visible until the retry button is pressed.
                online_error_btn_retry.setVisibility(View.VISIBLE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient());//用于处理H5中JS事件的回调message的显示

        online_error_btn_retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.reload();
                online_error_btn_retry.setVisibility(View.GONE);
            }
        });
        city_id_change = Constant.getValue(this, "city_code");
        webview.loadUrl(LCWebApplication.MAIN_URL + "surr/#/tgIndex?city_id_change=" + city_id_change + "&uid=" + Constant.getUserId(this));
    }

    @Override
    protected void onResume() {

        super.onResume();
        // One-shot flag: it is cleared before reloading, so the reload happens once per request.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "reload_exchange", false)) {
            Constant.editSharedPreferences("reload_exchange", false, this);
            webview.reload();
        }
        String city_code = Constant.getValue(this, "city_code");
        city_id_change.equals(city_code);
    }

    /**
     * Rebuilds the URL with the current city and adds a "pid" from "family_doctor_id", which the
     * onCreate URL lacks. Loading is posted to the view's queue so it runs on the UI thread;
     * currentCityId is final so the Runnable can capture it.
     */
    public void load() {
        final String currentCityId = Constant.getValue(this, "city_code");
        if (!city_id_change.equals(currentCityId)) {
            city_id_change=currentCityId;
        }
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(LCWebApplication.MAIN_URL + "surr/#/tgIndex?city_id_change=" + currentCityId + "&uid=" + Constant.getUserId(PointExchangeActivity.this) +"&pid="+Constant.getValue(PointExchangeActivity.this, "family_doctor_id"));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points to this instance, so a newer instance set in
        // onCreate is not wiped.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

}

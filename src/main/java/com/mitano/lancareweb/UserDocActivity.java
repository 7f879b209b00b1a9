/*
 * Opens a WebView on the URL passed under DOC_URL, with a back button drawn from an icon font.
 * Both the back button and the back key end in onKeyDown, which finishes the activity.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 用户手册文档查看，加载一个用户手册的网页
 *
 */
public class UserDocActivity extends Activity {
    public static final String DOC_URL="docurl"; // intent传值的Key
    private WebView userDocWebView;

    /**
     * 主旨信息加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_doc);
        // Registers this activity with LCWebApplication.addActivity.
        LCWebApplication.addActivity(this);

        // The back label's text is drawn as a glyph from the bundled icomoon font, in white at 30
        // sp and vertically centred.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
        TextView back = (TextView) findViewById(R.id.go_back);
        back.setTextColor(Color.rgb(255, 255, 255)); // text-base-color
        back.setTextSize(30);
        back.setTypeface(iconfont);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setClickable(true);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a back key-down event so that the button takes the same path as the
                // device back key.
                KeyEvent backickEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, backickEvent);
            }
        });
        userDocWebView = (WebView) findViewById(R.id.push_web);
        WebSettings mWebSettings = userDocWebView.getSettings();
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);// 设置是否可以缩放
        mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        String url = getIntent().getStringExtra(DOC_URL);
        // MyWebViewClient receives this activity and the WebView it serves.
        userDocWebView.setWebViewClient(new MyWebViewClient(this, userDocWebView, 0));
        userDocWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key event finishes the activity, and the event is then still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

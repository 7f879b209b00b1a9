/*
 * Shows the member service agreement: builds a vertical layout in code with a title bar above a
 * WebView that loads the protocol page under LCWebApplication.MAIN_URL, and finishes the screen
 * when the title's back button is tapped.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 会员服务协议
 */
public class UserProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleLayout titleLayout = new TitleLayout(this);
        titleLayout.setTitle(getString(R.string.member_service_protocol));
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                UserProtocolActivity.this.finish();
            }
        });
        WebView webView = new WebView(this);
        webView.loadUrl(LCWebApplication.MAIN_URL + "/protocol/index.html");
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(titleLayout);
        // MATCH_PARENT in both directions lets the WebView take the space left below the title
        // bar, which is added first.
        mainLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);
    }
}

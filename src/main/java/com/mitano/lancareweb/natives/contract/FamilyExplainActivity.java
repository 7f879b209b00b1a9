/*
 * Static explanation page: loads protocol/familyexplain.html under MAIN_URL into the shared
 * contract WebView layout, with the action button hidden and back handled by TitleLayout.
 */
package com.mitano.lancareweb.natives.contract;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 家庭医生签约说明
 */
public class FamilyExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_web_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("家庭医生签约说明");
        TitleLayout.setBackEvent(this);
        findViewById(R.id.btn_contract_op).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.web_contract);
        // JavaScript stays at the WebView default, which is off, unlike the agreement screens that
        // enable it.
        webView.loadUrl(LCWebApplication.MAIN_URL + "protocol/familyexplain.html");
    }
}

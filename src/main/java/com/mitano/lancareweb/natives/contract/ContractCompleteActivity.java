/*
 * Read-only view of a signed agreement. It loads SEEONLINESIGN with cid and docid into a WebView
 * with JavaScript on, and hides the action button of the contract layout it shares with the
 * signing screen.
 */
package com.mitano.lancareweb.natives.contract;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 查看已签署的协议
 */
public class ContractCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_web_layout);
        Bundle extras = getIntent().getExtras();
        // String.valueOf on get() accepts an int or a String extra alike; an absent key becomes
        // the text "null" in the URL.
        String cid = String.valueOf(extras.get("cid"));
        String docid = String.valueOf(extras.get("docid"));
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("查看协议");
        TitleLayout.setBackEvent(this);
        findViewById(R.id.btn_contract_op).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.web_contract);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(UrlManager.SEEONLINESIGN + "/cid:" + cid + "/docid:" + docid);
    }
}

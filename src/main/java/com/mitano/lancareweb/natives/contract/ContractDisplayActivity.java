/*
 * Shows an agreement in a WebView and signs it on request. onCreate reads cid, docid, index and op
 * from the extras, loads CONTRACTDISPLAY and wires the button to sign(). sign posts the same cid,
 * docid and op with the session cookie and user agent. The response decides whether the screen
 * finishes with result 100 or stays open showing a message.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约协议: 显示协议内容, 确认签署后以 resultCode 100 返回列表位置 "index"
 * (op 0 为补签, 1 为订单页签署)
 */
public class ContractDisplayActivity extends BaseActivity {

    private String cid, docid;
    /**
     * index is used here only to hand back to the caller in the result; op is sent to the server
     * and also picks the title.
     */
    private int index, op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_web_layout);
        Bundle extras = getIntent().getExtras();
        cid = String.valueOf(extras.get("cid"));
        docid = String.valueOf(extras.get("docid"));
        index = extras.getInt("index");
        // getInt returns 0 for a missing key, so an absent op gives the 补签 title and sends op 0.
        op = extras.getInt("op");
        TitleLayout title = (TitleLayout) findViewById(R.id.title_layout);
        title.setTitle(op == 0 ? "补签协议" : "签约协议");
        TitleLayout.setBackEvent(this);
        WebView webView = (WebView) findViewById(R.id.web_contract);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(UrlManager.CONTRACTDISPLAY + "/cid:" + cid + "/docid:" + docid);
        Button btn = (Button) findViewById(R.id.btn_contract_op);
        btn.setText("同意并签署");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    private void sign() {
        // The dialog is closed in both onFailure and onSuccess, so every finished request clears
        // it.
        DialogUtil.getInstance().show(this, "正在提交...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("cid", cid);
        params.put("docid", docid);
        params.put("op", String.valueOf(op));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Each tap builds a fresh client with these headers and a 20-second timeout; nothing is
        // shared between requests.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.SETONLINESIGN, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ContractDisplayActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // optInt yields 0 when res is missing or not numeric, so only an explicit 1
                    // counts as signed.
                    if (object.optInt("res") == 1) {
                        Tool.showToast(ContractDisplayActivity.this, "签署成功");
                        // Result code 100 with the same index tells the caller which list entry
                        // was signed; the screen finishes only on this path.
                        setResult(100, new Intent().putExtra("index", index));
                        finish();
                    } else {
                        Tool.showToast(ContractDisplayActivity.this, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object ends here; the dialog is already closed by
                    // this point.
                    Tool.showToast(ContractDisplayActivity.this, "数据错误");
                }
            }
        });
    }
}

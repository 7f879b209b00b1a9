/*
 * Turns a scanned payment code into a payable order and pays it through Alipay or WeChat. onCreate
 * shows the screen with the pay button disabled and at once posts the code from the "url" extra to
 * UrlManager.PAYCODE. A response that parses as a JSON object fills in the title and amount,
 * stores orderno and amount, and enables the button. The button posts those values and the chosen
 * pay type to the prepay endpoint, then hands the reply to PayUtil. Results come back over
 * EventBus: a successful WeChat response closes the screen, and an Alipay return triggers a fresh
 * order lookup.
 */
package com.mitano.lancareweb.natives.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.outpatientpay.ChoosePayType;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码支付: 扫到的付款码 ("url") 先换成订单 (订单号/金额/名称), 选择支付方式后下单并调起支付
 */
public class ScannerPayActivity extends BaseActivity {

    private TextView txt_pay_title, txt_pay_amount;
    private View btn_scanner_pay;
    private ChoosePayType choosePayType;
    /**
     * Set only by a successful code lookup and sent unchanged to prepay; both are null until then.
     */
    private String orderno, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_pay_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("扫码支付");
        TitleLayout.setBackEvent(this);
        txt_pay_title = (TextView) findViewById(R.id.txt_pay_title);
        txt_pay_amount = (TextView) findViewById(R.id.txt_pay_amount);
        btn_scanner_pay = findViewById(R.id.btn_scanner_pay);
        // Stays disabled until requestOrder gets a parseable order, so requestPay cannot run
        // before orderno and amount are set.
        btn_scanner_pay.setEnabled(false);
        // Built over the activity's root view; requestPay asks it for the current choice at click
        // time.
        choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());
        btn_scanner_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay();
            }
        });
        // Registered before the first request and unregistered in onDestroy, so pay results posted
        // while the activity exists reach the two @Subscribe handlers.
        EventBus.getDefault().register(this);
        requestOrder(getIntent().getStringExtra("url"));
    }

    /** 用付款码查询订单 */
    private void requestOrder(String code) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<BasicNameValuePair> values = new ArrayList<>();
        // A missing extra is sent as an empty code rather than as a null parameter value.
        values.add(new BasicNameValuePair("code", code == null ? "" : code));
        HttpRequest.getInstance().requestPost(UrlManager.PAYCODE, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A payload that is not a JSON object goes to the toast below, and the button
                    // keeps its previous state. Missing keys become "" through optString, so an
                    // absent amount shows just "￥".
                    JSONObject data = new JSONObject(getDataFromObject(result));
                    orderno = data.optString("orderno");
                    amount = data.optString("amount");
                    txt_pay_title.setText(data.optString("title"));
                    txt_pay_amount.setText("￥" + amount);
                    btn_scanner_pay.setEnabled(true);
                } catch (JSONException e) {
                    Utils.showTextToast(ScannerPayActivity.this, "付款码无效");
                }
            }
        });
    }

    private void requestPay() {
        final int payType = choosePayType.getPayType();
        String url = LCWebApplication.MAIN_URL + "payment/zhenhou/app/pay/prepay";
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("orderno", orderno));
        values.add(new BasicNameValuePair("amount", amount));
        // Any choice other than PAY_TYPE_ALIPAY is sent as wxpay.
        values.add(new BasicNameValuePair("paytype", payType == ChoosePayType.PAY_TYPE_ALIPAY ? "alipay" : "wxpay"));
        values.add(new BasicNameValuePair("orderType", "2"));
        values.add(new BasicNameValuePair("ys_app", "android"));
        HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // Uses the payType captured at click time, so the SDK chosen matches the one the
                // prepay request named, even if the selection changes while the request runs.
                PayUtil.create(payType).pay(ScannerPayActivity.this, getDataFromObject(result), "");
            }
        });
    }

    private void onPaid() {
        Utils.showTextToast(this, "支付完成");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForWei(BaseResp resp) {
        // Only errCode 0 counts as paid, and only while this activity is in the foreground, so a
        // WeChat result meant for another screen does not close this one.
        if (resp.errCode == 0 && Utils.isForeground(this, getClass().getName())) {
            onPaid();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String className) {
        // 支付宝返回只说明支付页已结束 (未必已付), 重新查询订单
        if (className.equals(getClass().getName())) {
            requestOrder(getIntent().getStringExtra("url"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

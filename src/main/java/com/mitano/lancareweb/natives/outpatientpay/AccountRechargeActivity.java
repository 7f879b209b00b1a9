/*
 * Recharges the account. requestRecharge checks the amount and posts it, with the chosen pay type
 * and an optional order number, to the recharge endpoint, then hands the returned data to PayUtil
 * for the selected method. The outcome comes back by one of three routes: onActivityResult for the
 * union pay control, an EventBus BaseResp event, or an EventBus String event carrying a class
 * name. Each route ends in showResult, which opens RechargeResultActivity and closes this screen.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unionpay.UPPayAssistEx;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值: 输入金额、选择支付方式后下单并调起支付, 支付返回后进入充值结果页.
 * "rechargeOrderId" 为门诊缴费页传入的待缴订单号, 随充值一起提交
 */
public class AccountRechargeActivity extends BaseActivity {

    private EditText ac_recharge_amount;
    private ChoosePayType choosePayType;
    private String rechargeOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recharge_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("账户充值");
        TitleLayout.setBackEvent(this);
        ac_recharge_amount = (EditText) findViewById(R.id.ac_recharge_amount);
        // Options are looked up in the whole window's view tree, and alipay stays selected until
        // another is tapped. Without "show_uniopay" the union pay option is hidden and cannot be
        // tapped, so the pay type then stays alipay or wxpay.
        choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());
        rechargeOrderId = getIntent().getStringExtra("rechargeOrderId");
        // 零钱充值 (show_uniopay) 另有银联可选
        findViewById(R.id.choose_pay_type_unionpay).setVisibility(getIntent().getBooleanExtra("show_uniopay", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ac_recharge_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecharge();
            }
        });
        // Registration is needed for the two MAIN-thread subscribers below to receive events.
        EventBus.getDefault().register(this);
    }

    private void requestRecharge() {
        String amount = ac_recharge_amount.getText().toString().trim();
        float value;
        try {
            // Parsing only validates the amount. "abc" fails and becomes 0, and "-5" stays
            // negative, so both are refused. "12.5" passes, and the trimmed text is sent as typed.
            value = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            Utils.showTextToast(this, "请输入充值金额");
            return;
        }
        final int payType = choosePayType.getPayType();
        String url = LCWebApplication.MAIN_URL + "payment/zhenhou/score/recharge";
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("amount", amount));
        // Turns the selected constant into the server's name for it. Any value other than alipay
        // or unionpay is sent as "wxpay".
        values.add(new BasicNameValuePair("paytype", payType == ChoosePayType.PAY_TYPE_ALIPAY ? "alipay"
                : payType == ChoosePayType.PAY_TYPE_UNIONPAY ? "unionpay" : "wxpay"));
        // Sent empty when no order id was passed in.
        values.add(new BasicNameValuePair("orderno", rechargeOrderId == null ? "" : rechargeOrderId));
        values.add(new BasicNameValuePair("ys_app", "android"));
        HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                String data = getDataFromObject(result);
                // The payType captured before the request picks the PayUtil implementation, so a
                // change of selection during the request does not affect it.
                PayUtil.create(payType).pay(AccountRechargeActivity.this, data, "");
            }
        });
    }

    private void showResult(boolean paid, String msg) {
        // Opens the result page as success or failure with the given message, then closes this
        // screen.
        RechargeResultActivity.start(this, paid ? RechargeResultActivity.TYPE_SUCCESS : RechargeResultActivity.TYPE_FAILED, msg);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 银联控件返回 (success/fail/cancel), 结果页查询订单状态
        if (requestCode == UPPayAssistEx.REQUEST_CODE && data != null) {
            // Handles only replies from the union pay control that carry a data intent.
            // "pay_result" is compared ignoring case, so only "success" counts as paid. Any other
            // value, such as "cancel", goes to the failure page with that text as its message.
            showResult("success".equalsIgnoreCase(data.getStringExtra("pay_result")), data.getStringExtra("pay_result"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForWei(BaseResp resp) {
        // EventBus delivers the event to every registered instance; the foreground check lets only
        // the visible screen act on it.
        if (Utils.isForeground(this, getClass().getName())) {
            showResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String className) {
        // 支付宝支付结束后发出发起支付的页面类名
        if (className.equals(getClass().getName())) {
            // A matching class name leads to the failure page with "订单未支付"; any other name is
            // ignored.
            showResult(false, "订单未支付");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

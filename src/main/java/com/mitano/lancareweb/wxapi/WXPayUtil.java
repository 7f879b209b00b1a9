/*
 * Posts the order's trade number, fee and body to the order's notify_url with the app's User-Agent
 * and cookie, then builds a WeChat PayReq from the JSON reply and sends it through the SDK. A
 * failure at any step, whether network, parsing or the client, ends in fail with a short message.
 */
package com.mitano.lancareweb.wxapi;

import android.content.Context;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.Order;
import com.mitano.lancareweb.aliapi.AliPayUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 网页发起的微信支付：向服务器取预支付参数（notify_url 指定的地址），再交给微信客户端
 */
public class WXPayUtil {

    private final Context context;
    private final Order order;

    public WXPayUtil(Context context, Order order) {
        this.context = context;
        this.order = order;
    }

    public void wxpay() {
        AjaxParams params = new AjaxParams();
        params.put("out_trade_no", order.getOut_trade_no());
        params.put("total_fee", order.getTotal_fee());
        params.put("body", order.getBody());
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.post(order.getNotify_url(), params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(o));
                    // The reply may carry the parameters inside a data object or at the top level.
                    JSONObject data = obj.has("data") ? obj.getJSONObject("data") : obj;
                    PayReq req = new PayReq();
                    // Missing fields become empty strings through optString, and package defaults
                    // to "Sign=WXPay" when absent.
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package", "Sign=WXPay");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    // The API is created and registered with the app id taken from the reply
                    // itself.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
                    api.registerApp(req.appId);
                    // A missing client and a refused sendReq both give the same install message.
                    if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                        fail("请先安装微信");
                    }
                } catch (Exception e) {
                    // JSON that does not parse, or any other exception in this block, ends as a
                    // parameter error.
                    fail("支付参数错误");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                fail("网络请求失败");
            }
        });
    }

    /** 未能调起微信支付：提示并告诉网页 payState('fail') */
    private void fail(String msg) {
        AliPayUtil.failOnPage(context, msg);
    }
}

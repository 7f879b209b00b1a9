/*
 * Starts an outpatient payment in the channel chosen by payType. pay first shows the optional
 * alert, then branches. UnionPay passes data straight to the UnionPay control. Alipay stops at
 * once and posts the calling activity's class name on the default EventBus. Every other value
 * parses data as WeChat prepay JSON and sends it as a PayReq. Failures in the WeChat branch
 * surface only as toasts, and pay returns nothing.
 */
package com.mitano.lancareweb.aliapi;

import android.app.Activity;
import android.text.TextUtils;

import com.mitano.lancareweb.natives.util.Tool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 门诊缴费：payType 1 为支付宝，3 为银联，其他为微信。
 * 微信：data 为服务器返回的预支付参数 JSON，交给微信客户端，结果由 WXPayEntryActivity 经 EventBus 发回。
 * 支付宝：本构建不含支付宝 SDK，订单不会被支付，发回发起页类名以便刷新订单状态。
 */
public class PayUtil {

    private final int payType;

    private PayUtil(int payType) {
        this.payType = payType;
    }

    public static PayUtil create(int payType) {
        return new PayUtil(payType);
    }

    /** alert 为支付前的提示（不为空时先提示） */
    public void pay(Activity activity, String data, String alert) {
        // A null or empty alert skips the toast; a non-empty one is shown before any channel
        // starts, even when that channel then fails.
        if (!TextUtils.isEmpty(alert)) {
            Tool.showToast(activity, alert);
        }
        if (payType == 3) {
            // 银联: data 为服务器返回的交易流水号 tn, 结果由控件以 "pay_result" 回到 onActivityResult
            UPPayAssistEx.startPay(activity, null, null, data, "00");
            return;
        }
        if (payType == 1) {
            Tool.showToast(activity, "未能调起支付宝，订单未支付");
            // The event is a plain String, so any subscriber to String events receives this class
            // name.
            EventBus.getDefault().post(activity.getClass().getName());
            return;
        }
        try {
            // Data that is null or not a JSON object throws here and ends in the parameter-error
            // toast.
            JSONObject obj = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = obj.optString("appid");
            req.partnerId = obj.optString("partnerid");
            req.prepayId = obj.optString("prepayid");
            // Only package has a default; any other missing key becomes an empty string through
            // optString rather than an exception.
            req.packageValue = obj.optString("package", "Sign=WXPay");
            req.nonceStr = obj.optString("noncestr");
            req.timeStamp = obj.optString("timestamp");
            req.sign = obj.optString("sign");
            // The API object is created on every call with the app id taken from the server JSON.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            // Short-circuits, so sendReq is tried only when WeChat is installed; a false result
            // from either check gives the same install prompt.
            if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                Tool.showToast(activity, "请先安装微信");
            }
        } catch (Exception e) {
            Tool.showToast(activity, "支付参数错误");
        }
    }
}

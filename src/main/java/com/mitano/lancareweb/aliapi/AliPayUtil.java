/*
 * Alipay payments started from a web page end in a failure report: aliPay's only step is
 * failOnPage, which shows a toast and then runs the page's payState('fail') script. The script
 * runs on one of the two WebViews held on LCWebApplication, if either is set. WeChat payment
 * reuses failOnPage through its static form.
 */
package com.mitano.lancareweb.aliapi;

import android.content.Context;
import android.webkit.WebView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 网页发起的支付宝支付：生成订单串后交给支付宝客户端。
 * 本构建不含支付宝 SDK，订单不会被支付，网页收到 payState('fail')。
 */
public class AliPayUtil {

    private final Context context;
    private final String orderInfo;

    public AliPayUtil(Context context, String title, String info, String price, String orderNumber) {
        this.context = context;
        this.orderInfo = "out_trade_no=\"" + orderNumber + "\"&subject=\"" + title + "\"&body=\"" + info
                + "\"&total_fee=\"" + price + "\"";
    }

    public void aliPay() {
        failOnPage(context, "未能调起支付宝，订单未支付");
    }

    /** 未能调起支付：提示并告诉网页 payState('fail')（微信支付同用） */
    public static void failOnPage(Context context, String msg) {
        Tool.showToast(context, msg);
        // Prefers webViewDisplay and falls back to webView; when both are null the toast is the
        // only feedback and no script runs.
        final WebView webView = LCWebApplication.webViewDisplay != null ? LCWebApplication.webViewDisplay : LCWebApplication.webView;
        if (webView != null) {
            // Posting queues loadUrl on the view's own message queue, so failOnPage may be called
            // from any thread while the WebView is still touched only on its UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:payState('fail')");
                }
            });
        }
    }
}

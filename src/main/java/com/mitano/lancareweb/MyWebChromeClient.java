/*
 * Delegating WebChromeClient: title, progress and JS alert events go to the wrapped client first.
 * Progress events also close the shared loading dialog LCWebApplication._progressDialog once the
 * page finishes loading. Callbacks not overridden here use WebChromeClient's defaults, not the
 * wrapped client.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题、进度和 JS 弹框交给传入的 WebChromeClient，进度变化时显示 / 关闭加载框
 */
public class MyWebChromeClient extends WebChromeClient {

    private final WebChromeClient base;
    private final Activity activity;

    public MyWebChromeClient(WebChromeClient base, Activity activity) {
        this.base = base;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        base.onProgressChanged(view, newProgress);
        // Dismisses only at 100 percent and only when the dialog is showing, and skips it while
        // the activity is finishing, when dismissing a dialog tied to that window can fail.
        if (newProgress >= 100 && LCWebApplication._progressDialog != null
                && LCWebApplication._progressDialog.isShowing() && !activity.isFinishing()) {
            LCWebApplication._progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        base.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return base.onJsAlert(view, url, message, result);
    }
}

package com.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用 FinalHttp 发 POST，带上应用的 User-Agent 和登录 cookie
 */
public class AFinalHttpRequest {

    /** 请求结果 */
    public abstract static class FinalHttpResultListener {
        protected abstract void onSuccess(Object result);

        /** 默认提示网络失败 */
        protected void onFailure(Throwable t, int errorNo, String strMsg) {
            Tool.showToast(LCWebApplication._context, "网络请求失败");
        }
    }

    public static void request(AjaxParams params, String url, final FinalHttpResultListener listener) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                listener.onFailure(t, errorNo, strMsg);
            }
        });
    }
}

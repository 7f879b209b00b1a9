/*
 * Receives WeChat Pay results. Intents go through IWXAPI.handleIntent into onResp. For pay
 * responses, onResp reports cancel (errCode -2) or success (0) to the page in the app-wide WebView
 * by calling its payState JavaScript, shows a toast, finishes, and posts the raw response on the
 * default EventBus.
 */
package com.mitano.lancareweb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of other types do nothing and do not finish the activity.
        if ((resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)) {

            if (resp.errCode == -2) {
                // webViewDisplay is a static application-wide field. post queues the JavaScript
                // call on the view's UI thread, and the Runnable reads the field again when it
                // runs.
                if (LCWebApplication.webViewDisplay != null)
                    LCWebApplication.webViewDisplay.post(new Runnable() {
                        @Override
                        public void run() {
                            LCWebApplication.webViewDisplay.loadUrl("javascript:payState('cancel')");
                        }
                    });
                // Shows a toast saying the user cancelled WeChat Pay.
                Toast.makeText(this, "用户取消了微信支付。", Toast.LENGTH_LONG).show();
            } else if (resp.errCode == 0) {
                if (LCWebApplication.webViewDisplay != null)
                    LCWebApplication.webViewDisplay.post(new Runnable() {
                        @Override
                        public void run() {
                            LCWebApplication.webViewDisplay.loadUrl("javascript:payState('success')");
                        }
                    });
                // Shows a toast saying the payment succeeded.
                Toast.makeText(this, "支付成功。", Toast.LENGTH_LONG).show();
            }

            // finish() does not stop this method, so the EventBus post below still runs. It runs
            // for every errCode, including ones other than 0 and -2, which get no toast and no
            // JavaScript call.
            finish();
            // 使用EventBus进行回调。
            EventBus.getDefault().post(resp);
        }

    }
}

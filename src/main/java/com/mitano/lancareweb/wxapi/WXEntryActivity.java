/*
 * Entry point for intents coming back from WeChat. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this activity. For a mini-program launch
 * response or a show-message request, both handlers read an extra string. If it starts with
 * "http", they open it in DisplayActivity when logged in, or the login screen otherwise. Both
 * handlers then finish the activity.
 */
package com.mitano.lancareweb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    public void onGetMessageFromWXReq(WXMediaMessage message) {
        // Brings the app's launcher activity to the front for a message request from WeChat.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The instanceof test guards the cast below; other media types are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // Exceptions from handleIntent are caught here only; onNewIntent lets them propagate.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return the new one rather than the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {

        // Other response types skip straight to finish().
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg;
            if (!StringUtils.isEmpty(extraData)) {
                if (extraData.startsWith("https") || extraData.startsWith("http")) {
                    if (Constant.IsLogin(this)) {
                        DisplayActivity.start(this, extraData);
                    } else {
                        startActivity(new Intent(this, LoginAndRegisterActivity.class));
                    }
                }
            }
        }

        // Runs for every response, whether or not a URL was opened.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The instanceof test guards the cast for requests that have this type code.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            String ext = req.message.messageExt;
            if (!StringUtils.isEmpty(ext)) {
                if (ext.startsWith("https") || ext.startsWith("http")) {
                    if (Constant.IsLogin(this)) {
                        DisplayActivity.start(this, ext);
                    } else {
                        startActivity(new Intent(this, LoginAndRegisterActivity.class));
                    }
                }
            }
        }
        // Runs for every request, whatever its type.
        finish();
    }
}

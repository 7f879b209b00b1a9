// Stand-in for Tencent TUI (com.tencent.qcloud): the call UI kit; with no signed-in user, setting the own
// name and avatar fails, and the float window and banner switches are only kept.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.TUICommonDefine;

public class TUICallKit {

    private static TUICallKit instance;
    private boolean floatWindow;
    private boolean incomingBanner;

    public static synchronized TUICallKit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallKit();
        }
        return instance;
    }

    public void setSelfInfo(String nickname, String avatar, TUICommonDefine.Callback callback) {
        if (callback != null) {
            callback.onError(TUILogin.ERR_NO_SERVICE, "not signed in");
        }
    }

    public void enableFloatWindow(boolean enable) {
        floatWindow = enable;
    }

    public void enableIncomingBanner(boolean enable) {
        incomingBanner = enable;
    }
}

// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk): a plain stand-in with no carrier service.
// The number pre-fetch answers 1023 (failed) and opening the login page answers 1023 too, on the main thread,
// so the app's own login page carries on; no one-key login result is ever given.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    public static final int CODE_FAILED = 1023;
    private static final String FAILED = "{\"innerCode\":" + CODE_FAILED + ",\"innerDesc\":\"no carrier one-key login service\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig config;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_FAILED, FAILED);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean finishAuthOnClick, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_FAILED, FAILED);
            }
        });
    }

    /** Closes the login page; none is ever open here. */
    public void finishAuthActivity() {
    }
}

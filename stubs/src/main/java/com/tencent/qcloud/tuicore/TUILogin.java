// Stand-in for Tencent TUI (com.tencent.qcloud): a plain stand-in with no IM/call service. login answers an
// error (on the main thread), so nobody is signed in; logout succeeds.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

import java.util.ArrayList;
import java.util.List;

public class TUILogin {

    public static final int ERR_NO_SERVICE = 6013;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<TUILoginListener> LISTENERS = new ArrayList<TUILoginListener>();

    public static void login(Context context, int sdkAppId, String userId, String userSig, final TUICallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERR_NO_SERVICE, "no TUI service here");
                }
            }
        });
    }

    public static void logout(final TUICallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isUserLogined() {
        return false;
    }

    /**
     * Listeners are only stored: nothing here ever calls onKickedOffline or onUserSigExpired,
     * whereas TUI calls them when the session is taken away or its signature expires.
     */
    public static synchronized void addLoginListener(TUILoginListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeLoginListener(TUILoginListener listener) {
        LISTENERS.remove(listener);
    }
}

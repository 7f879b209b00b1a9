// Stand-in for Tencent TUI (com.tencent.qcloud): the outcome of a TUI call.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}

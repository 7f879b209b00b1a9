// Stand-in for Tencent TUI (com.tencent.qcloud): common callback types.
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {

    public interface Callback {
        void onSuccess();

        void onError(int errorCode, String errorMessage);
    }
}

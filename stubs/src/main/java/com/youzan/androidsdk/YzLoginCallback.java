// Stand-in for the Youzan SDK (com.youzan.androidsdk): the outcome of a shop sign-in.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String message);
}

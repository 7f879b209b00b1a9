// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk): the answer of the one-key login.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk): the answer of opening the login page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

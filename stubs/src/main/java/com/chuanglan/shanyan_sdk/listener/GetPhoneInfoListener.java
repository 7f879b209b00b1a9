// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk): the answer of the phone number pre-fetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

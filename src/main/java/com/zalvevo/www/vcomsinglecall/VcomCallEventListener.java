/*
 * Hook the call manager invokes from sendSmsToLogoutUser, passing two user ids.
 */
package com.zalvevo.www.vcomsinglecall;

public interface  VcomCallEventListener {

    void onSendSmsToLogoutUserEvent(String fromid,String toid);
}

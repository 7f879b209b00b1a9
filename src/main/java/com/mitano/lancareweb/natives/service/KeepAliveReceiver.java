/*
 * Does nothing unless the chat flag is on and a user is logged in. Otherwise, if the shared
 * WebSocketService is not connected, it reopens the connection with the stored full name and user
 * id.
 */
package com.mitano.lancareweb.natives.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitano.lancareweb.natives.util.Constant;

/**
 * 心跳定时广播（net-keepalive）：已登录且 IM 连接断开时重新连接
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Constant.hasChatRoomFunction || !Constant.IsLogin(context)) {
            return;
        }
        WebSocketService socket = WebSocketService.getInstance();
        if (!socket.isConnected()) {
            String fullName = Constant.getValue(context, "full_name");
            String uid = Constant.getUserId(context);
            socket.open_websocket(fullName, uid);
        }
    }
}

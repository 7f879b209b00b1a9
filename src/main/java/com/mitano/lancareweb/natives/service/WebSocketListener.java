/*
 * Four callbacks for the socket lifecycle: open, close with code and reason, each incoming
 * message, and failure with its IOException.
 */
package com.mitano.lancareweb.natives.service;

import com.mitano.lancareweb.natives.entity.ChatEntity;

import java.io.IOException;

/**
 * IM websocket 事件
 */
public interface WebSocketListener {

    void onOpen();

    void onClose(int code, String reason);

    /** 收到一条消息（或自己消息的发送确认） */
    void onTextMessage(ChatEntity message);

    void onFailure(IOException e);
}

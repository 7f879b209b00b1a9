/*
 * Orders chats newest first: the larger ctime sorts earlier, and Long.compare avoids subtraction
 * overflow.
 */
package com.mitano.lancareweb.natives.util;

import com.mitano.lancareweb.natives.entity.ChatEntity;

import java.util.Comparator;

/**
 * 消息按时间从新到旧排序
 */
public class ChatListCompare implements Comparator<ChatEntity> {

    @Override
    public int compare(ChatEntity a, ChatEntity b) {
        return Long.compare(b.getCtime(), a.getCtime());
    }
}

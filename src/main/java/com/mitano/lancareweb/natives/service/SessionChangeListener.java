/*
 * Declares one callback receiving the SessionEntity that was updated.
 */
package com.mitano.lancareweb.natives.service;

import com.mitano.lancareweb.natives.entity.SessionEntity;

/**
 * 会话列表变化（收到新消息时会话被更新）
 */
public interface SessionChangeListener {

    void handleSession(SessionEntity session);
}

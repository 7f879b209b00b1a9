/*
 * Declares one callback that hands over read receipts as a single map.
 */
package com.mitano.lancareweb.natives.service;

import java.util.HashMap;

/**
 * 对方已读回执：消息 id -> 1
 */
public interface ReadStateChangeListener {

    void handleReadStateChange(HashMap<String, Integer> readMessage);
}

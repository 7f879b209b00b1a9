/*
 * Reports a repeated tap: true only when the same id was checked less than 1000 ms ago.
 */
package com.mitano.lancareweb.natives.util;

/**
 * 防止重复点击：同一控件 1 秒内的再次点击返回 true
 */
public class AntiShake {

    private static final long INTERVAL = 1000;
    private static int lastId = -1;
    private static long lastTime;

    public static synchronized boolean check(int id) {
        long now = System.currentTimeMillis();
        // Every call resets the time, so taps 900 ms apart keep returning true.
        boolean repeated = id == lastId && now - lastTime < INTERVAL;
        lastId = id;
        lastTime = now;
        return repeated;
    }
}

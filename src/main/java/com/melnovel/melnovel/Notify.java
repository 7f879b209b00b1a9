/*
 * Event bus for NotifyResp messages: onNext queues a message and dispatch drains the queue, picks
 * the listeners whose getType() equals the message's NotifyType, and calls message() on them from
 * the main thread. Listeners and the queue are concurrent collections, so producers on any thread
 * may call onNext, listen or remove.
 */
package com.melnovel.melnovel;

import alpha.Constants;

import android.os.Handler;
import android.os.Looper;

import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.interfaces.NotifyInterface;
import com.melnovel.melnovel.core.models.NotifyResp;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class Notify {
    public static final Notify instance = new Notify();

    public final Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程处理器

    public final CopyOnWriteArrayList<NotifyInterface> listeners = new CopyOnWriteArrayList<>();

    public final ConcurrentLinkedQueue<NotifyResp> pending = new ConcurrentLinkedQueue<>();

    public static Notify getSingle() {
        return instance;
    }

    public final void dispatch() {
        // 读取队列长度与日志配置
        pending.size();
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        NotifyResp nextResp = pending.poll();
        pending.size();
        boolean logOpenAfter = Melnovel.getSingle().logConfig.open;
        if (nextResp != null) {
            final NotifyType notifyType = nextResp.notifyType;
            final NotifyResp resp = nextResp;
            // The listener list is fixed here on the caller's thread, so a listener added after
            // this point misses this message even though delivery happens later on the main
            // thread.
            List<NotifyInterface> list = listeners.stream()
                    .filter(ni -> ni.getType().equals(notifyType))
                    .collect(Collectors.toList());
            // 通知监听
            mainHandler.post(() -> {
                for (NotifyInterface ni : list) {
                    ni.message(resp);
                }
            });

            // Each call handles one message, and the recursion continues until the queue is empty;
            // the posted deliveries run on the main thread in the order they were posted.
            if (!pending.isEmpty()) {
                dispatch();
            }
        }
    }

    /**
     * Runnables already posted still run and deliver to the listener lists they captured.
     */
    public void clear() {
        this.listeners.clear();
        this.pending.clear();
    }

    public void listen(NotifyInterface notifyInterface) {
        this.listeners.add(notifyInterface);
    }

    public void onNext(NotifyResp notifyResp) {
        pending.offer(notifyResp);
        dispatch();
    }

    public void remove(NotifyInterface notifyInterface) {
        this.listeners.remove(notifyInterface);
    }

}

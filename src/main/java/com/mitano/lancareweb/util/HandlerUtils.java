/*
 * Provides a Handler that forwards each message to a listener held only through a weak reference,
 * so a pending message does not keep that listener from being garbage collected.
 */
package com.mitano.lancareweb.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用handler
 * 防止内存泄漏
 */
public class HandlerUtils {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    private HandlerUtils() {
        // Throwing here stops even reflective calls from creating an instance of this holder of
        // static members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnReceiveMessageListener {
        public void handlerMessage(Message msg);
    }

    public static class HandlerHolder extends Handler {

        WeakReference<OnReceiveMessageListener> mListenerWeakReference;

        public HandlerHolder(OnReceiveMessageListener listener) {
            mListenerWeakReference = new WeakReference<OnReceiveMessageListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener listener = null == mListenerWeakReference ? null : mListenerWeakReference.get();
            // Once the listener has been collected, messages are dropped silently.
            if (null == listener) {
                return;
            }
            listener.handlerMessage(msg);

        }
    }

}

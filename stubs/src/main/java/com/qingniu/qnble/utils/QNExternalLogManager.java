// Stand-in for the QN SDK log forwarder: passes SDK log lines to one outside listener.
package com.qingniu.qnble.utils;

public class QNExternalLogManager {
    private static final QNExternalLogManager INSTANCE = new QNExternalLogManager();
    private QNExternalLogListener listener;

    public interface QNExternalLogListener {
        void onLog(String content);
    }

    public static QNExternalLogManager getInstance() {
        return INSTANCE;
    }

    public void setQnExternalLogListener(QNExternalLogListener listener) {
        this.listener = listener;
    }

    /**
     * Every SDK logger writes through here: to logcat and to the outside listener.
     */
    public static void out(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onLog(tag + " " + msg);
        }
    }
}

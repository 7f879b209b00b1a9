// Stand-in for Tencent TUI (com.tencent.qcloud): the call engine; it keeps its observers but has no call
// service, so no call event ever reaches them.
package com.tencent.qcloud.tuikit.tuicallengine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TUICallEngine {

    private static TUICallEngine instance;
    private final List<TUICallObserver> observers = new ArrayList<TUICallObserver>();

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public void addObserver(TUICallObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUICallObserver observer) {
        observers.remove(observer);
    }
}

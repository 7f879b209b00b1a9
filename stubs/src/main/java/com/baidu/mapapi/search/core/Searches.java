// Stand-in for Baidu map search (com.baidu.mapapi.search): hands a search answer to its listener on the main
// thread, as the service's answers arrive.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class Searches {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Searches() {
    }

    public static void answer(Runnable delivery) {
        MAIN.post(delivery);
    }
}

/*
 * Keeps a list of BroadcastReceivers for each action string. On send, it calls each receiver
 * directly on the sending thread, with the Melnovel context and a fresh Intent for that action.
 */
package com.melnovel.melnovel.core.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovel.melnovel.Melnovel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process broadcasts by action name: receivers registered for an action get every send of it.
 */
public final class YLocalBroadcast {
    public static final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private YLocalBroadcast() {
    }

    public static synchronized void receiver(String action, BroadcastReceiver receiver) {
        // Registering the same receiver twice makes it receive each send twice.
        receivers.computeIfAbsent(action, k -> new ArrayList<>()).add(receiver);
    }

    public static void send(String action) {
        List<BroadcastReceiver> list;
        synchronized (YLocalBroadcast.class) {
            // Copying under the lock lets receivers register while a send is running without
            // disturbing the loop.
            list = new ArrayList<>(receivers.getOrDefault(action, new ArrayList<>()));
        }
        Context context = Melnovel.getSingle().getContext();
        for (BroadcastReceiver receiver : list) {
            receiver.onReceive(context, new Intent(action));
        }
    }
}

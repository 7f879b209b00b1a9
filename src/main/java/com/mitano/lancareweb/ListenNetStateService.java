/*
 * Service that listens for connectivity changes while it runs. On each change it stores whether
 * the active network is connected in LCWebApplication.NetState and rebroadcasts that flag as the
 * boolean extra status on Common.NETWORK_STATUS_ACTION. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the service cannot be bound.
 */
package com.mitano.lancareweb;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * 监听网络状态，写入 LCWebApplication.NetState 并广播 Common.NETWORK_STATUS_ACTION
 */
public class ListenNetStateService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network both count as offline.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            LCWebApplication.NetState = info != null && info.isConnected();
            sendBroadcast(new Intent(Common.NETWORK_STATUS_ACTION)
                    .putExtra("status", LCWebApplication.NetState));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A dynamically registered CONNECTIVITY_ACTION receiver also gets the current state right
        // after registering, because that broadcast is sticky.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

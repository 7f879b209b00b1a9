// Stand-in for the QN SDK scan service: no radio here; it records scans started and stopped and tells the discovery receiver.
package com.qingniu.qnble.scanner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BleScanService {
    public static final String EXTRA_DEVICE = "extra_device";
    public static final String EXTRA_RSSI = "extra_rssi";
    public static final String EXTRA_SCAN_RECORD = "extra_scan_record";
    /** id of the scan running now, null when none */
    public static String scanId;

    public static void startScan(Context context, String id, boolean notCheckGPS) {
        scanId = id;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_start_scan"));
    }

    public static void stopScan(Context context, String id) {
        if (id.equals(scanId)) {
            scanId = null;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_stop_scan"));
        }
    }
}

// Stand-in for the QN SDK enhanced-broadcast sender: no radio; it records what would be advertised.
package com.qingniu.scale.measure.broadcast;

import android.content.Context;

import com.qingniu.scale.decoder.AdvertiseStatusCallback;

public class QNAdvertiseManager {
    private static final QNAdvertiseManager INSTANCE = new QNAdvertiseManager();
    /** last advertised "mac|data|unit", null when stopped */
    public static String advertising;
    private AdvertiseStatusCallback callback;

    public static QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        INSTANCE.callback = callback;
        return INSTANCE;
    }

    public void advertise(Context context, String mac, String data, int unit) {
        advertising = mac + "|" + data + "|" + unit;
        callback.onStartSuccess();
    }

    public void stop(Context context) {
        advertising = null;
    }
}

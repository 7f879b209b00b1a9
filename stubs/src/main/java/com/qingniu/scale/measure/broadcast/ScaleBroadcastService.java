// Stand-in for the QN SDK broadcast-scale listener service: records that it listens for the stand-in scale.
package com.qingniu.scale.measure.broadcast;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

public class ScaleBroadcastService {
    public static BleScale scale;

    public static void start(Context context, BleScale bleScale, BleUser bleUser, boolean notCheckGPS) {
        scale = bleScale;
        ScaleBleService.write(true, "broadcast listen " + bleScale.getMac() + " category " + bleScale.getScaleCategory());
    }

    public static void stop(Context context) {
        scale = null;
    }
}

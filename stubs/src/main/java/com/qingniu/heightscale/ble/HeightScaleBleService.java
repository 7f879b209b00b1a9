// Stand-in for the QN SDK height-scale connection: records the connection on the stand-in scale.
package com.qingniu.heightscale.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

public class HeightScaleBleService {
    private static BleScale scale;

    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        scale = bleScale;
        ScaleBleService.write(true, "height connect " + bleScale.getMac());
    }

    public static void stop(Context context) {
        scale = null;
    }
}

// Stand-in for the QN SDK new-WSP-scale connection: records what is written to the stand-in scale.
package com.qingniu.scale.wsp.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

import java.util.List;

public class ScaleNewWspService {
    private static BleScale scale;

    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        scale = bleScale;
        ScaleBleService.write(true, "newwsp connect " + bleScale.getMac() + " algorithm " + bleUser.getAlgorithm());
    }

    public static void stop(Context context) {
        scale = null;
    }

    public static boolean deleteUser(Context context, List<Integer> userIds) {
        return ScaleBleService.write(scale != null, "newwsp deleteUser " + userIds);
    }

    public static boolean identifyWeight(Context context, double weight) {
        return ScaleBleService.write(scale != null, "newwsp identifyWeight " + weight);
    }
}

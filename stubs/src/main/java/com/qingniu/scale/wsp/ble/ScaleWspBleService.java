// Stand-in for the QN SDK WSP-scale connection: records what is written to the stand-in scale.
package com.qingniu.scale.wsp.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

import java.util.List;

public class ScaleWspBleService {
    private static BleScale scale;

    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        scale = bleScale;
        ScaleBleService.write(true, "wsp connect " + bleScale.getMac() + " algorithm " + bleUser.getAlgorithm());
    }

    public static void stop(Context context) {
        scale = null;
    }

    public static boolean deleteUser(Context context, List<Integer> userIds) {
        return ScaleBleService.write(scale != null, "wsp deleteUser " + userIds);
    }

    public static boolean identifyWeight(Context context, double weight) {
        return ScaleBleService.write(scale != null, "wsp identifyWeight " + weight);
    }

    public static boolean reset(Context context) {
        return ScaleBleService.write(scale != null, "wsp reset");
    }

    public static boolean setFatMeasurementSwitch(Context context, boolean measureFat, boolean adult) {
        return ScaleBleService.write(scale != null, "wsp measureFat " + measureFat + " adult " + adult);
    }
}

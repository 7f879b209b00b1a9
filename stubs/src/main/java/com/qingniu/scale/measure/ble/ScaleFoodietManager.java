// Stand-in for the QN SDK kitchen-scale connection: records the connection on the stand-in scale.
package com.qingniu.scale.measure.ble;

import android.content.Context;

import com.qingniu.scale.model.BleScale;

public class ScaleFoodietManager {
    private static ScaleFoodietManager instance;
    private BleScale scale;

    public static ScaleFoodietManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleFoodietManager();
        }
        return instance;
    }

    public void startConnect(BleScale bleScale) {
        scale = bleScale;
        ScaleBleService.write(true, "kitchen connect " + bleScale.getMac());
    }

    public void stopConnect() {
        scale = null;
    }
}

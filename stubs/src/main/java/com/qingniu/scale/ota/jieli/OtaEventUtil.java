// Stand-in for the QN SDK OTA state: whether an OTA runs, and the listener told when it fails.
package com.qingniu.scale.ota.jieli;

import com.qingniu.scale.model.BleScale;

public class OtaEventUtil {
    public static boolean isInOta;
    public static OtaListener listener;

    /** Error code 1: the connection was stopped during the OTA. */
    public static void onOtaFail(BleScale scale) {
        isInOta = false;
        if (listener != null) {
            listener.onOtaFail(scale, 1);
        }
    }
}

// Stand-in for the QN SDK tape-ruler connection: records the connection; readings go out as local broadcasts.
package com.qingniu.tape.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.tape.model.TapeUser;

public class TapeBleService {
    public static final String ACTION_TAPE_VALUE = "com.qingniu.tape.BROADCAST_TAPE_VALUE";
    private static TapeUser user;

    public static void start(Context context, TapeUser tapeUser) {
        user = tapeUser;
        ScaleBleService.write(true, "tape connect " + tapeUser.getMac());
    }

    public static void stop(Context context) {
        user = null;
    }
}

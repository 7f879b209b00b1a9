// Stand-in for the QN SDK Bluetooth scale service and the scale itself: records what is written to it and sends the measurements a test gives it.
package com.qingniu.scale.measure.ble;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.scale.constant.BroadcastConst;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * No radio: the scale is a plain stand-in. Every connection service writes its commands through
 * {@link #write}, which keeps them while a connection runs; a test hands measurements in through
 * {@link #deliverWeight} and {@link #deliverData}, which go out as the services' local broadcasts.
 */
public class ScaleBleService {
    /** commands written to the scale, in order */
    public static final List<String> WRITTEN = new ArrayList<>();
    public static BleScale scale;
    public static BleUser user;

    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        scale = bleScale;
        user = bleUser;
        write(true, "connect " + bleScale.getMac() + " algorithm " + bleScale.getAlgorithm());
    }

    public static void stop(Context context) {
        scale = null;
        user = null;
    }

    public static boolean setMeasureFatMode(Context context, boolean measureFat) {
        return write(scale != null, "measureFat " + measureFat);
    }

    /** A command reaches the scale only over a running connection. */
    public static boolean write(boolean connected, String command) {
        if (connected) {
            WRITTEN.add(command);
        }
        return connected;
    }

    /** The scale shows a weight that is still settling (kg). */
    public static void deliverWeight(Context context, String mac, double kg) {
        send(context, new Intent("com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                .putExtra(BroadcastConst.EXTRA_MAC, mac).putExtra(BroadcastConst.EXTRA_WEIGHT, kg));
    }

    /** The scale finished a measurement. */
    public static void deliverData(Context context, String mac, BleScaleData data) {
        data.setMac(mac);
        send(context, new Intent("com.qingniu.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                .putExtra(BroadcastConst.EXTRA_MAC, mac).putExtra(BroadcastConst.EXTRA_DATA, data));
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }
}

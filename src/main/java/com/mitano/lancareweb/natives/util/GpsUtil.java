/*
 * Reports whether location is available from either the GPS or the network provider. A missing
 * LocationManager counts as off.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务开关
 */
public class GpsUtil {

    /** GPS 或网络定位任一打开即为打开 */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

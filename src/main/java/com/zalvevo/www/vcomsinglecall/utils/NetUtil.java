/*
 * Reports whether the device has an active network that is available, using the application
 * context's ConnectivityManager.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static boolean isNetworkAvailable() {
        // Any Throwable, including one from AppUtil.getApp(), is printed and reported as no
        // network, as are a missing manager and no active network.
        try {
            ConnectivityManager cm = (ConnectivityManager) AppUtil.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null)
                    return networkInfo.isAvailable();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }
}

/*
 * Does one location lookup per runLocation call. doing() is reported at once and the lookup runs
 * on a new background thread. The outcome is posted back to the main thread, where a found bean is
 * saved under location_info before scuess, or else error() is called. locate takes the newest
 * last-known fix over the enabled providers and reverse-geocodes its city.
 */
package com.mitano.lancareweb.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.mitano.lancareweb.natives.util.Constant;

import java.util.List;
import java.util.Locale;

/**
 * 单次定位：取系统最近位置并解析城市，结果存入本地（location_info）并回调
 */
public class LocationClass {

    private static LocationClass instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized LocationClass getInstance() {
        if (instance == null) {
            instance = new LocationClass();
        }
        return instance;
    }

    public void runLocation(final Context context, final LocationStateListener listener) {
        listener.doing();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Geocoder lookups block, which is why this runs off the main thread.
                final LocationBean bean = locate(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null) {
                            listener.error();
                        } else {
                            Constant.put(context, "location_info", bean);
                            listener.scuess(bean);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Permission is not checked here; without it the SecurityException falls into the catch and
     * the lookup fails.
     */
    @SuppressLint("MissingPermission")
    private LocationBean locate(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only cached fixes from enabled providers are read and no fresh fix is requested, so
            // a device with none fails.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return null;
            }
            LocationBean bean = new LocationBean();
            bean.setLatitude(best.getLatitude());
            bean.setLongitude(best.getLongitude());
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    bean.setCity(list.get(0).getLocality());
                }
            }
            // Coordinates alone count as failure: no geocoder, an empty address list or a null
            // locality all end in error().
            return bean.getCity() == null ? null : bean;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * One-shot service that takes the newest last-known location across enabled providers,
 * reverse-geocodes it to a locality with a Chinese locale and broadcasts the city on
 * Common.LOCATION_ACTION. No fresh fix is requested, and nothing is broadcast when no city is
 * found. The service stops itself after each start command.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import java.util.List;
import java.util.Locale;

/**
 * 取最近一次定位得到城市名，广播 Common.LOCATION_ACTION（extra Common.LOCATION），然后结束
 */
public class LocationSvc extends Service {

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String city = "";
        try {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = null;
            if (lm != null) {
                // Keeps the fix with the largest timestamp; for example, gps at time 1000 and
                // network at 5000 keeps the network fix.
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (location == null || l.getTime() > location.getTime())) {
                        location = l;
                    }
                }
            }
            if (location != null && Geocoder.isPresent()) {
                // getFromLocation blocks while the geocoder answers, and it runs on the main
                // thread here, as onStartCommand does.
                List<Address> list = new Geocoder(this, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                    city = list.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // 没有定位权限或定位不可用
        }
        // The city stays empty when there is no location, no geocoder, no locality or an
        // exception, and listeners then receive nothing.
        if (!city.isEmpty()) {
            sendBroadcast(new Intent(Common.LOCATION_ACTION).putExtra(Common.LOCATION, city));
        }
        stopSelf();
        // START_NOT_STICKY means the system does not restart the service after killing it, so a
        // new start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

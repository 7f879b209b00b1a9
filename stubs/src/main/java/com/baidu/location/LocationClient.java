// Stand-in for Baidu location (com.baidu.location): a plain stand-in with no positioning. start() hands the
// listeners, on the main thread, the location set in the system property "baidu.location" or else in the
// SharedPreferences file "baidu_location" under key "location" (JSON, see BDLocation); with none set the
// fix fails (no city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY = "baidu.location";
    public static final String PREFS = "baidu_location";
    public static final String KEY = "location";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<Object>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = read();
            for (Object l : new ArrayList<Object>(listeners)) {
                if (l instanceof BDLocationListener) {
                    ((BDLocationListener) l).onReceiveLocation(location);
                } else {
                    ((BDAbstractLocationListener) l).onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Nothing here needs the privacy consent: the stand-in sends no data anywhere. */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(fix);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation read() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.isEmpty()) {
            value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        }
        if (value == null || value.isEmpty()) {
            return new BDLocation();
        }
        try {
            return BDLocation.fromJson(new JSONObject(value), option.needAddress, option.needPoiList);
        } catch (JSONException e) {
            return new BDLocation();
        }
    }
}

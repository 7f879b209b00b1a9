/*
 * Wraps a Baidu MapView in a RelativeLayout with a fixed pin at the centre and a text bubble above
 * it that the user can show or hide, and offers helpers to fit the camera to points, move or
 * rotate it, draw markers and circles, and fetch one location fix. Map content is delegated to a
 * MapViewProcessorInterface: setProcessor must be called before draw(), which calls onInited and
 * then drawMap. Location results, location errors and release also go to that processor.
 * startLocation creates a fresh LocationClient whose listener reports the first valid fix and then
 * stops the client. The host must forward onPause, onResume and onDestroy so the MapView and the
 * location client follow its lifecycle.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.adapter.MapViewProcessorInterface;

import java.util.ArrayList;
import java.util.List;

public class CustomMapView extends RelativeLayout {
    public static final int DEFAULT_ZOOM = 17;
    private MapViewProcessorInterface mMapViewProcessor;
    private BaiduMap mBaiduMap;
    /**
     * Set to true by startLocation and cleared by the listener once it reports, so at most one fix
     * per request reaches the processor.
     */
    private boolean firstLoc = true;
    private ImageView imageView;
    private TextView pointTv;
    private MapView mMapView;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Null until startLocation runs. Each call replaces it, and the listener stops it after a fix
     * or an error, as does onDestroy.
     */
    public LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    private Context mContext;

    public CustomMapView(Context context) {
        this(context, null);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so the map, pin and bubble are built whether the view is
     * inflated from XML or created in code.
     */
    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initMap();
    }

    private void initMap() {
        // Tilt gestures are off and the start zoom is DEFAULT_ZOOM (17). The map fills the layout
        // and is added first, so the pin and bubble are drawn over it.
        mMapView = new MapView(mContext, new BaiduMapOptions()
                .overlookingGesturesEnabled(false)
                .mapStatus(new MapStatus.Builder().zoom(DEFAULT_ZOOM).build()));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMapView, params);

        imageView = new ImageView(mContext);
        // The pin needs an id because the bubble is placed ABOVE it through that id.
        imageView.setId(R.id.dialog_view);
        imageView.setImageResource(R.drawable.map_location_point_icom);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(imageView, params1);

        pointTv = new TextView(mContext);
        pointTv.setBackgroundResource(R.drawable.text_popup_bg);
        final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        pointTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
        pointTv.setTextColor(getResources().getColor(R.color.text_black1));
        pointTv.setPadding(padding, padding, padding, padding);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dp_14), 0, 0);
        params2.addRule(RelativeLayout.ABOVE, R.id.dialog_view);
        addView(pointTv, params2);
        // Tapping the pin toggles the bubble between VISIBLE and GONE. No initial visibility is
        // set, so the bubble starts shown.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pointTv.getVisibility() == View.VISIBLE) {
                    pointTv.setVisibility(View.GONE);
                } else {
                    pointTv.setVisibility(View.VISIBLE);
                }
            }
        });
        mMapView.showZoomControls(false);//不要显示缩放
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); //设置普通地图

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The pin is centred in the layout, so shifting it up by half its height puts its bottom
        // edge on the centre of the map view. A 60 px pin, for example, moves up 30 px. The bubble
        // gets the same shift so it stays above the pin.
        imageView.setTranslationY(-imageView.getHeight() / 2);
        pointTv.setTranslationY(-imageView.getHeight() / 2);
    }

    public Point getImageViewPoint() {
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        // Gives the pin's tip in this layout's pixels: its horizontal centre, and its bottom edge
        // raised by dp_14. getX and getY include the onLayout translation, so the result only
        // holds after layout.
        return new Point((int) imageView.getX() + w / 2, (int) imageView.getY() + h - getResources().getDimensionPixelOffset(R.dimen.dp_14));
    }

    public void setProcessor(MapViewProcessorInterface processor) {
        mMapViewProcessor = processor;
    }

    public void draw() {
        // Throws if setProcessor has not been called; the processor gets this view before it is
        // asked to draw.
        mMapViewProcessor.onInited(this);
        mMapViewProcessor.drawMap();
    }

    public BaiduMap getBaiduMapView() {
        return mBaiduMap;
    }

    public void autoZoom(ArrayList<LatLng> list) {
        // Always pads the bounds; see the two-argument overload.
        autoZoom(list, true);
    }

    public void autoZoom(List<LatLng> list, boolean needPadding) {
        // An empty list leaves the camera where it is.
        if (list.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            double padding = 0.1;
            // 181 is larger than any valid latitude or longitude, so the first point replaces all
            // four sentinels.
            double h = 90 * 2 + 1;
            double minLat = h;
            double maxLat = -h;
            double minLon = h;
            double maxLon = -h;
            for (LatLng latLng : list) {
                if (needPadding) {
                    minLat = Math.min(latLng.latitude, minLat);
                    maxLat = Math.max(latLng.latitude, maxLat);
                    minLon = Math.min(latLng.longitude, minLon);
                    maxLon = Math.max(latLng.longitude, maxLon);
                }
                builder.include(latLng);
            }
            if (needPadding) {
                // Worked example with latitudes 10..20 and longitudes 100..110: minLat becomes 9
                // and minLon becomes 99. maxLon is then padded from the already widened span, so
                // 110 + 11 × 0.1 = 111.1, and likewise maxLat becomes 21.1.
                double paddingLat = Math.abs(maxLat - minLat) * padding;
                minLat = minLat - paddingLat;
                double paddingLon = Math.abs(maxLon - minLon) * padding;
                minLon = minLon - paddingLon;
                maxLon = maxLon + Math.abs(maxLon - minLon) * padding;
                maxLat = maxLat + Math.abs(maxLat - minLat) * padding;
                builder.include(new LatLng(minLat, minLon)).include(new LatLng(maxLat, maxLon));
            }
            // The bounds cover every point, plus the two padded corners when needPadding is true,
            // and the camera animates to fit them.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    public void drawPoint(LatLng latLng, int img, int radius) {
        // img is a drawable resource id, and 0 or less skips the marker. A radius of 0 or less
        // skips the circle, so one call can draw either overlay, both, or neither.
        if (img > 0) {
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(img);
            //MarkerOptions，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .icon(mCurrentMarker)
                    .position(latLng).title("aaaaaaa");
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }
        if (radius > 0) {
            Stroke stroke = new Stroke(3, getResources().getColor(R.color.map_circle_border));
            OverlayOptions circleOptions = new CircleOptions()
                    .radius(radius)
                    .center(latLng)
                    .fillColor(getResources().getColor(R.color.blue_bg_t))
                    .stroke(stroke);
            mBaiduMap.addOverlay(circleOptions);
        }
    }

    public void addMarker(LatLng latLng, String text) {
        // The marker icon is a bitmap rendered from a styled TextView, and it grows in when added.
        BitmapDescriptor bd = createTextView(text);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(bd).zIndex(0);
        (options).animateType(MarkerOptions.MarkerAnimateType.grow);
        mBaiduMap.addOverlay(options);
    }

    private BitmapDescriptor createTextView(String text) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.text_black1));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
        tv.setBackgroundResource(R.drawable.text_popup_bg_offest);
        // fromView snapshots the TextView, which is never attached to the layout, so later changes
        // to tv would not reach the icon.
        return BitmapDescriptorFactory.fromView(tv);
    }

    public void setMarkerText(String text) {
        // Only updates the bubble over the centre pin, not markers added with addMarker.
        pointTv.setText(text);
    }

    public void moveToCenter(LatLng latLng) {
        if (latLng != null)
            moveToCenter(latLng, 100);
    }

    public void moveToCenter(LatLng latLng, int duration) {
        if (latLng != null) {
            // Negative durations are clamped to 0 before animating.
            if (duration <= 0) {
                duration = 0;
            }
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(update, duration);
        }
    }

    public void moveToCenter(LatLng latLng, int duration, int zoom) {
        if (latLng != null) {
            // A zoom of 0 or less falls back to DEFAULT_ZOOM. A duration of 0 or less jumps
            // without animating, unlike the two-argument overload, which still calls
            // animateMapStatus.
            if (zoom <= 0) {
                zoom = DEFAULT_ZOOM;
            }
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
            if (duration > 0) {
                mBaiduMap.animateMapStatus(update, duration);
            } else {
                mBaiduMap.setMapStatus(update);
            }
        }
    }

    public void moveCenterAndRotate(LatLng latLng, float rotate, int duration) {
        if (latLng != null) {
            if (duration <= 0) {
                duration = 0;
            }
            MapStatus ms = mBaiduMap.getMapStatus();
            // Building from the current status keeps the zoom and overlook, so only the rotation
            // and the target change.
            MapStatus.Builder status = new MapStatus.Builder(ms);
            status.rotate(rotate);
            status.target(latLng);
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status.build());
            mBaiduMap.animateMapStatus(update, duration);
        }
    }

    private void initLocation() {
        // Must run after mLocationClient is assigned. It asks for bd09ll coordinates, a 1000 ms
        // scan interval, GPS, and address, description and POI data.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);  //需要地址信息
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
    }

    public void startLocation() {
        try {
            mBaiduMap.setMyLocationEnabled(true);
            if (mLocationClient != null) {
                // Stops any earlier client and removes its listener first, so repeated calls do
                // not leave two clients feeding the same listener.
                mLocationClient.unRegisterLocationListener(myListener);
                mLocationClient.stop();
            }
            // Resetting here lets the new request report its own first fix.
            firstLoc = true;
            mLocationClient = new LocationClient(mContext.getApplicationContext());
            mLocationClient.registerLocationListener(myListener);   //注册监听函数
            initLocation();
            mLocationClient.start();
        } catch (Exception e) {
            // Any exception thrown while setting up location is reported as a location error, but
            // only when a processor is set.
            if (mMapViewProcessor != null) {
                mMapViewProcessor.onLocationError();
            }
        }
    }


    public void onPause() {
        // Lifecycle calls are only forwarded to the MapView; the location client is not paused.
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }


    public void onDestroy() {
        // Teardown order: first the processor's release, then the location client, and last the
        // MapView itself.
        if (mMapViewProcessor != null) {
            mMapViewProcessor.release();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
    }


    /**
     * Registered on each LocationClient that startLocation creates; it reports to the processor
     * through the enclosing view's fields.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, a fix without a city, or no map view ends the request: the processor
            // gets an error and the client is stopped.
            if (location == null || location.getCity() == null || mMapView == null) {
                mMapViewProcessor.onLocationError();
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                return;
            }
            // Only the first good fix is reported, and the client is then stopped. startLocation
            // resets firstLoc, so each later request reports its own first fix.
            if (firstLoc) {
                firstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // The processor gets both the plain LatLng and the full BDLocation with its
                // address and POI data.
                mMapViewProcessor.onLocationSuccess(ll, location);
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }
}

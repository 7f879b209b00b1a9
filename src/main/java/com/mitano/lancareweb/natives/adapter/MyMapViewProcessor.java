/*
 * Connects a CustomMapView's Baidu map to an address-picking screen. onInited hooks the map-status
 * events, and those events, together with location results, are passed on to one optional
 * OnMapChangedListenr. onInited must run before any status callback arrives, because it stores the
 * map view and the BaiduMap that the finish handler reads. Every forward checks the listener for
 * null, so events that arrive before setOnMapPositionChangedListener are dropped.
 */
package com.mitano.lancareweb.natives.adapter;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.mitano.lancareweb.natives.pharmacy.AddressAddActivity;
import com.mitano.lancareweb.widget.CustomMapView;
import com.yolanda.nohttp.Logger;

public class MyMapViewProcessor implements MapViewProcessorInterface {
    private CustomMapView mMapView;
    private BaiduMap mBaiduMap;
    private AddressAddActivity activity;
    private OnMapChangedListenr onMapPositionChagnedListenr;
    public MyMapViewProcessor(AddressAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInited(CustomMapView mapView) {
        //获取BaiduMapView
        mMapView = mapView;
        mBaiduMap = mapView.getBaiduMapView();
        // Only the one-argument start event and the finish event reach the listener; the other
        // callbacks just log.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Logger.i("onMapStatusChangeStart1 "+mapStatus.target.toString());
                if(onMapPositionChagnedListenr!=null){
                    onMapPositionChagnedListenr.onMapStatusChagnedStart();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                Logger.i("onMapStatusChangeStart2 ");
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                Logger.i("onMapStatusChange " );
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.i("onMapStatusChangeFinish ");
                LatLng mapstatus = mapStatus.target;
                // Reports the coordinate under the screen point that CustomMapView gives for its
                // image view, not the map's target, so the result follows that point on screen.
                // The target is only logged.
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(mMapView.getImageViewPoint());

                if(onMapPositionChagnedListenr!=null){
                onMapPositionChagnedListenr.onMapStatusChagned(latLng);}
                Logger.i("onMapStatusChangeFinish "+latLng.toString() +" "+mapstatus.toString());
            }
        });


    }

    @Override
    public void drawMap() {

    }

    @Override
    public void release() {

    }

    /**
     * Can be called before or after onInited, because each event reads the field at the moment it
     * fires.
     */
    public void setOnMapPositionChangedListener(OnMapChangedListenr onChangedListenr){
        this.onMapPositionChagnedListenr = onChangedListenr;
    }
    @Override
    public  void onLocationSuccess(LatLng point,BDLocation location) {

        if(onMapPositionChagnedListenr!=null){
            onMapPositionChagnedListenr.onLocationSuccess(point,location);}
    }
    public interface OnMapChangedListenr{
        void onMapStatusChagnedStart();
        void onMapStatusChagned(LatLng latLng);
        void onLocationSuccess(LatLng point, BDLocation location);
        void onLocationError();
    }

    @Override
    public void onLocationError() {
        if(onMapPositionChagnedListenr!=null){
            onMapPositionChagnedListenr.onLocationError();}
    }
}

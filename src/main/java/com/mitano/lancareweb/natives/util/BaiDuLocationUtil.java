/*
 * Sets up Baidu location and stores the last known coordinates. initBaiDuLocation builds a
 * LocationClient on the application context, configured for GNSS, high accuracy, bd09ll
 * coordinates and address lookup. saveLatLng wraps a coordinate pair in a LocationBean and hands
 * it to Constant. The singleton itself holds no state.
 */
package com.mitano.lancareweb.natives.util;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.location.LocationBean;

public class BaiDuLocationUtil {
    private static  BaiDuLocationUtil _instance;
    private BaiDuLocationUtil(){}

    public static synchronized BaiDuLocationUtil getInstance() {
        if(_instance == null){
            _instance = new BaiDuLocationUtil();
        }
        return _instance;
    }

    public LocationClient initBaiDuLocation(){
        // A new client is built on each call and is not started here; if the constructor throws,
        // null is returned.
        LocationClient mLocationClient = null;
        try {
            mLocationClient = new LocationClient(LCWebApplication.getApp());
            //声明LocationClient类实例并配置定位参数
            LocationClientOption option = new LocationClientOption();
            //开启卫星定位
            option.setOpenGnss(true);
            //可选，设置坐标系类型，默认gcj02，gcj02国测局坐标；bd09ll百度经纬度坐标；bd09百度墨卡托坐标；海外地区定位不管设置为什么都只会返回wgs84经纬度坐标
            option.setCoorType("bd09ll");
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }catch (Exception e){

        }
        return mLocationClient;
    }

    public void saveLatLng(double latitude,double longitude){
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(latitude);
        locationBean.setLongitude(longitude);
        // Stored under the key "location_info" with the application context.
        Constant.put(LCWebApplication.getApp(),"location_info",locationBean);
    }
}

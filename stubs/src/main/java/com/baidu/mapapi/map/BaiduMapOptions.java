// Stand-in for Baidu map (com.baidu.mapapi): the first status and gestures of a MapView.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    MapStatus mapStatus;
    boolean overlookingGesturesEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
        return this;
    }
}

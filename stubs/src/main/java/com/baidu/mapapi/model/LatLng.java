// Stand-in for Baidu map (com.baidu.mapapi): a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng implements java.io.Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}

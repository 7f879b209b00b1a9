// Stand-in for Baidu map (com.baidu.mapapi): converts between view pixels and map points around the centre of
// the current status (local Mercator scale: 256 * 2^zoom pixels round the world).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, status.zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * d * cos,
                status.target.longitude + (point.x - width / 2.0) * d);
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / d),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / (d * cos)));
    }
}

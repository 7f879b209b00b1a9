// Stand-in for Baidu map (com.baidu.mapapi): makes the status changes (new centre, zoom, box or whole status).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return status;
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).target(latLng).build();
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).target(latLng).zoom(zoom).build();
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits the view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                if (bounds == null) {
                    return current;
                }
                LatLng c = bounds.getCenter();
                double lonSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
                double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
                double w = Math.max(1, width);
                double h = Math.max(1, height);
                double zoomLon = Math.log(w * 360 / (256 * lonSpan)) / Math.log(2);
                double zoomLat = Math.log(h * 180 / (256 * latSpan)) / Math.log(2);
                return new MapStatus.Builder(current).target(c).zoom((float) Math.floor(Math.min(zoomLon, zoomLat))).build();
            }
        };
    }
}

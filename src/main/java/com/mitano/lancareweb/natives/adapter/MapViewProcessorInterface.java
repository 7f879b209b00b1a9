/*
 * Callbacks for driving a CustomMapView: setup once the view is ready, drawing, location success
 * with LatLng and BDLocation or location failure, and release.
 */
package com.mitano.lancareweb.natives.adapter;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.mitano.lancareweb.widget.CustomMapView;

public interface MapViewProcessorInterface {

	public void onInited(CustomMapView customMapView);

	public void drawMap();

	public void onLocationSuccess(LatLng latLng, BDLocation location);

	public void onLocationError();

	public void release();

}

// Stand-in for Baidu map (com.baidu.mapapi): a change of the map status, applied to the current one.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current, int width, int height);
}

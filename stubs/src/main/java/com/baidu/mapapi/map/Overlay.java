// Stand-in for Baidu map (com.baidu.mapapi): something drawn on the map, with its z order and extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    int zIndex;
    BaiduMap map;
    private Bundle extraInfo;

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}

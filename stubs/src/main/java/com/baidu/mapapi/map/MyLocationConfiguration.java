// Stand-in for Baidu map (com.baidu.mapapi): how the own-position layer follows the user.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}

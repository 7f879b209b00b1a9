// Stand-in for Baidu location (com.baidu.location): receives each location fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

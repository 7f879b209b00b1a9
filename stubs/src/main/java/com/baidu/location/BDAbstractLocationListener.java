// Stand-in for Baidu location (com.baidu.location): the listener base class; receives each location fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}

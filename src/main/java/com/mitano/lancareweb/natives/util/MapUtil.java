/*
 * Opens driving routes in external map apps. Each isXxxInstalled asks the package manager, through
 * the application context, whether the package named by one of the three constants is present.
 * Each openXxx builds that app's route URI from the start and end coordinates and names, then
 * starts it through open.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mitano.lancareweb.LCWebApplication;

/**
 * 调起第三方地图导航
 */
public class MapUtil {

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that becomes
     * false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            LCWebApplication._context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static void open(Context context, String uri, String packageName) {
        // setPackage pins the intent to that one app, so startActivity throws
        // ActivityNotFoundException when the app is missing. Check with the matching
        // isXxxInstalled first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        // NEW_TASK lets a context that is not an Activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 起点、终点的纬度、经度和名称 */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // Names are URI-encoded because they may contain spaces, | or &. Coordinates go in as
        // Java's default double text, latitude before longitude.
        open(context, "baidumap://map/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(sname)
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(dname)
                + "&mode=driving", PN_BAIDU_MAP);
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        open(context, "amapuri://route/plan/?sourceApplication=lancare&slat=" + slat + "&slon=" + slon
                + "&sname=" + Uri.encode(sname) + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0", PN_GAODE_MAP);
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        open(context, "qqmap://map/routeplan?type=drive&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon + "&referer=lancare", PN_TENCENT_MAP);
    }
}

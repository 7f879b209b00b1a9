/*
 * Shows a single place on a Baidu map with a marker and an info window, finds the device's own
 * position once, and offers navigation to the place in one of three map apps. The intent supplies
 * the place's name, longitude "x", latitude "y", optional address and marker "type". The location
 * listener stores the device's latitude, longitude and address string, then stops the client after
 * the first usable fix. showMapType reads those fields as the route origin and treats a latitude
 * of 0 as "no fix yet". onStop and onStart pause and resume the location client together with the
 * screen.
 */
package com.mitano.lancareweb.natives;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.BaiDuLocationUtil;
import com.mitano.lancareweb.natives.util.MapUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;

public class LocationMapActivity extends BaseActivity {
    MapView mMapView;

    BaiduMap mBaiduMap;

    /**
     * Obtained from BaiDuLocationUtil; the listener registered in onCreate stops it after one
     * usable fix.
     */
    LocationClient mLocationClient;
    /**
     * True when onStop halted a client that was still waiting for a fix, so onStart knows to
     * restart it.
     */
    private boolean locationStopped = false;

    TextView txt_title;

    /**
     * Place coordinates from the intent: x is longitude and y is latitude, matching LatLng(y, x)
     * below.
     */
    double x, y = 0;

    String name = "", address = "";

    double longitude = 0;

    /**
     * The device's own fix; it stays 0 until a location arrives, which the navigation menu checks.
     */
    double latitude;

    String mineAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_map_layout);
        name = getIntent().getExtras().getString("name");
        // Both coordinates must be present as numeric strings, or parseDouble throws and creation
        // fails.
        x = Double.parseDouble(getIntent().getExtras().getString("x"));
        y = Double.parseDouble(getIntent().getExtras().getString("y"));
        address = getIntent().getExtras().getString("address", "");
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(name);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启交通图
        mBaiduMap.setTrafficEnabled(true);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定义Maker坐标点
        LatLng point = new LatLng(y, x);
//构建Marker图标
        BitmapDescriptor bitmap = null;
        // 按type选择标记图标
        if (!StringUtils.isEmpty(getIntent().getExtras().getString("type"))) {
            // Type "0" and any unrecognised or empty type use the first icon, "1" uses icon three,
            // and "2" uses icon two.
            if (getIntent().getExtras().getString("type").equals("0")) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_one);
            } else if (getIntent().getExtras().getString("type").equals("1")) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_three);
            } else if (getIntent().getExtras().getString("type").equals("2")) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_two);
            } else {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_one);
            }
        } else {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding_one);
        }
        //构建MarkerOption，用于在地图上添加Marker
        try {
            // A failure while adding the marker is swallowed, so the map still centres and shows
            // the info window without it.
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        } catch (Exception e) {
            // 添加Marker失败时忽略
        }
        mLocationClient = BaiDuLocationUtil.getInstance().initBaiDuLocation();
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix with no city is treated as no fix: the client stops and the stored
                // latitude stays 0.
                if (location == null || location.getCity() == null) {
                    mLocationClient.stop();
                    return;
                }
                // 开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                // These fields feed showMapType as the route origin, with the address string as
                // the origin name.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                mineAddress = location.getAddrStr();
                // Stopping here makes location a one-shot lookup; onStop then sees the client
                // stopped and onStart will not restart it.
                mLocationClient.stop();
            }
        });
        // Centres on the place at zoom 15 and opens its info window before the device's position
        // is known.
        setCenter(y, x);
        showPop(name, address, y, x);
        mLocationClient.start();
    }


    public void setCenter(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(15).build());
        //设置一个指定中心点的地图状态
        mBaiduMap.setMapStatus(update);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view with the activity; the location client is stopped only if it is
        // still running.
        mMapView.onDestroy();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only a client that onStop halted while it was still running, so a finished
        // lookup is not repeated.
        if (locationStopped) {
            locationStopped = false;
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is hidden, and start again when it shows.
        locationStopped = mLocationClient.isStarted();
        mLocationClient.stop();
    }

    public void showPop(String name, String address, double latitude, double longitude) {

        View popView = View.inflate(LocationMapActivity.this, R.layout.map_item_address_layout, null);
        TextView txt_title = (TextView) popView.findViewById(R.id.txt_title);
        txt_title.setText(name);
        TextView txt_address = (TextView) popView.findViewById(R.id.txt_address);
        // A missing address shows as "地址:" with nothing after it instead of failing on null.
        if (StringUtils.isEmpty(address)) {
            address = "";
        }
        // Addresses longer than 15 characters are cut, for example 20 characters become the first
        // 15 plus "...".
        txt_address.setText("地址:" + (address.length() > 15 ? address.substring(0, 15) + "..." : address));
        RelativeLayout rl_navigation_box = (RelativeLayout) popView.findViewById(R.id.rl_navigation_box);
        rl_navigation_box.setVisibility(View.VISIBLE);
        rl_navigation_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMapType(v);
            }
        });
        LatLng ll = new LatLng(latitude, longitude);
        //弹出View
        InfoWindow mInfoWindow = new InfoWindow(popView, ll, -100);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public void showMapType(View v) {
        // The theme is set before the ActionSheet is built so the sheet can pick up its style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems("百度地图", "高德地图", "腾讯地图");
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, String itemText) {
                // Without a fix there is no origin to route from, so every choice shows the
                // location-permission hint.
                if (latitude == 0) {
                    Utils.showTextToast(LocationMapActivity.this, "定位失败，请检查权限是否设置或是否打开定位开关!");
                    return;
                }
                // Items 0, 1 and 2 follow the order given to addItems; each checks that its app is
                // installed, then routes from the device's fix to the place's y, x and name.
                switch (itemPosition) {
                    case 0:
                        if (MapUtil.isBaiduMapInstalled()) {
                            MapUtil.openBaiDuNavi(LocationMapActivity.this,
                                    latitude, longitude, mineAddress, y, x, name);
                        } else {
                            Utils.showTextToast(LocationMapActivity.this, "尚未安装百度地图");
                        }
                        break;
                    case 1:
                        if (MapUtil.isGdMapInstalled()) {
                            MapUtil.openGaoDeNavi(LocationMapActivity.this,
                                    latitude, longitude, mineAddress, y, x, name);
                        } else {
                            Utils.showTextToast(LocationMapActivity.this, "尚未安装高德地图");
                        }
                        break;
                    case 2:
                        if (MapUtil.isTencentMapInstalled()) {
                            MapUtil.openTencentMap(LocationMapActivity.this,
                                    latitude, longitude, mineAddress, y, x, name);
                        } else {
                            Utils.showTextToast(LocationMapActivity.this, "尚未安装腾讯地图");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }
}

/*
 * Shows nearby clinics or hospitals for a city, both as a pull-to-refresh list and as markers on a
 * Baidu map. onCreate reads the requested mode and city from the Intent, geocodes that city to
 * center the map, and starts a one-shot location fix. The location callback fills in the city
 * name, city code and the user's own position, then runs the Clinics task. That task fetches the
 * entries in the background, builds a new Adapter for the list and adds one marker per entry that
 * has coordinates. selectMode toggles which view is visible, and tapping a marker opens an info
 * window that links to the entry's page in DisplayActivity.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.SupportEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.BaiDuLocationUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fields are shared by the callbacks, the Clinics task and the Adapter, so their values at the
 * moment each of those runs decide the request parameters and the rendering.
 */
public class MapActivity extends BaseActivity {
    private RelativeLayout noDataLayout;
    private LinearLayout llSignBox;
    /**
     * Both start empty. cityname may be replaced from the Intent in onCreate and again by the
     * location callback when it is still empty. cityid is resolved from cityname through
     * Tool.getCityCode.
     */
    private String cityname = "", cityid = "";
    /**
     * (0, 0) stands for "no fix yet": onRestart restarts location only while both coordinates are
     * still zero, and the location callback overwrites it with the real position.
     */
    private LatLng selfLatLong = new LatLng(0, 0);
    /**
     * Every marker added by the last Clinics run. A pull-down refresh removes each one from the
     * map before it loads again.
     */
    private ArrayList<Marker> marker = new ArrayList<Marker>();
    /**
     * Maps an entry id to its marker in insertion order. A duplicate id replaces the map entry,
     * but both markers stay in the list above.
     */
    private HashMap<String, Marker> markerMap = new LinkedHashMap<String, Marker>();
    private PullToRefreshListView listNearby;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private TextView txtTitle, txtModelName;
    private RelativeLayout rlMapBox;
    private com.baidu.location.LocationClient mLocationClient;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Adapter adapter;
    private AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * 1 selects clinics, and any other value selects hospitals. It changes the title, the sign
     * box, the request made by Clinics and the status rows in Adapter.
     */
    private int op = 1;
    /**
     * Set once autoZoom has fitted the map to the markers. From then on a late geocode result no
     * longer recenters the map.
     */
    private boolean isAutoCenter = false;
    /**
     * 2 means the list is showing and 1 means the map is showing. This matches the list-visible
     * state that onCreate sets up.
     */
    private int model = 2;
    private LatLng targetCityLatlng;

    /**
     * Launches the screen with the mode stored under "op" and the city under "cityname". No
     * "citycode" extra is passed, so the location callback keeps the code looked up from the name.
     */
    public static void start(Context applicationRCMS, int mode, String name) {
        applicationRCMS.startActivity(new Intent(applicationRCMS,
                MapActivity.class).putExtra("op", mode).putExtra("cityname",
                name));
    }

    /**
     * Same as the other start, but also passes "citycode". The location callback uses it only when
     * the code looked up from the name equals 120100.
     */
    public static void start(Context applicationRCMS, int mode, String name,
                             String cityid) {
        applicationRCMS.startActivity(new Intent(applicationRCMS,
                MapActivity.class).putExtra("op", mode).putExtra("cityname",
                name).putExtra("citycode", cityid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);
        // The loading dialog stays open until Clinics finishes, or until the location callback
        // reports failure.
        DialogUtil.getInstance().show(MapActivity.this, "数据加载中，请稍后...");

        imageLoader.init(ImageLoaderConfiguration.createDefault(MapActivity.this));

        options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.squer_img)
                        .showImageForEmptyUri(R.drawable.squer_img)
                        .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                        .build();

        // Views must be bound here before listNearby is configured below; otherwise the calls on
        // it would hit a null field.
        initView();


        listNearby.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listNearby
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Old markers are removed from the map and both collections are replaced,
                        // so the reload does not stack a second set of markers on the first. The
                        // reload uses whatever cityid and selfLatLong hold at this moment.
                        for (Marker old : marker) {
                            old.remove();
                        }
                        marker = new ArrayList<Marker>();
                        markerMap = new LinkedHashMap<String, Marker>();
                        new Clinics().execute();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });


        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(true);


        // The listener registered next does nothing until mLocationClient.start() runs at the end
        // of onCreate. By then op and cityname have already been read from the Intent.
        mLocationClient = BaiDuLocationUtil.getInstance().initBaiDuLocation();

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix counts only when it carries a city name. Anything else is treated as
                // failure: the dialog closes, location stops and a toast is shown.
                if (location != null && location.getCity() != null) {
                    mBaiduMap.setMyLocationEnabled(true);

                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();

                    mBaiduMap.setMyLocationData(locData);

                    selfLatLong =
                            new LatLng(location.getLatitude(), location
                                    .getLongitude());
                    // A city from the Intent takes priority. Otherwise the located city is used,
                    // with 市 appended when it is missing, so "杭州" becomes "杭州市" before the code
                    // lookup.
                    if (TextUtils.isEmpty(cityname)) {
                        cityname =
                                location.getCity().contains("市") ? location
                                        .getCity() : location.getCity() + "市";

                    }
                    cityid = Tool.getCityCode(MapActivity.this, cityname);
                    // The code passed as "citycode" overrides the looked-up code only in this one
                    // case. In every other case the lookup result stands.
                    if ((cityid.equals("120100"))
                            && (getIntent().getStringExtra("citycode") != null)) {
                        cityid = getIntent().getStringExtra("citycode");
                    }
                    // This geocodes and recenters a second time for the final city name. It runs
                    // on its own GeoCoder, separate from the one that onCreate may already have
                    // started.
                    getLatlngSynAndMoveTo(cityname);
                    Logger.i("location " + location.getCity());
                    new Clinics().execute();
                    // Stops after the first good fix, which makes location a one-shot request.
                    // onRestart only restarts it while no fix has been recorded.
                    mLocationClient.stop();
                } else {
                    DialogUtil.getInstance().close();
                    mLocationClient.stop();
                    Tool.showToast(MapActivity.this, "定位失败或者您禁止了定位权限!");
                }
            }


        });

        //点击Marker查看详情
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                // Reads the values that Clinics stored in each marker's extra bundle under these
                // keys. The marker's zIndex, which Clinics set to position + 1, is passed along as
                // zindex.
                showPop(clickedMarker.getExtraInfo().getString("title"), clickedMarker.getExtraInfo().getString("address"), clickedMarker.getZIndex(), clickedMarker
                        .getExtraInfo().getDouble("latitude"), clickedMarker.getExtraInfo().getDouble("longitude"), clickedMarker, clickedMarker
                        .getExtraInfo().getString("groupname"));
                // Centers on the tapped marker at zoom 13. Returning true marks the click as
                // handled by this listener.
                setCenter(clickedMarker.getExtraInfo().getDouble("latitude"), clickedMarker
                        .getExtraInfo().getDouble("longitude"), 13);
                return true;
            }
        });

        //如果有搜索的城市，切换地图中心到目标市，否则保持现状
        op = getIntent().getIntExtra("op", 1);
        cityname = getIntent().getStringExtra("cityname");

        // When a city was requested, the code is looked up from the raw name before 市 is appended.
        // The location callback later repeats the lookup on the suffixed name.
        if (!TextUtils.isEmpty(cityname)) {
            cityid = Tool.getCityCode(MapActivity.this, cityname);
            cityname =
                    cityname.contains("市") ? cityname : cityname + "市";
            getLatlngSynAndMoveTo(cityname);
        }
        if (op == 1) {
            txtTitle.setText("附近的诊所");
            llSignBox.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setText("附近的医院");
            llSignBox.setVisibility(View.INVISIBLE);
        }

        listNearby.setVisibility(View.VISIBLE);
        rlMapBox.setVisibility(View.INVISIBLE);


        // Always null at this point on a fresh create, because the adapter is only assigned in
        // Clinics.onPostExecute.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


        // 开启定位
        mLocationClient.start();

    }


    /**
     * Runs asynchronously despite its name: geocode returns at once, and the map moves later
     * inside the listener. The result is kept in targetCityLatlng, and the map is centered at zoom
     * 12 only if autoZoom has not already run. The GeoCoder is destroyed in the callback whether
     * or not a location came back.
     */
    private void getLatlngSynAndMoveTo(String cityName) {
        // 初始化搜索模块，注册事件监听
        final GeoCoder mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                //获取地理编码结果
                if (result.getLocation() != null) {
                    targetCityLatlng = result.getLocation();
                    Logger.i("targetLatLng " + targetCityLatlng.latitude + " " + targetCityLatlng.longitude);
                    if (!isAutoCenter) {
                        setCenter(targetCityLatlng.latitude, targetCityLatlng.longitude, 12);
                    }
                }
                mSearch.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);
        // The city name is passed as both the city and the address, so the result is the location
        // of the city itself.
        mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));


    }

    /**
     * 初始化控件
     */
    public void initView() {
        listNearby = (PullToRefreshListView) findViewById(R.id.list_nearby);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtModelName = (TextView) findViewById(R.id.txt_model_name);
        rlMapBox = (RelativeLayout) findViewById(R.id.rl_map_box);
        llSignBox = (LinearLayout) findViewById(R.id.ll_sign_box);
        noDataLayout =
                (RelativeLayout) findViewById(R.id.ll_no_data);
    }


    public void selectMode(View view) {

        // The label is set to the mode that the next tap will switch to. In list mode with no
        // entries, the no-data layout replaces the list.
        if (model == 1) {
            txtModelName.setText("地图模式");
            model = 2;
            if ((adapter != null) && (adapter.getCount() > 0)) {
                listNearby.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                listNearby.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            rlMapBox.setVisibility(View.INVISIBLE);

        } else {
            // Switching to the map hides the list. The no-data layout is still shown when there
            // are no entries, so it overlays the empty map.
            txtModelName.setText("列表模式");
            model = 1;
            noDataLayout.setVisibility(View.GONE);
            listNearby.setVisibility(View.INVISIBLE);
            rlMapBox.setVisibility(View.VISIBLE);
            if ((adapter != null) && (adapter.getCount() > 0)) {
                noDataLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示标记点的信息窗口
     */
    public void showPop(String title, String txtAddress, int zindex, double latitude, double
            longiutde, Marker clickedMarker, String groupname) {


        // Builds a fresh popup view on every tap. The Baidu map keeps only one info window shown
        // at a time.
        View popUpviewBox = View.inflate(MapActivity.this, R.layout.map_item_address_layout, null);
        TextView txt_title = (TextView) popUpviewBox.findViewById(R.id.txt_title);
        txt_title.setText(title);
        TextView txt_address = (TextView) popUpviewBox.findViewById(R.id.txt_address);
        String address = txtAddress == null ? "" : txtAddress;
        // Long addresses are cut to 15 characters plus "...": a 20-character address shows its
        // first 15 characters followed by the ellipsis. A null address shows as an empty string.
        txt_address.setText("地址：" + (address.length() > 15 ? address.substring(0, 15) + "..." : address));


        LatLng ll = new LatLng(latitude, longiutde);

        popUpviewBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the entry page at MAIN_URL followed by groupname, then hides the window so
                // it is gone when the user comes back.
                startActivity(new Intent(MapActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + groupname));
                mBaiduMap.hideInfoWindow();
            }
        });

        // 创建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(popUpviewBox, ll, -100);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);

    }


    /**
     * 自动调整marker集合的显示范围.
     */
    public void autoZoom(ArrayList<LatLng> markers, boolean addPadding) {

        // An empty list leaves the map and isAutoCenter unchanged. The bounds always include every
        // point, and with addPadding two extra corner points are added to widen the bounds.
        if (markers.size() > 0) {

            // 寻找区域边界
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // These start outside the valid coordinate range, so the first point replaces all four
            // of them.
            double minLat = 181.0;
            double maxLat = -181.0;
            double minLng = 181.0;
            double maxLng = -181.0;

            for (LatLng ll : markers) {
                if (addPadding) {
                    minLat = Math.min(ll.latitude, minLat);
                    maxLat = Math.max(ll.latitude, maxLat);
                    minLng = Math.min(ll.longitude, minLng);
                    maxLng = Math.max(ll.longitude, maxLng);
                }
                builder.include(ll);
            }

            // 添加一点填充
            if (addPadding) {
                // Each edge moves outward by a tenth of the current span. The max edges are
                // computed after the min edges have already been widened.
                minLat -= Math.abs(maxLat - minLat) * 0.1;
                minLng -= Math.abs(maxLng - minLng) * 0.1;
                maxLat += Math.abs(maxLat - minLat) * 0.1;
                maxLng += Math.abs(maxLng - minLng) * 0.1;

                builder.include(new LatLng(minLat, minLng));
                builder.include(new LatLng(maxLat, maxLng));

            }

            // 缩放并居中
            isAutoCenter = true;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }

    /**
     * 移动地图中心点
     */
    public void setCenter(double latitude, double longiutde, int zoom) {
        LatLng ll;
        ll = new LatLng(latitude, longiutde);
        MapStatusUpdate u2 =
                MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(ll)
                                .zoom(zoom).build());
        mBaiduMap.setMapStatus(u2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Location is restarted only while no fix has been recorded, so returning to the screen
        // after a successful load does not trigger another fetch.
        if (mLocationClient != null && !mLocationClient.isStarted()
                && selfLatLong.latitude == 0 && selfLatLong.longitude == 0) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

    }


    /**
     * Loads the entries for the current city and position in the background, then binds them to
     * both the list and the map on the UI thread. Each run replaces the adapter, and it adds
     * markers without removing earlier ones; the pull-down refresh removes them first.
     */
    class Clinics extends AsyncTask<String, String, ArrayList<ClinicsEntity>> {

        @Override
        protected ArrayList<ClinicsEntity> doInBackground(String... params) {
            // cityid, selfLatLong and op are read at the moment the task runs. pgn is always sent
            // as "1000", and tab is always "nearby".
            List<NameValuePair> array = new ArrayList<NameValuePair>();
            array.add(new BasicNameValuePair("cityid", cityid));
            array.add(new BasicNameValuePair("pgn", "1000"));
            array.add(new BasicNameValuePair("longitude", String
                    .valueOf(selfLatLong.longitude)));
            array.add(new BasicNameValuePair("latitude", String
                    .valueOf(selfLatLong.latitude)));
            array.add(new BasicNameValuePair("tab", "nearby"));
            ArrayList<ClinicsEntity> dataArray = new ArrayList<ClinicsEntity>();
            // The list from Utils.getCountList is appended to the parameters, labelled with the
            // section being loaded, and a different MethodService call is made for clinics than
            // for hospitals.
            if (op == 1) {
                array.addAll(Utils.getCountList("附近诊所"));
                dataArray
                        .addAll(MethodService.getClinicsNearBy(array));
            } else {
                array.addAll(Utils.getCountList("附近医院"));
                dataArray
                        .addAll(MethodService
                                .getHospitalsNearBy(array));
            }
            return dataArray;
        }

        protected void onPostExecute(ArrayList<ClinicsEntity> dataArray) {
            super.onPostExecute(dataArray);
            // The list shows every entry. Only entries with non-empty map_x and map_y also get a
            // marker, so the map can show fewer items than the list.
            adapter = new Adapter(dataArray);
            listNearby.setAdapter(adapter);
            listNearby.onRefreshComplete();
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {

                if ((dataArray.get(i).getMap_y() != null)
                        && (dataArray.get(i).getMap_x() != null)
                        && !dataArray.get(i).getMap_y().equals("")
                        && !dataArray.get(i).getMap_x().equals("")) {
                    // map_y is the latitude and map_x the longitude. Both go through
                    // Double.parseDouble, so a value that is not a number throws here on the UI
                    // thread.
                    LatLng point =
                            new LatLng(Double.parseDouble(dataArray.get(i)
                                    .getMap_y()), Double
                                    .parseDouble(dataArray.get(i)
                                            .getMap_x()));
                    points.add(point);

                    BitmapDescriptor bdA = null;

                    // Type 0 and any unknown type share the first icon, type 1 uses the third icon
                    // and type 2 uses the second.
                    switch (dataArray.get(i).getType()) {
                        case 0:
                            bdA =
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.icon_gcoding_one);
                            break;
                        case 1:
                            bdA =
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.icon_gcoding_three);
                            break;
                        case 2:
                            bdA =
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.icon_gcoding_two);

                            break;
                        default:
                            bdA =
                                    BitmapDescriptorFactory
                                            .fromResource(R.drawable.icon_gcoding_one);
                            break;
                    }

                    //创建Marker的选项
                    OverlayOptions option =
                            new MarkerOptions().position(point).icon(bdA)
                                    .zIndex(i + 1);
                    // The marker click listener reads these keys back, which lets a tap work
                    // without looking up the entry again.
                    Bundle b = new Bundle();
                    b.putString("title", dataArray.get(i).getTitle());
                    b.putString("address", dataArray.get(i).getAddress());
                    b.putString("groupname", dataArray.get(i).getGroupname());
                    b.putDouble("latitude", Double.parseDouble(dataArray.get(i)
                            .getMap_y()));
                    b.putDouble("longitude", Double.parseDouble(dataArray.get(i)
                            .getMap_x()));
                    //在地图上添加标记
                    Marker amarker =
                            (Marker) mBaiduMap.addOverlay(option);
                    amarker.setExtraInfo(b);


                    Marker m = amarker;
                    m.setExtraInfo(b);
                    //将新增的marker加入集合
                    markerMap.put(dataArray.get(i).getId(), m);
                    marker.add(m);


                }
            }
            // An empty result shows the no-data layout only when the list is in view. In map mode
            // the map is simply left without markers.
            if ((model == 2) && (dataArray.size() == 0)) {
                listNearby.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

            // Closes the dialog shown in onCreate and stops location, in case the run came from a
            // refresh while a fix was still in progress.
            DialogUtil.getInstance().close();
            mLocationClient.stop();
        }

    }


    /**
     * Binds each entry to a row that has a title, address, distance, status markers, support icons
     * and an avatar. It holds the task's list directly, and Clinics replaces the whole adapter
     * each time new data arrives.
     */
    class Adapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<ClinicsEntity> _array;

        public Adapter(ArrayList<ClinicsEntity> c) {
            _array = c;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _array.size();
        }

        /**
         * getItem always returns null and getItemId always returns 0, so rows are read only by
         * position from _array.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder. Every field set below is therefore rewritten
            // on each bind so that values from a previous row do not show through.
            if (convertView == null) {
                convertView =
                        inflater.inflate(R.layout.map_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getTitle().setText(_array.get(position).getTitle());

            // A null or empty address is shown as 暂无.
            String addr =
                    (_array.get(position).getAddress() == null || _array
                            .get(position).getAddress().equals("")) ? "暂无"
                            : _array.get(position).getAddress();
            holder.getAddress().setText(addr);

            holder.getDistance().setText("距离:" + _array.get(position).getNew_distance());
            // The listener is set again on each bind so that it captures this row's position
            // rather than the row the view was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MapActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + _array.get(position).getGroupname()));
                }
            });

            holder.getSign().setText("");

            // Status markers are updated only in clinic mode. The tip shows when the status text
            // is not empty.
            if (op == 1) {
                if (!TextUtils.isEmpty(_array.get(position).getStatus_text())) {
                    holder.getSignTip().setVisibility(View.VISIBLE);
                } else {
                    holder.getSignTip().setVisibility(View.GONE);
                }

                if (position > 0) {
                    // TextUtils.equals treats two nulls as equal. For statuses A, A, B, only the
                    // third row shows its separator.
                    String previousStatus = _array.get(position - 1).getStatus_text();
                    // A separator is shown where the status text changes from the previous row.
                    // Row 0 hides the separator.
                    if (!TextUtils.equals(_array.get(position).getStatus_text(), previousStatus)) {
                        holder.getCutBox().setVisibility(View.VISIBLE);
                    } else {
                        holder.getCutBox().setVisibility(View.GONE);
                    }

                } else {
                    holder.getCutBox().setVisibility(View.GONE);
                }
            }


            // Old icons are cleared first, or a recycled row would keep adding to the icons it
            // already had. Every row starts with one R.string.nine icon in top_blue.
            if (_array.get(position).getSupport().size() > 0) {
                holder.getSupport().removeAllViews();

                LinearLayout l = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);

                TextView txtIcon = (TextView) l.findViewById(R.id.txt_icon);
                txtIcon.setText(R.string.nine);
                txtIcon.setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSupport().addView(l);
                for (int i = 0; i < _array.get(position).getSupport().size(); i++) {
                    LinearLayout l1 = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);
                    TextView txtIcon1 = (TextView) l1.findViewById(R.id.txt_icon);
                    SupportEntity s = _array.get(position).getSupport().get(i);
                    // Each support_id is parsed as an Integer and looked up in Tool.map, which
                    // supplies the icon text and the color resource. A non-numeric id throws
                    // NumberFormatException.
                    txtIcon1.setText(Tool.map.get(Integer.valueOf(s.getSupport_id())).getStringCode());
                    txtIcon1.setTextColor(getResources().getColor(Tool.map.get(Integer.valueOf(s.getSupport_id())).getColorCode()));
                    holder.getSupport().addView(l1);
                }

            } else {
                holder.getSupport().removeAllViews();

                LinearLayout l = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);
                TextView txtIcon = (TextView) l.findViewById(R.id.txt_icon);
                txtIcon.setText(R.string.nine);
                txtIcon.setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSupport().addView(l);
            }

            // Loads the avatar from MAIN_URL plus "i/avatars/" plus the avatar name, using the
            // square placeholder from options while it loads, when the URI is empty and when
            // loading fails.
            imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/avatars/" + _array.get(position).getAvatar(), holder.getCover(), options,
                    display);
            return convertView;
        }
    }


    /**
     * Caches the child views of one row. Each getter calls findViewById once on first use and then
     * returns the stored view for every later bind of the same row.
     */
    public class ViewHolder {
        private View baseView;

        private TextView txt_title, txt_address, txt_type, txt_sign_num, txt_distance;
        private ImageView sign_tip, img_cover;
        private LinearLayout ll_support, ll_cut_box;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getDistance() {
            if (txt_distance == null) {

                txt_distance = (TextView) baseView.findViewById(R.id.txt_distance);
            }
            return txt_distance;

        }

        public ImageView getCover() {
            if (img_cover == null) {

                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;

        }

        public ImageView getSignTip() {
            if (sign_tip == null) {

                sign_tip = (ImageView) baseView.findViewById(R.id.sign_tip);
            }
            return sign_tip;

        }

        public TextView getTitle() {
            if (txt_title == null) {

                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;

        }

        public TextView getAddress() {
            if (txt_address == null) {

                txt_address = (TextView) baseView.findViewById(R.id.txt_address);
            }
            return txt_address;

        }

        public TextView getSign() {
            if (txt_sign_num == null) {

                txt_sign_num = (TextView) baseView.findViewById(R.id.txt_sign_num);
            }
            return txt_sign_num;

        }

        public TextView getType() {
            if (txt_type == null) {

                txt_type = (TextView) baseView.findViewById(R.id.txt_type);
            }
            return txt_type;

        }

        public LinearLayout getSupport() {
            if (ll_support == null) {

                ll_support = (LinearLayout) baseView.findViewById(R.id.ll_support);
            }
            return ll_support;

        }

        public LinearLayout getCutBox() {
            if (ll_cut_box == null) {
                ll_cut_box = (LinearLayout) baseView.findViewById(R.id.ll_cut_box);
            }
            return ll_cut_box;

        }
    }

}

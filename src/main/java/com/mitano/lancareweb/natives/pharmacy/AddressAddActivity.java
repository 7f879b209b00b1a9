/*
 * Lets the user pick a delivery address on a map and returns it as a ReceiverAddressEntity under
 * "ADDRESS_INFO". At start it either centres on an address passed in under that key or waits for
 * the device location. Each time the map stops moving it reverse-geocodes the centre, which
 * overwrites addressInfoBean and the labels. Typed keywords run a suggestion search limited to
 * cityName, and picking a result moves the map and geocodes again. A hidden city-list fragment
 * switches cityName and cityCode, which reloads shop markers and recentres the map on the chosen
 * city. Only a successful reverse geocode re-enables the confirm button.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleFragmentActivity;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.natives.adapter.MyMapViewProcessor;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.pharmacy.adapter.AddressAddPoiAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.AddressShopBean;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.CustomMapView;
import com.google.gson.Gson;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Location and map-movement callbacks (onLocationSuccess, onLocationError,
 * onMapStatusChagnedStart, onMapStatusChagned) arrive through the MyMapViewProcessor registered in
 * initView.
 */
public class AddressAddActivity extends BaseTitleFragmentActivity implements MyMapViewProcessor.OnMapChangedListenr {
    public static final String LAT_LNG = "LAT_LNG";

    @BindView(R.id.address_add_city)
    TextView addressAddCity;
    @BindView(R.id.address_add_edit_text)
    EditText addressAddEditText;
    @BindView(R.id.address_add_search_btn)
    TextView addressAddSearchBtn;
    @BindView(R.id.address_add_search_layout)
    LinearLayout addressAddSearchLayout;
    @BindView(R.id.map_view)
    CustomMapView mapView;
    @BindView(R.id.address_add_poi_item_cityname)
    TextView addressAddPoiItemCityname;
    @BindView(R.id.address_add_poi_item_cityaddress)
    TextView addressAddPoiItemCityaddress;
    @BindView(R.id.address_add_position_layout)
    LinearLayout addressAddPositionLayout;
    @BindView(R.id.address_add_confirm)
    TextView addressAddConfirm;
    @BindView(R.id.poi_search_list_view)
    ListView poiSearchListView;
    @BindView(R.id.address_add_poi_item_icon)
    ImageView addressAddPoiItemIcon;
    @BindView(R.id.address_add_search_btn_layout)
    LinearLayout addressAddSearchBtnLayout;
    private CityListFragment cityListFragment;
    private FragmentManager manager;
    /**
     * Zoom used when the map is centred on a whole city after a city is chosen from the list.
     */
    private final int DEFAULT_ZOOM = 15;
    /**
     * Zoom used when the map is centred on one point: a passed-in address, the device location or
     * a picked suggestion.
     */
    private final int DEFAULT_DETAIL_ZOOM = 18;
    private BDLocation bdLocation;
    /**
     * Non-null only when an address was passed in. While it is set, onLocationSuccess leaves the
     * map and city alone.
     */
    private ReceiverAddressEntity preAddressInfoBean;
    /**
     * cityName and cityCode hold defaults until a location, a passed-in address or a list choice
     * replaces them. cityName limits both keyword searches; cityCode decides whether a picked
     * suggestion reloads shops.
     */
    private String cityName = "北京";
    private String cityCode = "100100";
    private Call<HttpResult<List<AddressShopBean>>> call;
    private MyMapViewProcessor myMapViewProcessor = null;
    /**
     * Filled only by a successful reverse geocode. Confirm returns it only once its aid is
     * non-empty.
     */
    private ReceiverAddressEntity addressInfoBean = new ReceiverAddressEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }

    @Override
    protected void initView() {
        setTitle("新增地址");
        myMapViewProcessor = new MyMapViewProcessor(this);
        myMapViewProcessor.setOnMapPositionChangedListener(this);
        mapView.setProcessor(myMapViewProcessor);
        mapView.draw();

        // Runtime permissions exist only from API 23 (M). Request code 100 is the one
        // onRequestPermissionsResult checks.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.requestPermissions(this, 100, "获取定位", permissions);
        }
        addressAddEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit hides the city list and searches again. An edit that empties the box
            // hides the result list through searchKeyWord's empty branch.
            @Override
            public void afterTextChanged(Editable editable) {
                if (manager != null)
                    manager.beginTransaction().hide(cityListFragment).commit();
                searchKeyWord(editable.toString());
            }
        });
        addressAddEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty box after a location with a city offers the current position
                // as the only suggestion.
                if (bdLocation != null
                        && !TextUtils.isEmpty(bdLocation.getCity())
                        && TextUtils.isEmpty(addressAddEditText.getText().toString())) {
                    poiSearchListView.setVisibility(View.VISIBLE);
                    SuggestionResult.SuggestionInfo poi = new SuggestionResult.SuggestionInfo();
                    poi.key = bdLocation.getPoiList().get(0).getName();
                    poi.city = bdLocation.getCity();
                    poi.district = bdLocation.getAddrStr();
                    poi.pt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // The built suggestion has no uid, so tapping it takes the item listener's
                    // else branch. That branch reverse-geocodes with both flags true, so the city
                    // and detail labels come from the geocode.
                    initPoiListView("", Arrays.asList(poi));

                    addressAddSearchBtnLayout.setVisibility(View.VISIBLE);
                }

                if (manager != null)
                    manager.beginTransaction().hide(cityListFragment).commit();
            }
        });

        // With a passed-in address the map is centred at detail zoom and confirm stays disabled.
        // It is re-enabled when the reverse geocode started by initCityView succeeds.
        if (getIntent().hasExtra("ADDRESS_INFO")) {
            preAddressInfoBean = getIntent().getParcelableExtra("ADDRESS_INFO");
            mapView.moveToCenter(preAddressInfoBean.getLatLng(), 1000, DEFAULT_DETAIL_ZOOM);
            cityName = rmCityUnit(preAddressInfoBean.getCity());
            addressAddConfirm.setEnabled(false);
            addressAddConfirm.setBackgroundResource(R.drawable.gray_bottom_round_three_bg);
            initCityView(preAddressInfoBean.getLatLng(),cityName);
        } else {
            // Without a passed-in address the city label shows the locating text until
            // onLocationSuccess replaces it.
            addressAddCity.setText("定位中");
        }
        addressAddPoiItemCityaddress.setText("详细地址");
        addressAddPoiItemCityname.setText("正在获取地理位置...");
        mapView.setMarkerText("正在获取地理位置...");

        // The fragment is created once, put into frame_content by replace and hidden in the same
        // transaction. Only a tap on the city label shows it.
        if (cityListFragment == null) {
            cityListFragment = CityListFragment.newInstance("定位中", "");
            cityListFragment.setCityListener(new CityListFragment.OnCityItemClick() {
                @Override
                public void onClick(String name, String code) {
                    // An empty code comes from the header entry. Tapping it while the header still
                    // reads "定位中" only logs. After onLocationError sets a failure header with an
                    // empty code, tapping it restarts location.
                    if (TextUtils.isEmpty(code)) {
                        if (!"定位中".equals(name))
                            mapView.startLocation();
                        Logger.i("onClick 重新定位中");
                    } else {
                        // Choosing a listed city updates both fields and the label, reloads that
                        // city's shops, and geocodes the city name to recentre the map.
                        cityName = name;
                        cityCode = code;
                        addressAddCity.setText(getCityName(name));
                        getShopList(code);
                        getLatlngSynAndMoveTo(name);
                        manager.beginTransaction().hide(cityListFragment).commit();
                    }
                }
            });
            // manager stays null until here, which is why the other handlers test it before hiding
            // or showing the fragment.
            manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frame_content, cityListFragment);
            transaction.hide(cityListFragment).commit();
        }
        // Started last: a start that fails calls onLocationError at once, which needs the city list.
        mapView.startLocation();
    }

    /**
     * Names longer than five characters are cut to five plus "...". A seven-character name becomes
     * its first five characters followed by "...", while a five-character name is unchanged.
     */
    private String getCityName(String name) {
        if (name.length() > 5)
            return name.substring(0, 5) + "...";
        return name;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the request made in initView. Only the first result is checked.
        // Location is restarted if access was granted or the system can
        // still show a rationale, and otherwise a dialog points to the settings.
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                mapView.startLocation();
            } else {
                // Shown when the first result is denied and no rationale can be shown. Its right
                // button opens the general system settings screen, not the app's own page.
                final ArtDialog dialog = new ArtDialog(this, false);
                dialog.setTitle("开启定位服务");
                View contentView = View.inflate(this, R.layout.dialog_content_layout, null);
                ImageView img = contentView.findViewById(R.id.dialog_content_img);
                TextView msg = contentView.findViewById(R.id.dialog_content_msg);
                img.setImageResource(R.drawable.map_no_permission_img);
                msg.setText("为了精确查找您的收货地址，\n请允许示例应用访问您的位置。");
                dialog.addContentView(contentView);
                dialog.setButtonLeft("取消", R.color.text_black6, new ArtDialog.CustomAlertDialogClickListener() {
                    @Override
                    public boolean onclick(View v) {
                        return false;
                    }
                });
                dialog.setButtonRight("去开启", R.color.blue_btn_bg, new ArtDialog.CustomAlertDialogClickListener() {
                    @Override
                    public boolean onclick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Sets the city label, then overwrites the cityCode field with the code looked up for this
     * name. Shops load only when that code is non-empty. The reverse geocode runs with both flags
     * true, so the city label and place name are refreshed from its result.
     */
    private void initCityView(LatLng latLng, String cityName1) {
        addressAddCity.setText(getCityName(cityName1));
        //得到城市编码
        cityCode = Tool.getCityCode(this, cityName1);
        //得到商店位置
        if (!TextUtils.isEmpty(cityCode))
            getShopList(cityCode);

        //得到当前上次选择地址坐标/当前地址坐标的地址信息
        getReverceGeoAndSet(latLng, true, true);
    }

    /**
     * Geocodes the city name, passed as both city and address, to get a point for it. On a result
     * with a location the map moves there at city zoom. The reverse geocode runs with
     * cityChangeAble false, so the label set by the list click is kept. A result without a
     * location changes nothing.
     */
    private void getLatlngSynAndMoveTo(String cityName1) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult.getLocation() != null) {
                    LatLng targetLatLng = geoCodeResult.getLocation();
                    Logger.i("targetLatLng " + targetLatLng.latitude + " " + targetLatLng.longitude);
                    mapView.moveToCenter(targetLatLng, 0, DEFAULT_ZOOM);
                    getReverceGeoAndSet(targetLatLng, false, true);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        });
        geoCoder.geocode(new GeoCodeOption().city(cityName1).address(cityName1));
    }


    /**
     * Stores the location so a later tap on the empty search box can offer it, and updates the
     * city-list header. City, shops and map centre follow the location only when no address was
     * passed in.
     */
    @Override
    public void onLocationSuccess(LatLng latLng, BDLocation location) {
        Logger.i("onLocationSuccess");
        bdLocation = location;
        if (cityListFragment != null) {
            // This local shadows the cityCode field, so only the header receives it here. The
            // field is set by initCityView below.
            String cityCode = Tool.getCityCode(this, bdLocation.getCity());
            cityListFragment.setHeaderValue(bdLocation.getCity(), cityCode);
        }
        if (preAddressInfoBean == null) {
            cityName = rmCityUnit(location.getCity());
            initCityView(latLng,cityName);
            mapView.moveToCenter(latLng, 100, DEFAULT_DETAIL_ZOOM);
        }
    }

    /**
     * Cuts the name at the first "市" and drops it and anything after. "北京市" becomes "北京", and a
     * name without "市" is returned unchanged.
     */
    private String rmCityUnit(String city) {
        if (city.contains("市"))
            return city.substring(0, city.indexOf("市"));
        return city;
    }

    @Override
    public void onLocationError() {
        addressAddCity.setText("定位失败");
        cityListFragment.setHeaderValue("定位失败，请重新定位", "");
    }

    /**
     * Puts the labels back to the loading text and disables confirm while the map moves. The
     * address of the previous centre therefore cannot be returned until the new centre has been
     * geocoded.
     */
    @Override
    public void onMapStatusChagnedStart() {
        addressAddPoiItemCityaddress.setText("详细地址");
        addressAddPoiItemCityname.setText("正在获取地理位置...");
        mapView.setMarkerText("正在获取地理位置...");
        addressAddConfirm.setEnabled(false);
        addressAddConfirm.setBackgroundResource(R.drawable.gray_bottom_round_three_bg);
    }

    @Override
    public void onMapStatusChagned(LatLng latLng) {
        Logger.i("onMapStatusChagned");
        // cityChangeAble is false here, so dragging the map into another city updates the address
        // and place name but not the city label or cityName.
        getReverceGeoAndSet(latLng, false, true);
    }

    @OnClick({R.id.address_add_city, R.id.address_add_search_btn, R.id.address_add_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The city label toggles the city list and also hides the search results and the
            // keyboard.
            case R.id.address_add_city:
                if (manager != null) {
                    if (cityListFragment.isHidden())
                        manager.beginTransaction().show(cityListFragment).commit();
                    else
                        manager.beginTransaction().hide(cityListFragment).commit();
                }
                poiSearchListView.setVisibility(View.GONE);
                Tool.closeKeybord(view, this);
                break;
            case R.id.address_add_confirm:
                // aid is written only by a successful reverse geocode. An empty aid means no
                // position has been resolved yet. On success the activity's own intent, with the
                // address added, is returned as the result.
                if (!TextUtils.isEmpty(addressInfoBean.getAid())) {
                    setResult(RESULT_OK, getIntent().putExtra("ADDRESS_INFO", addressInfoBean));
                    finish();
                } else
                    Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                break;
            // Runs the same search as typing, then hides the keyboard and the search-button row.
            case R.id.address_add_search_btn:
                if (manager != null)
                    manager.beginTransaction().hide(cityListFragment).commit();
                searchKeyWord(addressAddEditText.getText().toString());
                Tool.closeKeybord(view, this);
                addressAddSearchBtnLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts two searches for a non-empty keyword, each on a new instance. Only the suggestion
     * results, limited to cityName by citylimit(true), fill the list. The city POI search results
     * are only logged.
     */
    private void searchKeyWord(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            poiSearchListView.setVisibility(View.VISIBLE);
            SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();

            mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
                public void onGetSuggestionResult(SuggestionResult res) {
                    //获取在线建议检索结果
                    Logger.i("onGetSuggestionResult " + new Gson().toJson(res));
                    // The result list may be null. The item listener tolerates a null list by
                    // ignoring clicks.
                    initPoiListView(keyword, res.getAllSuggestions());
                }
            });
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(cityName).keyword(keyword).citylimit(true));

            PoiSearch mPoiSearch = PoiSearch.newInstance();
            final OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
                public void onGetPoiResult(PoiResult result) {
                    //获取POI检索结果
                    Logger.i("onGetPoiResult " + new Gson().toJson(result));
                }

                public void onGetPoiDetailResult(PoiDetailSearchResult result) {

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult placeSearchResult) {
                    //获取Place详情页检索结果
                    Logger.i("onGetPoiDetailResult " + new Gson().toJson(placeSearchResult));
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                }
            };
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                    .keyword(keyword)
                    .pageNum(20));
        } else {
            poiSearchListView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every overlay on the map, including earlier shop markers, before asking the server
     * for the shops of this city code. For each shop with a non-empty map_x, map_y is read as
     * latitude and map_x as longitude, and deliver_distance is passed with the point to drawPoint.
     */
    private void getShopList(String cityCode) {
        mapView.getBaiduMapView().clear();
        call = HttpHelper.getJsonService().getAddressShopList(cityCode);
        call.enqueue(new ResultCallBack<List<AddressShopBean>>() {
            @Override
            public void onSuccess(List<AddressShopBean> addressShopBeans) {
                for (AddressShopBean bean : addressShopBeans) {
                    if (TextUtils.isEmpty(bean.map_x)) continue;
                    LatLng shopLatLng = new LatLng(Double.parseDouble(bean.map_y), Double.parseDouble(bean.map_x));
                    mapView.drawPoint(shopLatLng, R.drawable.pharmacy_icon, Integer.valueOf(bean.deliver_distance));
                    mapView.addMarker(shopLatLng, bean.name);
                }
            }
        });
    }

    /**
     * Replaces both the adapter and the click listener on each call, so clicks always index the
     * list shown last.
     */
    private void initPoiListView(final String kw, final List<SuggestionResult.SuggestionInfo> poiInfoList) {
        AddressAddPoiAdapter adapter = new AddressAddPoiAdapter(AddressAddActivity.this, kw, poiInfoList);
        poiSearchListView.setAdapter(adapter);
        poiSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks outside the list, or on an entry without coordinates, are ignored and the
                // list stays visible.
                if (poiInfoList != null && position < poiInfoList.size()) {
                    LatLng location = poiInfoList.get(position).pt;
                    if (location == null)
                        return;
                    poiSearchListView.setVisibility(View.GONE);
                    // An entry with a uid keeps its own name in the labels, so the reverse geocode
                    // runs with detailChangeAble false. An entry without a uid, such as the
                    // current-location entry, takes its name from the geocode instead.
                    if (!TextUtils.isEmpty(poiInfoList.get(position).uid)) {
                        mapView.moveToCenter(location, 0, DEFAULT_DETAIL_ZOOM);
                        getReverceGeoAndSet(location, true, false);
                        addressAddPoiItemCityname.setText(poiInfoList.get(position).key);
                        mapView.setMarkerText(poiInfoList.get(position).key);
                    } else {
                        mapView.moveToCenter(location, 0, DEFAULT_DETAIL_ZOOM);
                        getReverceGeoAndSet(location, true, true);
                    }

                    String cityChoiced = poiInfoList.get(position).city;
                    String cityCodeChoiced = Tool.getCityCode(AddressAddActivity.this, cityChoiced);

                    // Shops reload only when the picked city's code differs from the cityCode
                    // field. That field is not updated here.
                    if (!cityCode.equals(cityCodeChoiced))
                        getShopList(cityCodeChoiced);

                    Tool.closeKeybord(view, AddressAddActivity.this);
                }
            }
        });

    }

    /**
     * Asks for the details of one POI by uid. Its listener only logs the detail result, so nothing
     * on screen or in addressInfoBean changes.
     */
    private void getAddressInfoByUid(String uid) {
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        final OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                Logger.i("onGetPoiResult " + new Gson().toJson(result));
            }

            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult placeSearchResult) {
                //获取Place详情页检索结果
                Logger.i("onGetPoiDetailResult " + new Gson().toJson(placeSearchResult));
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                .poiUid(uid));
    }

    /**
     * Reverse-geocodes one point. A result with a non-empty address overwrites every field of
     * addressInfoBean and always sets the address line. cityChangeAble also updates cityName and
     * the city label, and detailChangeAble also updates the place name and marker text. An empty
     * address shows the network message and leaves the confirm button as it was.
     */
    private void getReverceGeoAndSet(final LatLng location, final boolean cityChangeAble, final boolean detailChangeAble) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                    addressInfoBean.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    addressInfoBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    addressInfoBean.setArea(reverseGeoCodeResult.getAddressDetail().district);
                    // Street and number are joined without a separator here, but with a space in
                    // the fallback label below. Street "Main St" and number "12" give "Main St12"
                    // in the entity and "Main St 12" on screen.
                    addressInfoBean.setDetail(reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber);
                    // aid holds the region code as a string, so after any success it is non-empty
                    // and confirm will return the entity.
                    addressInfoBean.setAid(String.valueOf(reverseGeoCodeResult.getAdcode()));
                    // map_x stores longitude and map_y latitude, the same order getShopList uses
                    // when reading shop coordinates.
                    addressInfoBean.setMap_x(String.valueOf(location.longitude));
                    addressInfoBean.setMap_y(String.valueOf(location.latitude));

                    if (cityChangeAble) {
                        cityName = rmCityUnit(reverseGeoCodeResult.getAddressDetail().city);
                        addressAddCity.setText(getCityName(cityName));
                    }

                    addressAddPoiItemCityaddress.setText(reverseGeoCodeResult.getAddress());
                    if (detailChangeAble) {
                        // The first nearby POI names the place when there is one. Otherwise the
                        // street and street number are shown.
                        if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                            PoiInfo info = reverseGeoCodeResult.getPoiList().get(0);
                            addressAddPoiItemCityname.setText(info.name);
                            mapView.setMarkerText(info.name);
                        } else {
                            String detailName = reverseGeoCodeResult.getAddressDetail().street
                                    + " " + reverseGeoCodeResult.getAddressDetail().streetNumber;
                            addressAddPoiItemCityname.setText(detailName);
                            mapView.setMarkerText(detailName);
                        }
                    }
                    addressAddConfirm.setEnabled(true);
                    addressAddConfirm.setBackgroundResource(R.drawable.blue_bottom_round_three_bg);
                } else {
                    addressAddPoiItemCityname.setText("网络不给力，请稍后再试");
                    mapView.setMarkerText("网络不给力，请稍后再试");
                    addressAddPoiItemCityaddress.setText("详细地址");
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }
}

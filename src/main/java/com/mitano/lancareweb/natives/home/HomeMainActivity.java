/*
 * Runs the home screen: it shows a cached home payload at once, then reloads every section from
 * the server once a city code is known. onCreate wires the views and restores HomeCache into
 * entity, then starts the Baidu location client, whose listener stores the city code and calls
 * getDate and getBottomMenu. getDate parses the reply into a HomeEntity, caches it, and rebuilds
 * the doctors, menu, hall, banner, headline, service cards and lists. Most requests send the saved
 * cookie and user agent through FinalHttp and copy any returned cookie into the WebView
 * CookieManager. A stored settingflag of 2 skips most startup and location-driven requests, and
 * the static _activity and doctorId, plus FrameActivity._activity, are shared with other screens.
 */
package com.mitano.lancareweb.natives.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.scanner.CaptureActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.bean.ShareBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.ActivityDialog;
import com.mitano.lancareweb.dialog.AdImageDialog;
import com.mitano.lancareweb.dialog.ContractCodeDialog;
import com.mitano.lancareweb.dialog.ContractDialog;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.ScoreDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.SignDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.adapter.CustomAdapter;
import com.mitano.lancareweb.natives.adapter.ShopAdapter;
import com.mitano.lancareweb.natives.adapter.TipsAdapter;
import com.mitano.lancareweb.natives.adapter.consultAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.ConsultEntity;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.ReceivePointsEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.home.HomeMvp.HomeModelCase;
import com.mitano.lancareweb.natives.home.HomeMvp.HomePersent;
import com.mitano.lancareweb.natives.home.adapter.DoctorAdapter;
import com.mitano.lancareweb.natives.home.adapter.MarqueeRecyclerViewAdapter;
import com.mitano.lancareweb.natives.home.adapter.SlideMenuAdapter;
import com.mitano.lancareweb.natives.home.bean.ContractDoctorBean;
import com.mitano.lancareweb.natives.home.bean.OutpatientBean;
import com.mitano.lancareweb.natives.home.bean.ServiceBean;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.BaiDuLocationUtil;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.simplecache.HomeCache;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.mitano.lancareweb.widget.CenterLayoutManager;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MyGrideView;
import com.mitano.lancareweb.widget.SpaceItemDecoration;
import com.mitano.lancareweb.widget.VerticalSwipeRefreshLayout;
import com.mitano.lancareweb.widget.recyclerview.GalleryItemDecoration;
import com.mitano.lancareweb.widget.recyclerview.HIndicators;
import com.mitano.lancareweb.widget.recyclerview.LooperLayoutManager;
import com.mitano.lancareweb.widget.recyclerview.MarqueeRecyclerView;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;
import com.zalvevo.www.vcomsinglecall.VcomCallEventListener;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMainActivity extends BaseActivity
    implements SessionChangeListener, PermissionUtils.PermissionCheckCallBack , VcomCallEventListener {
    /**
     * View references filled by initView. initCache, the location listener and the network
     * callbacks all write into them, so initView must run first.
     */
    TextView txt_city, txt_organization_name, txt_organization_tip;
    LinearLayout ll_code_box, home_head_line_layout, ll_organization_box, ll_have_doctor,
        ll_custom_box, ll_consult_pay_box, ll_package_box, ll_sign_box, ll_consult_box,
        ll_mall_box, ll_tips_box, ll_nine_menu, ll_outpatient_box;
    MineListView consult_listview, tips_listview, custom_listview;
    MyGrideView gv_shop;
    RelativeLayout ll_no_doctor, rl_banner_box;
    TextView txt_consulting_department, txt_doctor_name, txt_doctor_code, txt_meal_name,
        txt_meal_price, txt_consult_name, txt_consult_price, txt_custom_title, txt_custom_more,
        home_head_line_item_one, home_head_line_item_two, txt_button_name, txt_code_name, txt_count;
    ImageView img_contract_code, img_select_box, img_head_line;
    FrameLayout no_network;
    XBanner xbanner;
    RatingBar rb_star;
    TextView txt_grade, txt_positional;
    CircularImage img_doctor_avatar;
    VerticalSwipeRefreshLayout sl_box;
    /**
     * Image paths for the archive upload flow. openAlbum resets this to an empty list, and
     * onActivityResult replaces it with the picker's select_result extra.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Sent to the image picker as select_count_mode. maxNum goes with it as max_select_count, so
     * each pick asks for a limit of 8 images.
     */
    int selectedMode = 1;
    int maxNum = 8;
    /**
     * Static value sent as the doctorId form field by getParam, so every home and consult request
     * carries whatever was last stored here. It starts empty.
     */
    public static String doctorId ="";
    /**
     * Points at the most recent instance, set in onCreate. initRecycle measures with it, VpAdapter
     * inflates pages with it, and the menu click handler passes it to the nine-grid navigation
     * helper.
     */
    public static HomeMainActivity _activity;
    StandardDialog activeDialog;
    ActivityDialog dialog;
    /**
     * Request code matched in onActivityResult's camera branch. SELECT_PICTURE is never assigned,
     * so it holds 0, and openAlbum starts the picker with request code 0.
     */
    private static int CASE_CAMERA = 1988;
    private static int SELECT_PICTURE;
    DoctorAdapter doctorAdapter;
    RecyclerView doctor_recycle, menu_recycle;
    HIndicators hIndicator, menu_hIndicator;
    /**
     * Doctor list from the last payload applied, whether it came from the cache or from getDate.
     * It is kept alongside the adapter's own list.
     */
    ArrayList<DoctorBean> doctorlist = new ArrayList<>();
    SlideMenuAdapter slideMenuAdapter;
    HomePersent homePersent;
    /**
     * Latest parsed home payload, from the cache first and then from getDate. It stays null until
     * one of them succeeds, which is why the click handlers and openHeadLine check it first.
     */
    HomeEntity entity;
    String link = "";
    /**
     * This field has the same name as its class, so in expressions such as
     * HomeCache.setCacheHomeData the name means this field, not the type. initCache must assign it
     * before getDate stores a payload.
     */
    HomeCache HomeCache;
    ImageButton btn_enter;
    MagicIndicator indicator_container;
    ViewPager vp_pager;
    /**
     * Permission set chosen by openAlbum for the running Android version. The PermissionDialog
     * callback reads it later, when the user confirms.
     */
    String[] reqs;
    /**
     * Marquee lists of the hall pages. initVpAdapter clears it and VpAdapter.instantiateItem adds
     * each page's list as the page is created.
     */
    ArrayList<MarqueeRecyclerView> marqueeRecyclerList=new ArrayList<>();
    LocationClient mLocationClient ;
    /**
     * City code from the last successful location fix, passed to getWindowAd. Only the location
     * listener assigns it, so it is empty until a fix arrives.
     */
    String cityCode = "";
    /**
     * Sets up the screen in a fixed order: layout, presenter, views, cached content, location,
     * listeners, then the network calls. The cache is painted before any request returns, so the
     * screen isn't blank while loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_main_layout);
        _activity = this;
        dialog = new ActivityDialog(this);
        HomeModelCase hmc = new HomeModelCase();
        homePersent = new HomePersent(this, hmc);
        // With settingflag 2 the loading dialog and the presenter's list request are skipped. The
        // later block at the end of onCreate is gated the same way.
        if (Constant.getSharedPreferencesValueByKeyInt(this, "settingflag") != 2) {
            DialogUtil.getInstance().show(this, "努力加载中...");
            homePersent.getNetWorkBWList();
        }
        // initView must come before initCache, because initCache writes the cached payload
        // straight into the views that initView looks up.
        initView();
        initCache();
        // The privacy consent flag is set on LocationClient before BaiDuLocationUtil builds the
        // client. getLocation then registers the listener and starts it.
        LocationClient.setAgreePrivacy(true);
        mLocationClient = BaiDuLocationUtil.getInstance().initBaiDuLocation();
        getLocation();
        // Routes a banner tap by the shape of its link. Third-party mini-app links open a mini
        // program, http(s) links open in DisplayActivity, and anything else is read as JSON naming
        // an Android package to launch.
        xbanner.setOnItemClickListener((banner, model, view, position) -> {
            Utils.recordPoint(this,"首页_banner");
            BannerEntity bannerEntity = (BannerEntity) model;
            String jump_url = bannerEntity.getLink();
            if (!StringUtils.isEmpty(jump_url) && !jump_url.equals("http://") && !jump_url.equals("https://")) {
                // The appid, title and pageurl query parameters are repacked as JSON and
                // URL-encoded into the data parameter of a fixed mini-program page. Any failure,
                // such as the encoding throwing, is swallowed.
                if(jump_url.contains("https://m.thirdminapp.com/thirdapp")){
                    Uri uri = Uri.parse(jump_url);
                    String appid = uri.getQueryParameter("appid");
                    String title = uri.getQueryParameter("title");
                    String pageurl = uri.getQueryParameter("pageurl");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appid",appid);
                    jsonObject.put("title",title);
                    jsonObject.put("pageurl",pageurl);
                    try {
                        Utils.jumpMiniProgram(this,"pages/toMiniProgram/index?data="+ URLEncoder.encode(jsonObject.toString(),"UTF-8"),0);
                    } catch (Exception e) {
                    }
                }else if (jump_url.startsWith("http://") || jump_url.startsWith("https://")) {
                    Intent intent = new Intent(HomeMainActivity.this, DisplayActivity.class);
                    intent.putExtra("url", jump_url);
                    startActivity(intent);
                } else {
                    // A non-URL link is parsed as JSON. Its "android" value is taken as a package
                    // name and launched only when that app is installed. A link that isn't JSON
                    // just prints its stack trace.
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(jump_url);
                        String androidValue = jsonObject.optString("android");
                        if (!androidValue.isEmpty()) {
                            boolean isInstall = com.mitano.lancareweb.natives.util.Utils.isInstallByread(androidValue);
                            if (isInstall) {
                                com.mitano.lancareweb.natives.util.Utils.launchApp(androidValue, HomeMainActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerEntity bannerEntity = (BannerEntity) model;
                Glide.with(HomeMainActivity.this).load(LCWebApplication.MAIN_URL+"i/adverts/" + bannerEntity.getImg()).error(R.drawable.squer_img)
                    .transition(DrawableTransitionOptions.withCrossFade()).skipMemoryCache(false).transform(new RoundedCornersTransformation(Util.dip2px(HomeMainActivity.this,10),0)).into((ImageView) view);
            }
        });
        xbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (entity!=null){
                    BannerEntity bannerEntity = entity.getBanner().get(position);
                    txt_organization_name.setText(bannerEntity.getText1());
                    txt_organization_tip.setText(bannerEntity.getText2());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        // Pull-to-refresh. With no stored city code and normal mode, it restarts location, and the
        // listener then calls getDate and getBottomMenu. Otherwise it reloads both at once. The
        // group list reloads in every case.
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(Constant.getValue(HomeMainActivity.this,"city_code"))) {
                    if (Constant.getSharedPreferencesValueByKeyInt(HomeMainActivity.this, "settingflag") == 2) {
                        getDate();
                        getBottomMenu();
                    } else {
                        mLocationClient.start();
                    }
                } else {
                    getDate();
                    getBottomMenu();
                }
                getGroupListDate();
            }
        });
        // Tapping the no-network panel shows a loading dialog and retries the home, menu and group
        // requests. getDate hides the panel again on success.
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().show(HomeMainActivity.this, "请求数据，稍后...");
                getDate();
                getBottomMenu();
                getGroupListDate();
            }
        });
        // When the chat room feature is on, the socket for the stored user is opened and this
        // screen registers to receive session changes through handleSession.
        if (Constant.hasChatRoomFunction) {
            String full_name = Constant.getValue(getApplicationContext(), "full_name");
            String user_id = Constant.getValue(getApplicationContext(), "user_id");
            WebSocketService.getChartWebSocket(user_id,full_name).open_websocket(full_name, user_id);
            WebSocketService.getChartWebSocket(user_id,full_name).addSessionListener(this);
        }
        // Registers this screen as a session listener again through getChartWebSocket with empty
        // ids. This runs whether or not the chat room feature is enabled.
        WebSocketService.getChartWebSocket("","").addSessionListener(this);
        // Startup requests that only run outside settingflag 2: group list, version check, call
        // SDK login, activity badge, open-screen ad, pop-up ad, push registration, the call SDK
        // login listener and observer, and the member group jump.
        if (Constant.getSharedPreferencesValueByKeyInt(this, "settingflag") != 2) {
            getGroupListDate();
            updateVersion();
            loginVcom();
            processus_look();
            getOpenScreem();
            getWindowAd(cityCode);
            String data = JPushInterface.getRegistrationID(this);
            Log.e("baoshan","HomeMainActivity registrationId:"+data);
            LCWebApplication.getApp().saveJiGuangPushData(false);
            TUILogin.addLoginListener(LCWebApplication.getApp().mLoginListener);
            getUserSig();
            TUICallEngine.createInstance(this).addObserver(LCWebApplication.getApp().observer);
            jumpMemberGroup();
        }
    }

    /**
     * Fetches the open-screen ad for the stored city code. On success it closes the loading dialog
     * and saves the ad's data JSON under ad_jsonstring, or saves an empty string when res isn't 1.
     */
    public void getOpenScreem() {
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("city_id", Constant.getValue(HomeMainActivity.this, "city_code"));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.OPENSCREEM, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    DialogUtil.getInstance().close();
                    // The same step recurs after most requests here. A non-empty cookie from this
                    // response is copied into the WebView CookieManager for MAIN_URL, so web pages
                    // opened later share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        Constant.editSharedPreferences("ad_jsonstring",jsonObject.getString("data"),HomeMainActivity.this);
                        org.json.JSONObject json = new org.json.JSONObject(jsonObject.getString("data"));
                        // The ad image is requested through Glide into a new ImageView that is
                        // never added to any layout. Nothing from this load is displayed on this
                        // screen.
                        ImageView imageView = new ImageView(HomeMainActivity.this);
                        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();
                        Glide.with(HomeMainActivity.this).load(json.getString("imgurl")).transition(DrawableTransitionOptions.with(factory)).into(imageView);
                    } else {
                        Constant.editSharedPreferences("ad_jsonstring","",HomeMainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for a pop-up ad for the given city code and shows it in AdImageDialog when res is 1.
     * imgurl, linktype, linkurl and scheme_android must all be present, or getString/getInt throws
     * and no dialog appears.
     */
    public void getWindowAd(String code) {
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("city_id",code);
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.FIRSTPOPUP, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res")==1){
                        org.json.JSONObject json = new org.json.JSONObject(jsonObject.getString("data"));
                        String imageUrl = json.getString("imgurl");
                        int linktype = json.getInt("linktype");
                        String linkurl = json.getString("linkurl");
                        String scheme_android = json.getString("scheme_android");
                        new AdImageDialog(HomeMainActivity.this,imageUrl,linkurl,linktype,scheme_android).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the bottom menu configuration. Failures are ignored, so the bar keeps whatever it
     * showed before.
     */
    public void getBottomMenu(){
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.FOOTERMENU, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res")==1){
                        org.json.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // footerShow holds a JSON array encoded as a string inside data. Gson
                        // decodes it into the String[] of menu keys passed to the frame activity.
                        String str = jsonObject1.getString("footerShow");
                        String[] menu = gson.fromJson(str, String[].class);
                        // The frame activity is reached through its static instance and may not
                        // exist yet. The full response is cached under bottom_menu either way.
                        if (FrameActivity._activity!=null){
                            FrameActivity._activity.setBottomMenu(menu);
                        }
                        Constant.editSharedPreferences("bottom_menu",jsonObject.toString(),HomeMainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the signable doctors for the current user and shows them in a non-cancelable
     * ContractDialog. The loading dialog is closed on both success and failure.
     */
    public void getContractDoctor(){
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("uid", Constant.getUserId(this));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.USERCONTRACT, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("baoshan",t.toString());
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).isEmpty()) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        org.json.JSONObject objData = new org.json.JSONObject(jsonObject.getString("data"));
                        String title = objData.optString("title","");
                        String second_title = objData.optString("second_title","");
                        // If doctors is missing, optString gives an empty string and Gson returns
                        // null for it, so the dialog receives a null list.
                        ArrayList<ContractDoctorBean> list = new Gson().fromJson(objData.optString("doctors"),new TypeToken<ArrayList<ContractDoctorBean>>(){}.getType());
                        ContractDialog dialog = getContractDialog(title, second_title, list);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a contract cancellation for the current user. The result is only logged after the
     * cookie sync; nothing on screen changes.
     */
    public void UnContractDoctor(){
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("uid", Constant.getUserId(this));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.USERCONTRACTCANCEL, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (!Tool.getResponeCookie(fh).equals("")) {
                    CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                }
                Log.e("baoshan","t:"+t.toString());
            }
        });
    }

    /**
     * Opens the one-to-one chat screen for the given user id and display name.
     */
    public void intoIm(String uid, String username) {
        Intent intent = new Intent(HomeMainActivity.this, NewRcsttChatRoomActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", username);
        startActivity(intent);
    }

    /**
     * Paints the last cached home payload before any request returns. It applies the same sections
     * as getDate, except it reuses existing adapters. Any exception, such as a section missing
     * from an older cache, is swallowed and leaves the rest unpainted.
     */
    private void initCache() {
        try {
            HomeCache = new HomeCache();
            entity = HomeCache.getHomeCacheData(this);
            if (entity != null) {
                setFamilyValue(entity.getFamilyDoctor());
                ArrayList<DoctorBean> list = entity.getDoctorlist().getList();
                // The first call builds the doctor carousel. Later calls just swap the list, so
                // the snap helper and item decorations are not attached twice.
                if (doctorAdapter == null) {
                    initRecycle(list);
                } else {
                    doctorAdapter.setList(list);
                }
                doctorlist = list;
                // The horizontal indicator appears only when there are more than three doctors.
                // Three or fewer fit in the carousel window.
                if (list.size() > 3) {
                    hIndicator.setVisibility(View.VISIBLE);
                } else {
                    hIndicator.setVisibility(View.GONE);
                }
                // Scrolls the carousel to the doctor marked onTop, or to the first doctor when
                // none is marked. getDoctorPosition explains the choice.
                doctor_recycle.smoothScrollToPosition(getDoctorPosition(list));
                int len = entity.getMenu().size();
                if (len > 0) {
                    ll_nine_menu.setVisibility(View.VISIBLE);
                    // More than eight menu entries need the menu indicator. With eight or fewer it
                    // is hidden.
                    if (len > 8) {
                        menu_hIndicator.setVisibility(View.VISIBLE);
                    } else {
                        menu_hIndicator.setVisibility(View.GONE);
                    }
                    if (slideMenuAdapter == null) {
                        initMenu();
                    } else {
                        slideMenuAdapter.setList(entity.getMenu());
                    }
                } else {
                    ll_nine_menu.setVisibility(View.GONE);
                }
                if (!entity.getHall().isEmpty()) {
                    ll_outpatient_box.setVisibility(View.VISIBLE);
                    initVpAdapter(entity.getHall());
                } else {
                    ll_outpatient_box.setVisibility(View.GONE);
                }
                // The caption is set from the first banner here, because onPageSelected only fires
                // when the page changes and wouldn't fill it for slide 0.
                if (entity.getBanner().isEmpty()){
                    rl_banner_box.setVisibility(View.GONE);
                }else {
                    txt_organization_name.setText(entity.getBanner().get(0).getText1());
                    txt_organization_tip.setText(entity.getBanner().get(0).getText2());
                    rl_banner_box.setVisibility(View.VISIBLE);
                    xbanner.setBannerData(entity.getBanner());
                }
                setHeadLineData(entity.getHeadline());
                // 设置门诊大厅
                if (entity.getHall() != null && entity.getHall().size() > 0) {
                    ll_outpatient_box.setVisibility(View.VISIBLE);
                    initVpAdapter(entity.getHall());
                } else {
                    ll_outpatient_box.setVisibility(View.GONE);
                }
                ServiceSetting(entity.getServiceUrl());
                if (!entity.getConsult().isEmpty()) {
                    ll_consult_box.setVisibility(View.VISIBLE);
                    consult_listview.setAdapter(new consultAdapter(entity.getConsult(), this));
                } else {
                    ll_consult_box.setVisibility(View.GONE);
                }
                if (!entity.getGoods().isEmpty()) {
                    ll_mall_box.setVisibility(View.VISIBLE);
                    gv_shop.setAdapter(new ShopAdapter(entity.getGoods(), this));
                } else {
                    ll_mall_box.setVisibility(View.GONE);
                }
                if (!entity.getKnowledges().isEmpty()) {
                    ll_tips_box.setVisibility(View.VISIBLE);
                    tips_listview.setAdapter(new TipsAdapter(entity.getKnowledges(), this));
                } else {
                    ll_tips_box.setVisibility(View.GONE);
                }
                // Articles may be absent from the payload, so the custom module is hidden when it
                // is null or has no items.
                if (entity.getArticles()!=null&&!entity.getArticles().getList().isEmpty()){
                    ll_custom_box.setVisibility(View.VISIBLE);
                    txt_custom_title.setText(entity.getArticles().getTitle());
                    txt_custom_more.setText(entity.getArticles().getMoreText());
                    custom_listview.setAdapter(new CustomAdapter(entity.getArticles().getList(), this));
                }else {
                    ll_custom_box.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server whether this member should be sent straight to a group chat. If data.autoim
     * is 1, it opens the chat from iminfo's gid, gname and imtype with backhome set to 1.
     */
    public void jumpMemberGroup() {
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("city_id_change", Constant.getValue(HomeMainActivity.this, "city_code"));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.MEMBERHOMECUSTOM, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        org.json.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.optInt("autoim")==1) {
                            org.json.JSONObject iminfo = jsonObject1.getJSONObject("iminfo");
                            Intent intent = new Intent(HomeMainActivity.this, NewRcsttChatRoomActivity.class);
                            intent.putExtra("uid", iminfo.optString("gid"));
                            intent.putExtra("userName", iminfo.optString("gname"));
                            intent.putExtra("sessiontype", iminfo.optInt("imtype"));
                            intent.putExtra("backhome", 1);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signs the user with the chosen doctor. On res 1 it dismisses the contract dialog and reloads
     * home, menu and group data under a fresh loading dialog, which getDate closes. Any other res,
     * or a parse error, only shows a toast.
     */
    public void userContractSigning(String id, ContractDialog dialog) {
        DialogUtil.getInstance().show(this, "数据请求中...");
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("doctor_id", id);
        apd.put("uid", Constant.getUserId(this));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.USERCONTRACTSIGNING, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                Log.e("baoshan","strMsg:"+errorMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(HomeMainActivity.this,"请求失败，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("baoshan","t:"+t.toString());
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        dialog.dismiss();
                        Utils.showTextToast(HomeMainActivity.this,"操作成功!");
                        DialogUtil.getInstance().show(HomeMainActivity.this, "努力加载中...");
                        getDate();
                        getBottomMenu();
                        getGroupListDate();
                    } else {
                        Utils.showTextToast(HomeMainActivity.this,"操作失败！,请重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(HomeMainActivity.this,"请求失败，请检查网络!");
                }
            }
        });
    }

    /**
     * Builds the contract dialog, which can't be cancelled by back or outside taps. Agree signs
     * with the selected doctor. Disagree goes through the same camera permission steps as scan
     * before opening the scanner.
     */
    private ContractDialog getContractDialog(String title,String second_title,ArrayList<ContractDoctorBean> list){
        ContractDialog dialog = new ContractDialog(this,title,second_title,list);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnClickButtonListener(new ContractDialog.OnClickButtonListener() {
            @Override
            public void agree(String id) {
                userContractSigning(id, dialog);
            }

            @Override
            public void disagree() {
                // 扫码解约，跳转去扫码
                if (PermissionUtils.judgePermission(HomeMainActivity.this, Manifest.permission.CAMERA)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(HomeMainActivity.this, Manifest.permission.CAMERA);
                } else {
                    // On HarmonyOS, when the camera is still not granted and the helper reports
                    // its dialog was already shown, the explanation is shown again instead of
                    // asking once more.
                    if (Utils.isHarmonyOs() && !PermissionUtils.checkPermission(HomeMainActivity.this,Manifest.permission.CAMERA)&&com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(Manifest.permission.CAMERA)){
                        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(HomeMainActivity.this, Manifest.permission.CAMERA);
                        return;
                    }
                    if (!PermissionUtils.checkPermission(HomeMainActivity.this, Manifest.permission.CAMERA)) {
                        ArrayList<PermissionDialogBean>list = new ArrayList<>();
                        list.add(new PermissionDialogBean(R.drawable.camera_permission,"相机权限","使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                        PermissionDialog permissionDialog = new PermissionDialog(HomeMainActivity.this ,list);
                        permissionDialog.setCancelable(false);
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                            @Override
                            public void know() {
                                permissionDialog.dismiss();
                                // The request is made on getParent(), the activity hosting this
                                // one, so the permission result is delivered there and not to this
                                // class.
                                PermissionUtils.requestPermission(HomeMainActivity.this.getParent(),  Manifest.permission.CAMERA , 0);
                            }
                        });
                        permissionDialog.show();
                    } else {
                        Intent intent0 = new Intent();
                        intent0.setClass(HomeMainActivity.this, CaptureActivity.class);
                        intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The scanner opens with request code 19, so its result goes through
                        // onActivityResult's QR branch. The cancel request is sent right away,
                        // without waiting for the scan.
                        startActivityForResult(intent0, 19);
                        UnContractDoctor();
                        dialog.dismiss();
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Looks up every view and sizes the banner and its caption box. It must run before initCache
     * or any network callback touches a view.
     */
    public void initView() {
        txt_city = findViewById(R.id.txt_city);
        home_head_line_item_one = findViewById(R.id.home_head_line_item_one);
        home_head_line_item_two = findViewById(R.id.home_head_line_item_two);
        xbanner = findViewById(R.id.xbanner);
        home_head_line_layout = findViewById(R.id.home_head_line_layout);
        img_doctor_avatar = findViewById(R.id.img_doctor_avatar);
        txt_consulting_department = findViewById(R.id.txt_consulting_department);
        txt_doctor_name = findViewById(R.id.txt_doctor_name);
        txt_doctor_code = findViewById(R.id.txt_doctor_code);
        rb_star = findViewById(R.id.rb_star);
        txt_grade = findViewById(R.id.txt_grade);
        txt_button_name = findViewById(R.id.txt_button_name);
        ll_have_doctor = findViewById(R.id.ll_have_doctor);
        ll_no_doctor = findViewById(R.id.ll_no_doctor);
        txt_count = findViewById(R.id.txt_count);
        consult_listview = findViewById(R.id.consult_listview);
        tips_listview = findViewById(R.id.tips_listview);
        txt_custom_title = findViewById(R.id.txt_custom_title);
        txt_custom_more = findViewById(R.id.txt_custom_more);
        custom_listview = findViewById(R.id.custom_listview);
        gv_shop = findViewById(R.id.gv_shop);
        sl_box = findViewById(R.id.sl_box);
        no_network = findViewById(R.id.no_network);
        txt_positional = findViewById(R.id.txt_positional);
        img_head_line = findViewById(R.id.img_head_line);
        doctor_recycle = findViewById(R.id.doctor_recycle);
        ll_nine_menu = findViewById(R.id.ll_nine_menu);
        ll_consult_box = findViewById(R.id.ll_consult_box);
        ll_mall_box = findViewById(R.id.ll_mall_box);
        ll_tips_box = findViewById(R.id.ll_tips_box);
        rl_banner_box = findViewById(R.id.rl_banner_box);
        img_select_box=findViewById(R.id.img_select_box);
        txt_organization_name=findViewById(R.id.txt_organization_name);
        txt_organization_tip=findViewById(R.id.txt_organization_tip);
        ll_organization_box=findViewById(R.id.ll_organization_box);
        vp_pager=findViewById(R.id.vp_pager);
        btn_enter=findViewById(R.id.btn_enter);
        hIndicator=findViewById(R.id.hIndicator);
        menu_recycle=findViewById(R.id.menu_recycle);
        menu_hIndicator=findViewById(R.id.menu_hIndicator);
        ll_outpatient_box=findViewById(R.id.ll_outpatient_box);
        ll_package_box=findViewById(R.id.ll_package_box);
        ll_consult_pay_box=findViewById(R.id.ll_consult_pay_box);
        ll_sign_box=findViewById(R.id.ll_sign_box);
        ll_custom_box=findViewById(R.id.ll_custom_box);
        txt_meal_name=findViewById(R.id.txt_meal_name);
        txt_meal_price=findViewById(R.id.txt_meal_price);
        txt_consult_name=findViewById(R.id.txt_consult_name);
        txt_consult_price=findViewById(R.id.txt_consult_price);
        img_contract_code=findViewById(R.id.img_contract_code);
        txt_code_name=findViewById(R.id.txt_code_name);
        ll_code_box=findViewById(R.id.ll_code_box);
        indicator_container=findViewById(R.id.indicator_container);
        // The banner height keeps a 64:22 ratio to the screen width less 16 px. For a 1080 px
        // screen that is 1064 * 22 / 64 = 365 px after integer division.
        int width = getResources().getDisplayMetrics().widthPixels - 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 22 / 64 );
        xbanner.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_organization_box.setLayoutParams(layoutParams1);
        menu_recycle.addItemDecoration(new SpaceItemDecoration(15));
        // Shows the family doctor's QR card built from entity's doctor fields. Without a loaded
        // payload or family doctor, the tap does nothing.
        ll_code_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签约医生二维码
                Utils.recordPoint(HomeMainActivity.this,"首页_签约医生二维码");
                if (entity!=null&&entity.getFamilyDoctor()!=null) {
                    ContractCodeDialog contractCodeDialog = new ContractCodeDialog(HomeMainActivity.this, entity.getFamilyDoctor().getAvatar(), entity.getFamilyDoctor().getDoctor_qrcode_fullname(),
                        entity.getFamilyDoctor().getDoctor_qrcode_department(), entity.getFamilyDoctor().getDoctor_qrcode_positional(), entity.getFamilyDoctor().getDoctor_organization(),
                        entity.getFamilyDoctor().getDoctor_qrcode(), entity.getFamilyDoctor().getDoctor_organization_prefix());
                    contractCodeDialog.show();
                }
            }
        });
    }

    /**
     * Sets up the doctor carousel once. It is horizontal, snaps items to the center, decorates
     * them, binds the indicator, allows overscroll, and sizes the fixed selection frame over the
     * centered slot.
     */
    public void initRecycle(ArrayList<DoctorBean> list) {
        CenterLayoutManager manager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(doctor_recycle);
        doctor_recycle.addItemDecoration(new GalleryItemDecoration());
        doctor_recycle.setLayoutManager(manager);
        hIndicator.bindRecyclerView(doctor_recycle);
        OverScrollDecoratorHelper.setUpOverScroll(doctor_recycle, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        doctorAdapter = new DoctorAdapter(this, list);
        doctor_recycle.setAdapter(doctorAdapter);
        // The frame width is one third of the screen width less 44 dp, plus 60 px. On a 1080 px
        // screen at density 3 that is (1080 - 132) / 3 + 60 = 376 px.
        int width = (Util.getScreenWidth(_activity)- Util.dip2px(_activity,44))/3+60;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.img_top);
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.img_bottom);
        img_select_box.setLayoutParams(layoutParams);
        doctorAdapter.setOnItemOnclickListenter(new DoctorAdapter.OnItemOnclickListenter() {
            @Override
            public void onItemOnclick(int position, DoctorBean _doctor) {
                Utils.recordPoint(HomeMainActivity.this,"首页_医生轮播选择");
                // An item with id "0" is a link card and opens its link if it has one. Any other
                // doctor with a non-empty id that is not already on top becomes the main doctor.
                // Tapping the current top doctor does nothing.
                if (_doctor.getId().equals("0")) {
                    if (!StringUtils.isEmpty(_doctor.getLink())) {
                        locationToWebView(_doctor.getLink());
                    }
                }else if (_doctor.getOnTop()!=1&&!_doctor.getId().isEmpty()){
                    setMainDoctor(_doctor.getId(),position);
                }
            }
        });
    }

    /**
     * Rebuilds the hall tabs and pages from the given list. The tab count and titles come from the
     * same list the pager shows, so tab index and page index line up.
     */
    private void initVpAdapter(ArrayList<OutpatientBean> list) {
        marqueeRecyclerList.clear();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A scroll pivot of 0.25 keeps the selected tab about a quarter of the way across the
        // navigator instead of at its edge.
        commonNavigator.setScrollPivotX(0.25f);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Group names are cut by StringUtils.subString to 8 characters so long titles
                // don't widen the tabs.
                simplePagerTitleView.setText(StringUtils.subString(list.get(index).getGroupname(),8));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1e2a39));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_ff6050));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 45 dp width set below, whatever
                // the title's length.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(HomeMainActivity.this, 2));
                indicator.setLineWidth(UIUtil.dip2px(HomeMainActivity.this, 45));
                indicator.setRoundRadius(UIUtil.dip2px(HomeMainActivity.this, 5));
                indicator.setColors(getResources().getColor(R.color.color_ff6050));
                return indicator;
            }
        };
        // Old listeners are removed first. getDate calls this method on every reload, and stacked
        // listeners would record the tab-switch event several times per swipe.
        vp_pager.clearOnPageChangeListeners();
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                Utils.recordPoint(HomeMainActivity.this,"首页_门诊大厅_群切换");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
        });
        commonNavigator.setAdapter(adapter);
        indicator_container.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator_container, vp_pager);
        VpAdapter vpAdapter = new VpAdapter(list);
        vp_pager.setAdapter(vpAdapter);

    }

    /**
     * Pager of hall groups. Each page holds a looping vertical marquee of that group's messages,
     * and a click box that opens or offers the group chat depending on the group's flags.
     */
    public class VpAdapter extends PagerAdapter {
        ArrayList<OutpatientBean> _list;

        public VpAdapter(ArrayList<OutpatientBean> list) {
            _list = list;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(HomeMainActivity._activity).inflate(R.layout.outpatient_recyclerview_item_layout, container, false);
            LinearLayout ll_click_box = view.findViewById(R.id.ll_click_box);
            MarqueeRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            // Each page gets its own adapter over that group's messages, with the group bean
            // passed along for the adapter's own use.
            MarqueeRecyclerViewAdapter adapter = new MarqueeRecyclerViewAdapter(HomeMainActivity.this, _list.get(position).getMessages(),_list.get(position));
            recyclerView.setAdapter(adapter);
            recyclerView.setAutoRun(true);
            recyclerView.start();
            // The looping, vertical-only layout manager lets the marquee scroll its messages
            // without end.
            LooperLayoutManager layoutManager = new LooperLayoutManager();
            layoutManager.setLooperEnable(true);
            layoutManager.setScrollVertical(true);
            layoutManager.setScrollHorizontal(false);
            recyclerView.setLayoutManager(layoutManager);
            ll_click_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.recordPoint(HomeMainActivity.this,"首页_门诊大厅_进入群聊");
                    // isexist 1 opens the group chat directly with session type 2. special 1 shows
                    // the group's notice and opens its jumpurl in the web view. Any other value
                    // shows the notice and then joins the chat.
                    if (_list.get(position).getIsexist()==1){
                        Intent intent = new Intent(HomeMainActivity.this, NewRcsttChatRoomActivity.class);
                        intent.putExtra("uid", _list.get(position).getGroupid());
                        intent.putExtra("userName",  _list.get(position).getGroupname());
                        intent.putExtra("sessiontype", 2);
                        startActivity(intent);
                    }else if (_list.get(position).getSpecial()==1){
                        SelfDialog selfDialog = new SelfDialog(HomeMainActivity.this);
                        selfDialog.setMessage(_list.get(position).getNoexistnotice());
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                                DisplayActivity.start(HomeMainActivity.this,_list.get(position).getJumpurl());
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setCancelable(false);
                        selfDialog.show();
                    }else {
                        SelfDialog selfDialog = new SelfDialog(HomeMainActivity.this);
                        selfDialog.setMessage(_list.get(position).getNoexistnotice());
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                                // The bean is marked as joined, so later taps on this page skip
                                // the notice and open the chat at once.
                                _list.get(position).setIsexist(1);
                                Intent intent = new Intent(HomeMainActivity.this, NewRcsttChatRoomActivity.class);
                                intent.putExtra("uid", _list.get(position).getGroupid());
                                intent.putExtra("userName",  _list.get(position).getGroupname());
                                intent.putExtra("sessiontype", 2);
                                startActivity(intent);
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setCancelable(false);
                        selfDialog.show();
                    }
                }
            });
            // Returning false from onInterceptTouchEvent lets touches reach the items and the
            // enclosing click box as usual.
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            // The marquee is kept in marqueeRecyclerList, which initVpAdapter clears before
            // building new pages.
            marqueeRecyclerList.add(recyclerView);
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * Pages are removed by their view, the same object instantiateItem returned and
         * isViewFromObject compares by identity.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _list.get(position).getGroupname();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Sets the chosen doctor as the main doctor. This endpoint reports success with code 0 rather
     * than res 1. On success it reloads the screen data and hides the unread badge; the server's
     * msg is shown as a toast either way.
     */
    public void setMainDoctor(String doctorId,int position){
        DialogUtil.getInstance().show(HomeMainActivity.this,"正在设置...");
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.DOCTORSETTOP+doctorId, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(_activity,"数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    DialogUtil.getInstance().close();
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("code")==0) {
                        DialogUtil.getInstance().show(HomeMainActivity.this,"请求数据，稍后...");
                        getDate();
                        getBottomMenu();
                        getGroupListDate();
                        txt_count.setVisibility(View.INVISIBLE);
                        Utils.showTextToast(_activity,jsonObject.getString("msg"));
                    }else {
                        Utils.showTextToast(_activity,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(_activity,"数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Returns the index of the first doctor with onTop 1, or 0 when none has it or the list is
     * empty. For onTop values [0, 0, 1, 1] it returns 2.
     */
    public int getDoctorPosition(ArrayList<DoctorBean> list) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOnTop() == 1) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Stores a default city and status first, so other screens have values before any fix arrives.
     * It then registers a listener that handles one result and stops the client.
     */
    public void getLocation() {
        try {
                LCWebApplication.userInfo.setCityName("天津市");
                Constant.updateLocationStatus(getApplicationContext(),"天津市","false","120100","false");
                mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // A fix without a city name goes to the failure branch below. Only fixes
                        // with a city reach the report and lookup steps.
                        if (bdLocation != null && !StringUtils.isEmpty(bdLocation.getCity())) {
                            // 上报定位信息
                            if (Constant.getSharedPreferencesValueByKeyInt(HomeMainActivity.this,"settingflag")!=2){
                                locationInfo(bdLocation);
                            }
                            String city = bdLocation.getCity();
                            // Maps the city name to a code using the app's own table. An unknown
                            // city falls back to the default city name and status.
                            String code = Tool.getCityCode(HomeMainActivity.this, city);
                            if (code.isEmpty()) {
                                LCWebApplication.userInfo.setCityName("天津市");
                                txt_city.setText("天津市");
                                Constant.updateLocationStatus(getApplicationContext(),"天津市","false","120100","false");
                            } else {
                                Constant.updateLocationStatus(getApplicationContext(),city,"true",code,"false");
                                // For a known city, asks whether the pharmacy is open there. The
                                // last status flag is "true" only when that check answers, and
                                // "false" on a network error.
                                PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener(){
                                        @Override
                                        public void isNetError(Throwable t, int strMsg, String errorMsg) {
                                            super.isNetError(t, strMsg, errorMsg);
                                            Constant.updateLocationStatus(getApplicationContext(),city,"true",code,"false");
                                        }
                                        @Override
                                        public void isOpenListener(boolean isOpenPharmacy, List<EventBusShopBean> list) {
                                            Constant.editSharedPreferences("open_pharmacy",isOpenPharmacy,HomeMainActivity.this);
                                            Constant.updateLocationStatus(getApplicationContext(),city,"true",code,"true");
                                        }
                                    });
                                LCWebApplication.userInfo.setCityName(bdLocation.getCity());
                            }
                            // Names longer than five characters are cut to five followed by "...".
                            // A six-character name shows its first five characters and the dots.
                            txt_city.setText(LCWebApplication.userInfo.getCityName().length()>5?LCWebApplication.userInfo.getCityName().substring(0,5)+"...":LCWebApplication.userInfo.getCityName());
                            //定位成功保存定位信息
                            BaiDuLocationUtil.getInstance().saveLatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                            Constant.editSharedPreferences("city_code",code,getApplicationContext());
                            Constant.editSharedPreferences("current_city_name",bdLocation.getCity(), getApplicationContext());
                            cityCode = code;
                            if (Constant.getSharedPreferencesValueByKeyInt(HomeMainActivity.this,"settingflag")!=2) {
                                getDate();
                                getBottomMenu();
                            }
                            // Stopping here makes each start() a one-shot lookup. Pull-to-refresh
                            // starts the client again when it needs a new fix.
                            mLocationClient.stop();
                        } else {
                            Constant.editSharedPreferences("city_code", "120100", getApplicationContext());
                            Log.e("rrrrrrrrrrrrrrrrrrrrr", "定位失败");
                            txt_city.setText("天津市");
                            if (Constant.getSharedPreferencesValueByKeyInt(HomeMainActivity.this,"settingflag")!=2) {
                                getDate();
                                getBottomMenu();
                            }
                            mLocationClient.stop();
                            Toast.makeText(HomeMainActivity.this, "定位失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                mLocationClient.start();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the city picker with request code 1. A change comes back through onResume, which
     * reloads when the from preference flag is set and the shown city name differs.
     */
    public void city(View view) {
        Utils.recordPoint(this,"首页_定位");
        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("from","HomeMainActivity");
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the QR scanner after the camera permission steps, with request code 19, which
     * onActivityResult routes by the scanned content.
     */
    public void scan(View view) {
        Utils.recordPoint(this,"首页_扫一扫");
        if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
        } else {
            if (Utils.isHarmonyOs() && !PermissionUtils.checkPermission(this,Manifest.permission.CAMERA)&&com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(Manifest.permission.CAMERA)){
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                return;
            }
            // While the camera isn't granted, an explanation dialog is shown first, and the
            // request goes out only when the user taps its button.
            if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                ArrayList<PermissionDialogBean>list = new ArrayList<>();
                list.add(new PermissionDialogBean(R.drawable.camera_permission,"相机权限","使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                PermissionDialog permissionDialog = new PermissionDialog(this ,list);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestPermission(HomeMainActivity.this.getParent(),  Manifest.permission.CAMERA , 0);
                    }
                });
                permissionDialog.show();
            }else {
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 19);
            }
        }
    }

    /**
     * A headline link equal to the literal headline label opens the native StoriesActivity. Any
     * other link opens in the web view. Errors, such as a missing headline, are swallowed.
     */
    public void openHeadLine(View view) {
        try {
            Utils.recordPoint(this,"首页_蓝卡头条");
            if (entity!=null) {
                if (entity.getHeadline().getLink().equals("蓝卡头条")) {
                    startActivity(new Intent(this, StoriesActivity.class));
                } else {
                    locationToWebView(entity.getHeadline().getLink());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the four "more" buttons by their view tag. 1 opens the consult square, behind a
     * one-time disclaimer; 2 opens health tips; 3 opens the goods page; 4 opens the custom
     * module's more link. Each tag must be a number, and other numbers do nothing.
     */
    public void More(View view) {
        int position = Integer.parseInt(view.getTag().toString());
        switch (position) {
            case 1:
                // 咨询广场
                Utils.recordPoint(this,"首页_咨询广场_点击咨询");
                // The relief flag is set once the user picks "不再提示" in the disclaimer from
                // initDialog. From then on, the square opens without the dialog.
                if (Constant.getSharedPreferencesValueByKeyBoolean(this, "relief")) {
                    ZhuGeMainUtil.getInstance().advisorySquareMoreZhuge(this);
                    Intent intent = new Intent(HomeMainActivity.this, DisplayActivity.class);
                    intent.putExtra("url", LCWebApplication.MAIN_URL + "ask");
                    startActivity(intent);
                } else {
                    initDialog("免责声明", "蓝卡网提供的所有信息仅供参考，不做个别诊断、用药和使用的根据;不能替代医生和其他医生人员的建议，如自行使用本网站资料发生偏差，本网站不承担任何法律责任。", null, LCWebApplication.MAIN_URL + "ask");
                }
                break;
            case 2:
                // 健康贴士
                Utils.recordPoint(this, "首页_健康贴士_查看更多");
                Intent intent = new Intent(HomeMainActivity.this, DisplayActivity.class);
                intent.putExtra("url", LCWebApplication.MAIN_URL + "healthtip");
                startActivity(intent);
                break;
            case 3:
                // 热卖区
                Utils.recordPoint(this,"首页_热卖区_查看更多");
                if (entity!=null) {
                    locationToWebView(entity.getShow_more_url());
                }
                break;
            case 4:
                // 自定义模块
                Utils.recordPoint(this,"首页_自定义模块_更多");
                if (entity!=null) {
                    locationToWebView(entity.getArticles().getMoreUrl());
                }
                break;
        }
    }

    /**
     * Form fields shared by the home and consult requests: user id, doctorId, stored role, rank,
     * doctor id, current city name and city code, plus the platform tag.
     */
    public AjaxParamsHeaders getParam() {
        Log.e("zalvevo", "cityName:" + LCWebApplication.userInfo.getCityName()+",code:"+Constant.getValue(this, "city_code"));
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("uid", Constant.getUserId(this));
        apd.put("doctorId",doctorId);
        apd.put("role", Constant.getValue(this, "user_role"));
        apd.put("rank", Constant.getValue(this, "rank"));
        apd.put("did", Constant.getValue(this, "id"));
        apd.put("city",LCWebApplication.userInfo.getCityName());
        apd.put("city_id_change", Constant.getValue(HomeMainActivity.this, "city_code"));
        apd.put("ysApp", "android");
        return apd;
    }

    /**
     * Main loader. It posts getParam to the home endpoint, caches the raw data and rebuilds every
     * section. Failures and parse errors show the no-network panel, and res other than 1 shows the
     * server message, then logs out when confirmed.
     */
    public void getDate() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.FIRST, getParam(), new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                sl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.VISIBLE);
                Tool.showToast(HomeMainActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    no_network.setVisibility(View.GONE);
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    Gson gson = new Gson();
                    if (jsonObject.getInt("res") == 1) {
                        String jsonObject1 = jsonObject.getString("data");
                        // The raw data string is cached before parsing, so the next launch can
                        // paint it through initCache even if applying it here fails halfway.
                        HomeCache.setCacheHomeData(HomeMainActivity.this, jsonObject1);
                        entity = gson.fromJson(jsonObject1, HomeEntity.class);
                        ArrayList<DoctorBean> list = entity.getDoctorlist().getList();
                        if (doctorAdapter == null) {
                            initRecycle(list);
                        } else {
                            doctorAdapter.setList(list);
                        }
                        doctorlist = list;
                        doctor_recycle.smoothScrollToPosition(getDoctorPosition(doctorlist));
                        if (list.size() > 3) {
                            hIndicator.setVisibility(View.VISIBLE);
                        } else {
                            hIndicator.setVisibility(View.GONE);
                        }
                        // 设置门诊大厅
                        if (!entity.getHall().isEmpty()) {
                            ll_outpatient_box.setVisibility(View.VISIBLE);
                            initVpAdapter(entity.getHall());
                        } else {
                            ll_outpatient_box.setVisibility(View.GONE);
                        }
                        // unsigned_user 1 makes the server-offered contract dialog appear right
                        // after the home data loads.
                        if (entity.getUnsigned_user()==1){
                            getContractDoctor();
                        }
                        ServiceSetting(entity.getServiceUrl());
                        // User and family doctor fields are stored before the doctor card is
                        // filled. onResume later rebuilds the card from these stored values.
                        Constant.updateUserInfo(entity.getUserinfo(), entity.getFamilyDoctor());
                        setFamilyValue(entity.getFamilyDoctor());
                        int len = entity.getMenu().size();
                        if (len > 0) {
                            ll_nine_menu.setVisibility(View.VISIBLE);
                            if (len > 8) {
                                menu_hIndicator.setVisibility(View.VISIBLE);
                            } else {
                                menu_hIndicator.setVisibility(View.GONE);
                            }
                            // Unlike initCache, the menu is always rebuilt here, so the layout
                            // manager choice follows the new entry count.
                            initMenu();
                        } else {
                            ll_nine_menu.setVisibility(View.GONE);
                        }
                        if (entity.getBanner().isEmpty()){
                            rl_banner_box.setVisibility(View.GONE);
                        }else {
                            txt_organization_name.setText(entity.getBanner().get(0).getText1());
                            txt_organization_tip.setText(entity.getBanner().get(0).getText2());
                            rl_banner_box.setVisibility(View.VISIBLE);
                            xbanner.setBannerData(entity.getBanner());
                        }
                        setHeadLineData(entity.getHeadline());
                        if (!entity.getConsult().isEmpty()) {
                            ll_consult_box.setVisibility(View.VISIBLE);
                            consult_listview.setAdapter(new consultAdapter(entity.getConsult(), HomeMainActivity.this));
                        } else {
                            ll_consult_box.setVisibility(View.GONE);
                        }
                        if (!entity.getGoods().isEmpty()) {
                            ll_mall_box.setVisibility(View.VISIBLE);
                            gv_shop.setAdapter(new ShopAdapter(entity.getGoods(), HomeMainActivity.this));
                        } else {
                            ll_mall_box.setVisibility(View.GONE);
                        }
                        if (!entity.getKnowledges().isEmpty()) {
                            ll_tips_box.setVisibility(View.VISIBLE);
                            tips_listview.setAdapter(new TipsAdapter(entity.getKnowledges(), HomeMainActivity.this));
                        } else {
                            ll_tips_box.setVisibility(View.GONE);
                        }
                        if (entity.getArticles()!=null&&!entity.getArticles().getList().isEmpty()){
                            ll_custom_box.setVisibility(View.VISIBLE);
                            txt_custom_title.setText(entity.getArticles().getTitle());
                            txt_custom_more.setText(entity.getArticles().getMoreText());
                            custom_listview.setAdapter(new CustomAdapter(entity.getArticles().getList(),HomeMainActivity.this));
                        }else {
                            ll_custom_box.setVisibility(View.GONE);
                        }
                        // A positive active_score_return opens the points dialog, and the number
                        // itself is passed as the dialog text.
                        int  active_score_return = entity.getUserinfo().getActive_score_return();
                        if (active_score_return>0){
                            showDialog(Constant.getUserId(HomeMainActivity.this),active_score_return+"");
                        }
                        // The self-contract prompt appears only when the payload offers it, no
                        // doctor id is stored, and the user hasn't chosen "不再提示" before. That
                        // choice stores selfcontract so the prompt stays hidden.
                        if (entity.getIs_selfcontract()==1&& Constant.getValue(HomeMainActivity.this,"id").isEmpty()&&!Constant.getSharedPreferencesValueByKeyBoolean(HomeMainActivity.this,"selfcontract")){
                            SelfDialog selfDialog = new SelfDialog(HomeMainActivity.this);
                            selfDialog.setTitle("温馨提示");
                            selfDialog.setMessage(entity.getSelfcontract_text());
                            selfDialog.setYesOnclickListener("马上签约", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    selfDialog.dismiss();
                                    startActivity(new Intent(HomeMainActivity.this,DisplayActivity.class).putExtra("url",entity.getSelfcontract_url()));
                                }
                            });
                            selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    Constant.editSharedPreferences("selfcontract",true,HomeMainActivity.this);
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.show();
                        }
                        // The activity dialog created in onCreate is reused, and is only filled
                        // and shown when it isn't already on screen.
                        if (entity.getIs_activity()==1&&dialog!=null&&!dialog.isShowing()){
                            dialog.setList(entity.getActivitylist());
                            dialog.show();
                        }
                        sl_box.setRefreshing(false);
                    }else{
                        sl_box.setRefreshing(false);
                        // The confirm button clears the login cache through LoginManager with a
                        // successful ResultEntity. The dialog can't be dismissed any other way, so
                        // the user must confirm.
                        activeDialog = new StandardDialog.Builder(HomeMainActivity.this)
                            .setConfirmButton("确定")
                            .setMessage(jsonObject.getString("msg"))
                            .setDialogListener(new StandardDialog.OnDialogClickListener() {
                                @Override
                                public void onConfirmClick(Dialog dialog) {
                                    activeDialog.dismiss();
                                    ResultEntity entity = new ResultEntity();
                                    entity.setCode(true);
                                    LoginManager.logoutClearCache(HomeMainActivity.this,entity);
                                }

                                @Override
                                public void onCancleClick(Dialog dialog) {

                                }

                            }).create();
                        activeDialog.setCancelable(false);
                        activeDialog.setCanceledOnTouchOutside(false);
                        if (!activeDialog.isShowing()) {
                            activeDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    sl_box.setRefreshing(false);
                    no_network.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    sl_box.setRefreshing(false);
                    no_network.setVisibility(View.VISIBLE);
                }
                // The loading dialog is closed at the end on every success path, including after
                // caught exceptions.
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Fills the package and paid-consult cards from the service list. An empty list hides the
     * package area entirely.
     */
    public void ServiceSetting(ArrayList<ServiceBean> list) {
        if (list.isEmpty()) {
            ll_package_box.setVisibility(View.GONE);
        } else {
            ll_package_box.setVisibility(View.VISIBLE);
            ServiceBean packageServiceBean = list.get(0);
            // The first entry drives the package card and the second, when there is one, the
            // paid-consult card; with a single entry the paid-consult card is hidden and empty.
            ll_consult_pay_box.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            ServiceBean serviceBean = list.size() > 1 ? list.get(1) : new ServiceBean();
            txt_meal_name.setText(packageServiceBean.getTitle());
            txt_meal_price.setText(packageServiceBean.getPrice());
            txt_consult_name.setText(serviceBean.getTitle());
            txt_consult_price.setText(serviceBean.getPrice());
            // A positive count shows the active background and accent colors. Zero or less shows
            // the grey "un" style, though the card stays clickable.
            if (packageServiceBean.getCount() > 0) {
                ll_sign_box.setBackgroundResource(R.drawable.icon_vip_signup);
                txt_meal_name.setTextColor(getResources().getColor(R.color.color_445ef5));
                txt_meal_price.setTextColor(getResources().getColor(R.color.color_445ef5));
            }else {
                ll_sign_box.setBackgroundResource(R.drawable.icon_paid_advisory_un);
                txt_meal_name.setTextColor(getResources().getColor(R.color.color_c0c4c8));
                txt_meal_price.setTextColor(getResources().getColor(R.color.color_c0c4c8));
            }
            // The listeners capture the beans chosen above, and an empty URL makes the tap do
            // nothing. With a single entry, the blank ServiceBean keeps the consult card inert.
            ll_sign_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(packageServiceBean.getUrl())) {
                        locationToWebView(packageServiceBean.getUrl());
                    }
                }
            });
            if (serviceBean.getCount() > 0){
                ll_consult_pay_box.setBackgroundResource(R.drawable.icon_paid_advisory);
                txt_consult_name.setTextColor(getResources().getColor(R.color.color_b47b00));
                txt_consult_price.setTextColor(getResources().getColor(R.color.color_b47b00));
            }else {
                ll_consult_pay_box.setBackgroundResource(R.drawable.icon_paid_advisory_un);
                txt_consult_name.setTextColor(getResources().getColor(R.color.color_c0c4c8));
                txt_consult_price.setTextColor(getResources().getColor(R.color.color_c0c4c8));
            }
            ll_consult_pay_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(serviceBean.getUrl())) {
                        locationToWebView(serviceBean.getUrl());
                    }
                }
            });
        }
    }

    /**
     * Builds the slide menu from entity, so entity must be set. Fewer than five entries use one
     * horizontal row; five or more use a horizontal grid of two rows. For example, six entries
     * make three columns of two.
     */
    public void initMenu(){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (entity.getMenu().size()<5){
            menu_recycle.setLayoutManager(linearLayoutManager);
        }else {
            menu_recycle.setLayoutManager(gridLayoutManager);
        }
        menu_hIndicator.bindRecyclerView(menu_recycle);
        slideMenuAdapter=new SlideMenuAdapter(this,entity.getMenu());
        slideMenuAdapter.setOnItemClickListener(new SlideMenuAdapter.OnItemClickListener() {
            @Override
            public void onMenuItemClick(MenuEntity _entity) {

                    try {
                        // Three menu labels record their own analytics events before navigation.
                        // "上传档案" opens the album flow, and every other entry goes to the shared
                        // nine-grid navigation helper.
                        if (_entity.getLink().equals("家庭空间")){
                            Utils.recordPoint(HomeMainActivity.this,"首页_家庭空间");
                        }
                        if (_entity.getLink().equals("我要就诊")){
                            Utils.recordPoint(HomeMainActivity.this,"首页_预约挂号");
                        }
                        if (_entity.getLink().equals("首页我的档案")){
                            Utils.recordPoint(HomeMainActivity.this,"首页_我的档案");
                        }
                        // 上传档案
                        if (_entity.getLink().equals("上传档案")){
                            openAlbum(null);
                        }else {
                            com.mitano.lancareweb.natives.util.Utils.nineSkip(_entity, HomeMainActivity._activity);
                        }
                    } catch (Exception e) {
                    }
            }
        });
        menu_recycle.setAdapter(slideMenuAdapter);
    }

    /**
     * 积分领取弹窗
     *
     * @param userId
     */
    public void showDialog(String userId,String window_text) {
        ScoreDialog mScoreDialog = new ScoreDialog(this);
        if (!StringUtils.isEmpty(window_text)){
            mScoreDialog.setMessage(window_text);
        }
        mScoreDialog.setYesOnclickListener("立即领取", new ScoreDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                receivePoints(userId);
                mScoreDialog.dismiss();
            }
        });
        // The no button gets an empty label, and tapping it only closes the dialog.
        mScoreDialog.setNoOnclickListener("", new ScoreDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mScoreDialog.dismiss();
            }
        });
        mScoreDialog.setCancelable(false);
        mScoreDialog.show();
    }
    /**
     * 积分领取
     *
     * @param userId
     */
    public void receivePoints(String userId) {
        // Claims the points for the given user. On res 1 the server's msg is shown, otherwise a
        // fixed failure toast. Errors are only printed.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        MyAsyncHttp.post(UrlManager.GET_SROCE_FOR_HOME_URL, params, true, 111, new JsonCallback() {
            @Override
            public void onResponse(org.json.JSONObject response, int tag) {
                // 解析返回数据
                ReceivePointsEntity mEntity = GsonUtil.getModle(response.toString(), ReceivePointsEntity.class);
                // 判断解析数据是否正常
                if (1==mEntity.getRes()) {
                    Toast.makeText(HomeMainActivity.this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // 领取失败
                    Toast.makeText(HomeMainActivity.this, "领取失败！请稍后再试~~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int tag) {
            }

            @Override
            public void onBefore(int tag) {
            }
        });
    }

    /**
     * An expired contract shows the no-doctor panel. Otherwise the card is filled from
     * familyDoctor, which must be non-null in that branch, with the avatar, department, name,
     * title, code, stars, button text and QR image.
     */
    public void setFamilyValue(DoctorBean familyDoctor) {

        if (Constant.isExpire()){
            ll_no_doctor.setVisibility(View.VISIBLE);
            ll_have_doctor.setVisibility(View.GONE);
        }else {
            ll_no_doctor.setVisibility(View.GONE);
            ll_have_doctor.setVisibility(View.VISIBLE);
            Glide.with(this).load(familyDoctor.getAvatar()).error(R.drawable.squer_img).transition(DrawableTransitionOptions.withCrossFade()
            ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(img_doctor_avatar);
            txt_consulting_department.setText(familyDoctor.getOffice() + " " + familyDoctor.getDoctor_department());
            txt_doctor_name.setText(familyDoctor.getFullname());
            txt_positional.setText(familyDoctor.getDoctor_positional());
            txt_doctor_code.setText(familyDoctor.getCode());
            txt_grade.setText(String.valueOf(familyDoctor.getStar_sum()));
            rb_star.setRating(familyDoctor.getStar_sum());
            txt_button_name.setText(familyDoctor.getLink_text());
            // The avatar opens the doctor's team page when the doctor has a link, and does nothing
            // when the link is empty.
            img_doctor_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.recordPoint(HomeMainActivity.this,"首页_查看团队");
                    if (!StringUtils.isEmpty(familyDoctor.getLink())) {
                        startActivity(new Intent(HomeMainActivity.this, DisplayActivity.class).putExtra("url", familyDoctor.getLink()));
                    }
                }
            });
            Glide.with(this).load(familyDoctor.getDoctor_qrcode()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL
            ).transition(DrawableTransitionOptions.withCrossFade(1000)).error(R.drawable.squer_img).placeholder(R.drawable.squer_img).into(img_contract_code);
            txt_code_name.setText(familyDoctor.getDoctor_qrcode_describe());
        }
    }

    /**
     * Opens the chat with the stored doctor id and name. isExecute's error, success and exception
     * callbacks all lead to the same chat, so its outcome doesn't change where the user goes.
     */
    public void GOIM(View view) {
        Utils.recordPoint(this,"首页_联系医生");
        final String id = Constant.getValue(HomeMainActivity.this, "id");
        final String name = Constant.getValue(HomeMainActivity.this, "fullname");
        LCWebApplication.getApp().isExecute(this, id, 1, new LCWebApplication.isDisplayFrom() {
            @Override
            public void error() {
                intoIm(id, name);
            }

            @Override
            public void success(boolean departmentName) {
                intoIm(id, name);
            }

            @Override
            public void exception(String str) {
                intoIm(id, name);
            }
        });
    }

    /**
     * An expired contract fetches the signable doctors and shows the contract dialog. Otherwise it
     * behaves like GOIM and also records the family doctor events.
     */
    public void GOSIGN(View view) {
        if (Constant.isExpire()){
            DialogUtil.getInstance().show(this,"数据请求中....");
            getContractDoctor();
        }else{
            final String id = Constant.getValue(HomeMainActivity.this, "id");
            final String name = Constant.getValue(HomeMainActivity.this, "fullname");
            LCWebApplication.getApp().isExecute(this, id, 1, new LCWebApplication.isDisplayFrom() {
                @Override
                public void error() {
                    intoIm(id, name);
                }

                @Override
                public void success(boolean departmentName) {
                    intoIm(id, name);
                }

                @Override
                public void exception(String str) {
                    intoIm(id, name);
                }
            });
            Utils.recordPoint(this,"家医");
            ZhuGeMainUtil.getInstance().docNameZhuGe(this,"签约");
        }
    }

    /**
     * Loads the user's group list and hands the whole response to MethodService for parsing. A res
     * other than 1 is only logged.
     */
    public void getGroupListDate() {
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("uid", Constant.getUserId(this));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GROUPLIST, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        MethodService.getInstance().parserGroupListJson(t.toString());
                    } else {
                        Log.e("HomeActivity", jsonObject.getString("msg") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the unread message count. crc is the MD5 of serial, user id and sign key joined in
     * that order. The badge total is the server's unreadnum plus the local group session count
     * from ChatDBAdapter.
     */
    private void MessageCountTask() {
        String url = UrlManager.MESSAGELIST;
        Map<String, String> params = new HashMap<>();
        String uid = Constant.getUserId(this);
        String serial = Constant.serial;
        String md5Str = StringUtil.md5(serial + uid + Constant.signkey);
        params.put("uid", uid);
        params.put("mobile", "");
        params.put("serial", serial);
        params.put("crc", md5Str);
        params.put("unreadnum", "1");
        MyAsyncHttp.post(url, params, true, 111, new JsonCallback() {
            @Override
            public void onResponse(org.json.JSONObject response, int tag) {
                Log.e("zalvevo", response.toString());
                try {
                    if (response.getInt("statusCode") == 1) {
                        int unreadnum = response.getInt("unreadnum");
                        int count = unreadnum + ChatDBAdapter.getInstance().getGroupSessionNumber(Constant.getUserId(LCWebApplication._context));
                        if (FrameActivity._activity != null) {
                            FrameActivity._activity.setIMMessageCount(count);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int tag) {
            }

            @Override
            public void onBefore(int tag) {
            }
        });
    }

    /**
     * Checks storage and camera access, then opens the multi-image picker. On Android 11 and
     * later, storage means all-files access granted in system settings; after granting it, the
     * user must tap again.
     */
    public void openAlbum(View view) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
            reqs = new String[]{Manifest.permission.CAMERA};
            if (!Environment.isExternalStorageManager()){
                SelfDialog selfDialog = new SelfDialog(this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:"+LCWebApplication.getApp().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return;
            }
        }else{
            // Below Android 11 both write storage and camera are needed. When judgePermission is
            // true for storage, only the explanation is shown and the method returns.
            reqs = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
            if (PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT<=Build.VERSION_CODES.R) {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
            com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
            return;
        }else {
            // checkMorePermissions returns the permissions from reqs still missing. An empty list
            // means everything is granted and the picker can open.
            List<String> list = PermissionUtils.checkMorePermissions(this,reqs);
            if (Utils.isHarmonyOs() && !list.isEmpty()&&com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(list)){
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, list.toArray(new String[list.size()]));
                return;
            }
            // The explanation dialog lists one row per missing permission. The request goes to the
            // parent activity only after the user taps its button.
            if (!list.isEmpty()){
                ArrayList<PermissionDialogBean> mlist = new ArrayList<>();
                if (list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)&& Build.VERSION.SDK_INT<=Build.VERSION_CODES.R) {
                    mlist.add(new PermissionDialogBean(R.drawable.storage_permission,"存储权限","存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
                }
                if (list.contains(Manifest.permission.CAMERA)){
                    mlist.add(new PermissionDialogBean(R.drawable.camera_permission,"相机权限","拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
                }
                PermissionDialog permissionDialog = new PermissionDialog(this ,mlist);
                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                    @Override
                    public void know() {
                        permissionDialog.dismiss();
                        PermissionUtils.requestMorePermissions(HomeMainActivity.this.getParent(), reqs , 0);
                    }
                });
                permissionDialog.show();
                return;
            }
        }
        // The picker gets the camera option, the 8-image limit and the selection mode, and starts
        // with SELECT_PICTURE, so its result lands in onActivityResult's picker branch.
        this.mSelectPath = new ArrayList<>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        if (mSelectPath != null && !mSelectPath.isEmpty()) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    // 蓝卡头条设置
    private void setHeadLineData(HeadLineEntity headline) {
        // A missing headline or an empty item list hides the headline strip. Otherwise it is shown
        // with up to two titles and the icon.
        if (headline == null || headline.getList().size() == 0) {
            home_head_line_layout.setVisibility(View.GONE);
        } else {
            home_head_line_layout.setVisibility(View.VISIBLE);
            // Index 0 fills the first line. The second line is filled from index 1 when the list
            // has one, and is left empty otherwise.
            if (!headline.getList().isEmpty()) {
                home_head_line_item_one.setText(headline.getList().get(0).getTitle());
                home_head_line_item_two.setText(headline.getList().size() > 1 ? headline.getList().get(1).getTitle() : "");
            }
            Glide.with(this).load(headline.getIcon()).error(R.drawable.squer_img).transition(DrawableTransitionOptions.withCrossFade()
            ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(img_head_line);
        }
    }

    /**
     * Disclaimer dialog. Both buttons open url in the web view; "不再提示" also stores relief as true
     * so More skips this dialog next time. Null or empty title, message or content are left unset.
     */
    private void initDialog( String title, String msg, String p_msg, final String url) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(msg)) {
            selfDialog.setMessage(msg);
        }
        if (!StringUtils.isEmpty(p_msg)) {
            selfDialog.setContent(p_msg);
        }
        selfDialog.setYesOnclickListener("我知道了",
            new SelfDialog.onYesOnclickListener() {

                @Override
                public void onYesClick() {
                    selfDialog.dismiss();
                    startActivity(new Intent(HomeMainActivity.this, DisplayActivity.class).putExtra("url", url));
                }
            });
        selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                Constant.editSharedPreferences("relief", true, HomeMainActivity.this);
                startActivity(new Intent(HomeMainActivity.this, DisplayActivity.class).putExtra("url", url));
                selfDialog.dismiss();
            }
        });
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    /**
     * On each return to the screen it handles a pending full reload, a city change and the doctor
     * card, then refreshes counters. Exceptions are swallowed so a bad stored value can't stop the
     * screen from resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            homePersent.onResume();
            // first_reload asks for one full reload. The flag is cleared first, then home and menu
            // are reloaded, and the method returns early, skipping the city, doctor card and
            // counter steps for this resume.
            if (Constant.getSharedPreferencesValueByKeyBoolean(this, "first_reload")) {
                Constant.editSharedPreferences("first_reload", false, LCWebApplication.getApp());
                DialogUtil.getInstance().show(this, "数据加载中...");
                getDate();
                getBottomMenu();
                return;
            }
            // isShowDialog only shows a loading dialog, clears itself and avoids opening a second
            // dialog. The requests that close it run elsewhere.
            if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isShowDialog")){
                Constant.editSharedPreferences("isShowDialog",false,this);
                if (!DialogUtil.getInstance().isShow()) {
                    DialogUtil.getInstance().show(this, "努力加载中...");
                }
            }
            if (LCWebApplication.userInfo != null) {
                if (LCWebApplication.userInfo.getCityName().isEmpty()) {
                    txt_city.setText("天津市");
                } else if (Constant.getSharedPreferencesValueByKeyBoolean(this, "from")) {
                    Constant.editSharedPreferences("from", false, this);
                    String city = LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName();
                    if (!txt_city.getText().toString().equals(city)) {
                        txt_city.setText(city);
                        DialogUtil.getInstance().show(this, "数据加载中...");
                        getDate();
                        getBottomMenu();
                        getWindowAd(Constant.getValue(this, "city_code"));
                    }
                }
            }else {
                txt_city.setText("天津市");
            }
            // A stored role of "0" always shows the no-doctor panel. Other roles use the expiry
            // check and fill the card from the stored doctor fields that getDate saved.
            if (Constant.getValue(HomeMainActivity.this, "user_role").equals("0")) {
                ll_no_doctor.setVisibility(View.VISIBLE);
                ll_have_doctor.setVisibility(View.GONE);
            }else {
                if (Constant.isExpire()){
                    ll_no_doctor.setVisibility(View.VISIBLE);
                    ll_have_doctor.setVisibility(View.GONE);
                }else {
                    ll_no_doctor.setVisibility(View.GONE);
                    ll_have_doctor.setVisibility(View.VISIBLE);
                    Glide.with(this).load(Constant.getValue(this, "avatar")).error(R.drawable.squer_img).transition(DrawableTransitionOptions.withCrossFade()
                    ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(img_doctor_avatar);
                    String office = Constant.getValue(this, "office");
                    String doctor_department = Constant.getValue(this, "doctor_department");
                    String fullname = Constant.getValue(this, "fullname");
                    String doctor_positional = Constant.getValue(this, "doctor_positional");
                    String code = Constant.getValue(this, "code");
                    float star_sum = Constant.getSharedPreferencesValueByKeyFloat(this, "star_sum");
                    String link_text = Constant.getValue(this, "link_text");
                    String link = Constant.getValue(this, "link");
                    txt_consulting_department.setText(office + " " + doctor_department);
                    txt_doctor_name.setText(fullname);
                    txt_positional.setText(doctor_positional);
                    txt_doctor_code.setText(code);
                    txt_grade.setText(String.valueOf(star_sum));
                    rb_star.setRating(star_sum);
                    txt_button_name.setText(link_text);
                    img_doctor_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.recordPoint(HomeMainActivity.this,"首页_查看团队");
                            if (!StringUtils.isEmpty(link)) {
                                startActivity(new Intent(HomeMainActivity.this, DisplayActivity.class).putExtra("url", link));
                            }
                        }
                    });
                    // Passing null makes showNewMessage count unread messages from the local
                    // database for the stored doctor.
                    showNewMessage(null);
                }
            }
            // In normal mode each resume refreshes the message badge, the consult list and the
            // notify configuration.
            if (Constant.getSharedPreferencesValueByKeyInt(this, "settingflag") != 2) {
                MessageCountTask();
                ConsultRefurbish();
                MethodService.getInstance().getNotifyConfig();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the located address and coordinates. A null location or city sends nothing, and the
     * server's reply is ignored.
     */
    public void locationInfo(BDLocation location){
        if (location==null||location.getCity()==null) return;
        FinalHttp http = new FinalHttp();
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("city",location.getCity());
        ajaxParams.put("province",location.getProvince());
        ajaxParams.put("district",location.getDistrict());
        ajaxParams.put("street",location.getStreet());
        ajaxParams.put("streetnumber",location.getStreetNumber());
        ajaxParams.put("addrstr",location.getAddrStr());
        ajaxParams.put("latitude", String.valueOf(location.getLatitude()));
        ajaxParams.put("longitude",String.valueOf(location.getLongitude()));
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        http.configTimeout(1000 * 20);
        http.post(UrlManager.RECORDPOSITION, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
            }
        });
    }

    /**
     * Full refresh, called from outside this class. It reloads group, home, menu and presenter
     * data, rechecks the pharmacy for the stored city code, logs in to the call SDK again and
     * refreshes push registration data.
     */
    public void refush() {
        DialogUtil.getInstance().show(this, "努力加载中...");
        getGroupListDate();
        getDate();
        getBottomMenu();
        homePersent.getNetWorkBWList();
        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener(){
            @Override
            public void isOpenListener(boolean isOpenPharmacy, List<EventBusShopBean> list) {
                Constant.editSharedPreferences("open_pharmacy",isOpenPharmacy,HomeMainActivity.this);
                Constant.updateLocationStatus(getApplicationContext(),null,null,Constant.getValue(HomeMainActivity.this, "city_code"),"true");
            }
            @Override
            public void isNetError(Throwable t, int strMsg, String errorMsg) {
                super.isNetError(t, strMsg, errorMsg);
                Constant.updateLocationStatus(getApplicationContext(),null,null,Constant.getValue(HomeMainActivity.this, "city_code"),"false");
            }
        });
        loginVcom();
        LCWebApplication.getApp().saveJiGuangPushData(false);
    }

    /**
     * The location client is stopped in both onStop and onDestroy, so a pending lookup doesn't
     * keep running while the screen is hidden.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        homePersent.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Shows the sign dialog, whose share button shares the title, content, image and links from
     * the given bean through ShareUtil.
     */
    public void showSignDialog(ShareBean data) {
        new SignDialog.Builder(this).setDialogListener(new SignDialog.OnSignClickListener() {
            @Override
            public void onShareClick(Dialog dialog) {
                ShareUtil.create(HomeMainActivity.this, data.getShare_title(), data.getShare_content(),
                    data.getImg_url(), data.getShare_titleUrl(), data.getShareUrl(), data.getShare_sitetUrl()).share();
            }
        }).create().show();
    }

    /**
     * Request 19 carries scanner results, routed by content. Other codes need RESULT_OK: the
     * camera and picker codes open the archive upload with the chosen paths, and code 18 with a
     * resultCode extra of 0 sends the frame activity to tab 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                try {
                    String resultUrl = bundle.getString("result");
                    Log.e("zalvevo", resultUrl);
                    if (resultUrl.contains("zalvevo_member_")){
                        // Every "zalvevo_member_" occurrence is removed and the rest is passed as
                        // the user id. For example, "zalvevo_member_1024" gives "1024".
                        startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op",2).putExtra("userId",resultUrl.replaceAll("zalvevo_member_","")));
                    }else if(tianyuScannerPay(resultUrl)){
                        //跳转到扫码支付页面
                        startActivity(new Intent(this, ScannerPayActivity.class).putExtra("url", resultUrl));
                    } else{
                        // Any other content is appended to the server's QR handler path. For
                        // example, "abc" becomes MAIN_URL + "qrcode/scan/url:abc".
                        resultUrl = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + resultUrl;
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", resultUrl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HomeMainActivity.this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
        }else {
            if (resultCode == RESULT_OK) {
                if (requestCode ==CASE_CAMERA){
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    startActivity(new Intent(HomeMainActivity.this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
                }else if (requestCode == SELECT_PICTURE) {
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // An empty selection opens nothing, so backing out of the picker has no
                    // effect.
                    if (!mSelectPath.isEmpty()) {
                        startActivity(new Intent(this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
                    }
                }else if (requestCode==18){
                    if (data.getIntExtra("resultCode",0)==0){
                        FrameActivity._activity.autoSkip(1);
                    }
                }
            }
        }
    }

    /**
     * 判断二维码内容是否为扫码支付码
     *
     * @param pagingData 二维码内容
     * @return 是则返回true,其他返回false
     * */
    private boolean tianyuScannerPay(String pagingData){
        try{
            // Needs "SP_" and "LK" somewhere in the text and at least four parts when split on
            // "_". For "SP_198681_1_LKx" the parts are SP, 198681, 1 and LKx: part 1 matches
            // "198681" and part 2 is "1", so it returns true.
            if (!StringUtils.isEmpty(pagingData)&&pagingData.indexOf("SP_")!=-1&&pagingData.indexOf("LK")!=-1){
                String[] params = pagingData.split("_");
                if (params!=null&&params.length>3){
                    String val_2 = params[1];
                    String val_3 = params[2];
                    if (!StringUtils.isEmpty(val_2)){
                        if ("198681".equals(val_2)){
                            if ("1".equals(val_3)){
                                if (!StringUtils.isEmpty(params[2])){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the UI thread because socket callbacks may arrive off it. It adjusts the frame badge
     * and, for the doctor's own session, the card badge. Exceptions are swallowed.
     */
    @Override
    public void handleSession(final SessionEntity session) {
        if (Constant.hasChatRoomFunction) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int unreadnum = session.getUnreadmsg();
                        // For chat type 5 with unread state 0, one message is not counted, the
                        // same adjustment showNewMessage makes.
                        if (session.getChatType() == 5 && session.getUnreadState() == 0) {
                            unreadnum--;
                        }
                        // A positive count raises the frame badge by one per event, not by
                        // unreadnum. Zero or less resets it.
                        if (unreadnum > 0) {
                            if (FrameActivity._activity != null) {
                                int i = FrameActivity._activity.getIMMessageCount();
                                FrameActivity._activity.setIMMessageCount(i + 1);
                            }
                        } else {
                            if (FrameActivity._activity != null) {
                                FrameActivity._activity.setIMMessageCount(0);
                            }
                        }
                        String doctor_id = Constant.getValue(HomeMainActivity.this, "id");
                        if (session.getSessionId().equals(doctor_id)) {
                            showNewMessage(session);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Shows the unread count for the family doctor's chat. It does nothing for role 0 or when
     * mealleftday is "0". A non-numeric stored role throws NumberFormatException, which the
     * callers' try blocks catch.
     */
    private void showNewMessage(SessionEntity session) {
        int role = Integer.parseInt(Constant.getValue(HomeMainActivity.this, "user_role"));
        if (role == 0 || Constant.getValue(HomeMainActivity.this, "mealleftday").equals("0")) {
            return;
        }
        String doctor_id = Constant.getValue(HomeMainActivity.this, "id");
        int unreadnum = 0;
        // A type-5 session supplies its own count less one. Otherwise the count comes from the
        // local database for the stored doctor id, and stays 0 when no id is stored.
        if (session != null && session.getChatType() == 5) {
            unreadnum = session.getUnreadmsg() - 1;
        } else if (!TextUtils.isEmpty(doctor_id)) {
            unreadnum = ChatDBAdapter.getInstance().getSessionNumberByUserId(Constant.getUserId(this), doctor_id);
        }
        // The badge view is looked up again when the field is null, so a call before initView
        // still finds it.
        if (txt_count == null) {
            txt_count = findViewById(R.id.txt_count);
        }
        if (txt_count != null) {
            if (unreadnum > 0) {
                txt_count.setVisibility(View.VISIBLE);
                txt_count.setText(unreadnum + "");
            } else {
                txt_count.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Checks the server for a newer version and closes the loading dialog whatever the reply.
     * Mustup 1 always opens the upgrade screen; mustup 0 opens it only when versionName differs
     * from the stored versioncode value.
     */
    public void updateVersion(){
        HttpHelper.getJsonService().getVersionInfo("android", String.valueOf(Tool.getAppVersionCode(this))).enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                DialogUtil.getInstance().close();
                if(response.isSuccessful()){
                    VersionInfo version = response.body();
                    if(version != null && version.getRes() == 1 ){
                        if(version.getMustup() == 1){
                            startActivity(new Intent(HomeMainActivity.this, MultiModeUpgradeActivity.class).putExtra("version",version));
                        }else if(version.getMustup() == 0 && !version.getVersionName().equals(Constant.getSharedPreferencesValueByKeyString(HomeMainActivity.this,"versioncode"))){
                            startActivity(new Intent(HomeMainActivity.this, MultiModeUpgradeActivity.class).putExtra("version",version));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Fetches the count of new activities. A positive count sets Constant.isNewActivity and the
     * discovery badge on the frame activity; zero or less clears the flag.
     */
    private void processus_look(){
        Map<String, String> params = new HashMap<>();
        params.put("uid", Constant.getUserId(this));
        MyAsyncHttp.post(UrlManager.PROCESSUS_LOOK, params, true, 111, new JsonCallback() {
            @Override
            public void onResponse(org.json.JSONObject response, int tag) {
                Log.e("zalvevo",response.toString());
                try {
                    if (response.getInt("res")==1) {
                        int data = response.getInt("data");
                        if (data>0){
                            Constant.isNewActivity = true;
                            if (FrameActivity._activity!=null){
                                FrameActivity._activity.setDiscoreyCount(data);
                            }
                        }else{
                            Constant.isNewActivity = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Exception e, int tag) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int tag) {
            }

            @Override
            public void onBefore(int tag) {
            }
        });
    }

    /**
     * Sets isexist to 2 on the first hall group whose id matches. VpAdapter reads the same bean
     * objects, so the next tap on that page goes through the notice dialog instead of opening the
     * chat directly.
     */
    public void setHallDislog(String groupId) {
        if (entity != null && !entity.getHall().isEmpty()) {
            Iterator<OutpatientBean> iterator = entity.getHall().iterator();
            while (iterator.hasNext()) {
                OutpatientBean bean = iterator.next();
                if (bean.getGroupid().equals(groupId)) {
                    bean.setIsexist(2);
                    return;
                }
            }
        }
    }

    /**
     * Logs in to the call SDK with the stored full name and user id, then registers this screen
     * for its events, such as onSendSmsToLogoutUserEvent.
     */
    private void loginVcom(){
        VcomCallManager.getInstance().loginSDK(Constant.getValue(this,"full_name"), Constant.getValue(this,"user_id"));
        VcomCallManager.getInstance().setCallEventListener(this);
    }

    @Override
    public void onHasPermission() {

    }

    /**
     * Waits one second before showing the explanation for permissions that were denied
     * permanently.
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(HomeMainActivity.this, permission);
            }
        },1000);
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    /**
     * Refreshes only the consult list, using the same parameters as getDate. It doesn't change the
     * consult box's visibility, and errors are swallowed.
     */
    public void ConsultRefurbish() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.ASKHOME, getParam(), new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        ArrayList<ConsultEntity> mylist = gson.fromJson(data, new TypeToken<ArrayList<ConsultEntity>>() {
                        }.getType());
                        if (consult_listview != null) {
                            consult_listview.setAdapter(new consultAdapter(mylist, HomeMainActivity.this));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches the call SDK signature for the current user and passes it to loginTUICall on res 1.
     * It also closes the loading dialog when a reply arrives.
     */
    public void getUserSig(){
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders apd = new AjaxParamsHeaders();
        apd.put("userid", Constant.getUserId(this));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETUSERSIG, apd, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    DialogUtil.getInstance().close();
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    org.json.JSONObject jsonObject = new org.json.JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        String UserSig = jsonObject.getJSONObject("data").getString("UserSig");
                        loginTUICall(UserSig);
                    }
                } catch (JSONException e) {}
            }
        });
    }

    /**
     * Logs in to TUI with the user id and signature. After a successful login it sets the display
     * name, which defaults to "(未填写)" when empty, and the avatar URL built from MAIN_URL,
     * "i/avatars/" and the stored head image, then enables the float window and incoming banner.
     */
    public void loginTUICall(String UserSig){
        String userId = Constant.getUserId(this);
        String userName = StringUtils.isEmpty(Constant.getValue(this, "full_name"))?"(未填写)": Constant.getValue(this, "full_name");
        String userAvatar = LCWebApplication.MAIN_URL+"i/avatars/"+Constant.getValue(this, "head_img");
        // SDKAppID
        TUILogin.login(this, 0, userId, UserSig, new TUICallback() {
            @Override
            public void onSuccess() {
                TUICallKit.createInstance(HomeMainActivity.this).setSelfInfo(userName, userAvatar,
                        new TUICommonDefine.Callback() {
                            @Override
                            public void onSuccess() {
                                Log.e("baoshan","TUICall setSelfInfo onSuccess");
                            }
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                Log.e("baoshan","TUICall setSelfInfo onError:"+errorMessage);
                            }
                        });
                TUICallKit.createInstance(HomeMainActivity.this).enableFloatWindow(true);
                TUICallKit.createInstance(HomeMainActivity.this).enableIncomingBanner(true);
                Log.e("baoshan","TUICall login onSuccess");
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e("baoshan","TUICall login onError:"+errorMessage);
            }
        });
    }

    /**
     * Called by the call SDK when the called user is logged out. It posts both ids to the server;
     * the reply is only parsed after the cookie sync.
     */
    @Override
    public void onSendSmsToLogoutUserEvent(String targetId, String selfId) {
        Log.i("HomeDoctorActivity", "onSendSmsToLogoutUserEvent: targetId = " + targetId + " selfId = " + selfId);
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("selfId",selfId);
        ajaxParams.put("targetId",targetId);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.SENDSMSTOCALLEDPARTY, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
            }
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    new org.json.JSONObject(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

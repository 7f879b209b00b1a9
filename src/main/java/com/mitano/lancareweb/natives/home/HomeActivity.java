/*
 * Drives the app's home dashboard: it gets a location fix, posts the home and menu requests, and
 * spreads the parsed HomeEntity over a banner pager, a four-tile menu grid, list adapters and the
 * family-doctor card. Network callbacks, the location listener and the chat session listener all
 * write into shared fields (entity, bannerInfo, the static _menu and _mineList lists,
 * SharedPreferences values stored through Constant), and onResume later rebuilds visibility from
 * those stored values. onCreate must run setContentView, initView and initLocationOption before
 * getLocation starts the client, because that listener fires getDate and needs the views. onStart
 * schedules banner auto-scrolling on a background executor that posts to a main-thread Handler,
 * and onStop shuts it down. Chat updates come in through handleSession, which moves all view work
 * onto the UI thread.
 */
package com.mitano.lancareweb.natives.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.bean.ShareBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.ActivityDialog;
import com.mitano.lancareweb.dialog.ScoreDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.SignDialog;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.TestActivity;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.doctor.MemberListActivity;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.ConsultEntity;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
import com.mitano.lancareweb.natives.entity.GoodsEntity;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.ReceivePointsEntity;
import com.mitano.lancareweb.natives.entity.SecretConsultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.TipsEntity;
import com.mitano.lancareweb.natives.entity.TopicEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.home.HomeMvp.HomeModelCase;
import com.mitano.lancareweb.natives.home.HomeMvp.HomePersent;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.membersystem.bean.EventSignBean;
import com.mitano.lancareweb.natives.mine.MessageActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.service.PlayerMusicService;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.mitano.lancareweb.util.ZhuGeUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MyGrideView;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * handleSession is the SessionChangeListener callback that WebSocketService calls after onCreate
 * registers this activity; it wraps every view change in runOnUiThread, so it does not depend on
 * the calling thread.
 */
public class HomeActivity extends BaseActivity implements SessionChangeListener {


    /**
     * Views of the latest-instant-message card; handler fills them from a HANDLER_LOAD message and
     * showLastNewMessage resets them when there is no session.
     */
    RelativeLayout ll_reply;
    RelativeLayout id_content_ly;
    TextView txt_content, txt_time, txt_ask_title;


    /**
     * Holds the sign-status request from checkSign; each onResume replaces it with a new call.
     */
    private Call<HttpResult<ShareBean>> resultCall;
    /**
     * Static handle to the running home screen, assigned in onCreate; onDestroy checks it before
     * pausing Glide requests.
     */
    public static HomeActivity _activity;
    /**
     * Shared ImageLoader singleton; onCreate must call init on it before any displayImage call in
     * this class or its adapters runs.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    MyGrideView gv_menu;
    MineListView tips_listview, consult_listview, mine_consult_listview, topic_listview;
    LinearLayout dot_box;
    MyGrideView shop_gv;
    RelativeLayout rl_have_doctor;
    public ImageView img_message;
    CircularImage img_doctor_avatar, image_doctor;
    public ImageView img_no_doctor;
    ViewPager vp_middle;
    LinearLayout dot_box_middle, rl_middle, ll_banner_box;
    public ImageView activity_banner_img;
    public ImageView new_activity;
    AnimateFirstDisplayListener display;
    /**
     * options shows a square placeholder, options_user shows the default head for avatars, and
     * options_round also rounds corners by 7 px for the tips list; all three cache in memory and
     * on disk.
     */
    DisplayImageOptions options, options_user, options_round;
    LinearLayout ll_zixun, ll_tieshi, ll_shangcheng, ll_mine_zixun, ll_menu, ll_two_part, ll_four_part,
            ll_huati, ll_zhuanjia;
    ScrollView sl_main;
    public TextView txt_city, txt_doctor_name, txt_about, txt_meal_name, txt_family_doctor_name;
    TextView txt_count;
    /**
     * Index of the banner page to show; ScrollTask advances it on the executor thread and
     * LoginPageChangeListener sets it on swipes, both inside synchronized (vp_middle), and handler
     * reads it on the main thread.
     */
    int currentItems = 0;
    /**
     * Static menu list that other screens can read; each menu response replaces it with the
     * server's list, padded with blank entries to a multiple of four.
     */
    public static ArrayList<MenuEntity> _menu = new ArrayList<MenuEntity>();
    /**
     * Static list of the user's own entries; each menu response replaces it with the server's "my"
     * list.
     */
    public static ArrayList<MenuEntity> _mineList = new ArrayList<MenuEntity>();
    /**
     * One ImageView per banner, built by SetLoginViewPager; it stays null until the first home
     * response, and ScrollTask checks for that.
     */
    private List<ImageView> LoginImageViews;
    /**
     * Dot views kept in step with LoginImageViews by index, so the page listener can recolour the
     * dot that matches each page.
     */
    private List<View> Logindots;
    /**
     * Baidu location client; created in onCreate, configured by initLocationOption, started by
     * getLocation, loginRefush and onStart, and stopped after each fix and in onStop and
     * onDestroy.
     */
    LocationClient mLocationClient;
    MenuAdapter menuAdapter;
    private HomePersent homePersent;

    SwipeRefreshLayout sl_box;
    private TextView home_head_line_item1, home_head_line_item2;
    private View home_head_line_layout;
    FrameLayout no_network;
    private TextView txt_talk_doctor;

    //拍照 或者 选择图片资源
    private File tempFile;
    /**
     * Request codes for onActivityResult: SELECT_PICTURE (0) comes back from openAlbum and
     * CASE_CAMERA from a camera pick; the class also uses 1 for the city picker, 18 for menu
     * screens and 19 for the scanner.
     */
    private static int SELECT_PICTURE = 0, CASE_CAMERA = 1988;

    /**
     * Paths returned under the "select_result" extra; onActivityResult stores them here and hands
     * them to UploadArchivesActivity.
     */
    public ArrayList<String> mSelectPath = new ArrayList<String>();
    ActivityDialog dialog;

    /**
     * Passed to MultiImageSelectorActivity as select_count_mode, together with maxNum as
     * max_select_count, so the picker allows up to four images at once.
     */
    int selectedMode = 1;// 0为单选 1 为多选
    int maxNum = 4;// 最大选择数量

    /**
     * Created as a field, so the no-argument Handler binds to the thread that builds the activity,
     * which is the main thread; background code such as ScrollTask can therefore post here to
     * change views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD:

                    String title = msg.getData().getString("title");
                    String content = msg.getData().getString("content");
                    String time = msg.getData().getString("time");
                    String id = msg.getData().getString("id");
                    String name = msg.getData().getString("name");
                    int sessiontype = msg.getData().getInt("sessiontype");
                    // Members never see this card: rank "member" hides ll_reply and any other rank
                    // shows it, the same rule that onResume and showLastNewMessage apply.
                    String rank = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
                    if (rank.equals("member"))  //member
                    {
                        ll_reply.setVisibility(View.GONE);
                    } else {
                        ll_reply.setVisibility(View.VISIBLE);
                    }
                    txt_ask_title.setText(title);
                    txt_content.setText(content);
                    txt_time.setText(time);
                    break;
                case HANDLER_CHANGEPIC:
                    // ScrollTask has already advanced currentItems under the lock; this step only
                    // applies it, so the ViewPager is changed on the main thread.
                    vp_middle.setCurrentItem(currentItems);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Both message codes are private final ints with constant initializers, so they count as
     * compile-time constants and can serve as case labels above, even though they are declared
     * after the handler.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_CHANGEPIC = 2;

    String imagePath;
    /**
     * A new executor is made in each onStart and shut down in onStop, so banner scrolling runs
     * only while the screen is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Set in onStop to whether the location client was running when it was stopped, so onStart
     * restarts it only in that case and resets the flag.
     */
    private boolean locationStopped = false;
    boolean isPermissions = false;

    /**
     * Copied from each home response's is_owncontracttest field.
     */
    private int is_owncontracttest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        // The activity popup dialog is made once and reused; both the home response and
        // checkActivity check isShowing before filling and showing it again.
        dialog = new ActivityDialog(this);
        // Registers for EventBus so reload receives EventSignBean on the main thread; onDestroy
        // unregisters first.
        EventBus.getDefault().register(this);
        // The client is built from the application context; initLocationOption and getLocation
        // below assume this assignment has run.
        try {
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {

        }
        initLocationOption();
        HomeModelCase hmc = new HomeModelCase();
        homePersent = new HomePersent(this, hmc);
        homePersent.getNetWorkBWList();

        // This loading dialog is closed by whichever callback finishes first: setHttp, on success
        // or failure, or updateVersion.
        DialogUtil.getInstance().show(this, "努力加载中...");
        // Default ImageLoader configuration; it must come before initView and the adapters, which
        // call displayImage.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();
        options_user = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head).showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true).build();
        options_round = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img)
                .displayer(new RoundedBitmapDisplayer(7)).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        display = new AnimateFirstDisplayListener();
        // _activity is set before initView and before any network callback can fire.
        _activity = this;
        initView();
        // A pull-to-refresh gesture reloads both home requests and the group list; setHttp's
        // callbacks turn the spinner off again.
        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getDate();
                getGroupListDate();
            }
        });
        // While a finger drags the banner, the SwipeRefreshLayout is disabled so a sideways drag
        // is not taken as a pull-down; UP or CANCEL enables it again. Returning false leaves the
        // ViewPager to handle the touch itself.
        vp_middle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        HomeActivity.this.sl_box.setEnabled(false); // 不执行子view的swipe动作
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HomeActivity.this.sl_box.setEnabled(true);
                        break;
                }

                return false;
            }
        });

        // The no-network overlay acts as a retry button, repeating the same two loads that a
        // pull-to-refresh does.
        no_network.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().show(HomeActivity.this, "请求数据，稍后...");
                getDate();
                getGroupListDate();
            }
        });
        // Start-up loads: the group list now; home data only after getLocation's listener gets a
        // fix or fails; then a count of unseen activities.
        getGroupListDate();
        getLocation();

        processus_look();


        //判定是否可以启动即时聊天通讯功能
        if (Constant.hasChatRoomFunction) {
            // When the chat feature flag is on, the websocket is opened with the stored user id
            // and full name, and a service is started for the mute audio the existing comment
            // mentions.
            String full_name = Constant.getValue(getApplicationContext(), "full_name");
            String uid = Constant.getValue(getApplicationContext(), "user_id");
            WebSocketService.getChartWebSocket(uid, full_name).open_websocket(full_name, uid);
            WebSocketService.getChartWebSocket(uid, full_name).addSessionListener(this);
            //播放静音
            startPlayMusicService();
        }

        // Registers this activity again through getChartWebSocket with empty arguments; this line
        // runs whether or not the chat flag is set.
        WebSocketService.getChartWebSocket("", "").addSessionListener(this);

        //发送App更新更新请求
        updateVersion();

        // Sends the stored user id, name, mobile, level and family doctor name to the ZhuGeUtil
        // analytics helper.
        ZhuGeUtil.getInstance().distinguishUser(this,
                Constant.getValue(getApplicationContext(), "user_id"),//用户ID
                Constant.getValue(getApplicationContext(), "full_name"),//用户名字
                Constant.getValue(getApplicationContext(), "mobile"),//用户电话
                Constant.getValue(getApplicationContext(), "level"),//level
                Constant.getValue(getApplicationContext(), "family_doctor_name")//family_doctor_name
        );
    }

    /**
     * 刷新群组
     */
    public void getGroupListDate() {
        // Posts the user id with the stored cookie and user-agent headers and a 20 000 ms (20 s)
        // timeout; on res 1 the raw JSON goes to MethodService.parserGroupListJson, any other res
        // value is only logged, and network failures are ignored.
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(this));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GROUPLIST, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager for
                    // MAIN_URL, so web pages opened later share the session; an empty one leaves
                    // the stored cookie as it is.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        MethodService.getInstance().parserGroupListJson(t.toString());
                    } else {
                        Log.e("HomeActivity", "" + jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Spins the given view one full turn, from 0 to 360 degrees, over 500 ms.
     */
    public void rotateyAnimRun(View view) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
                .setDuration(500)
                .start();
    }

    /**
     * Before the fix arrives, the city is set to the default 天津市 and its status is stored with an
     * empty code, so getParam already has a city if the fix never comes; the listener handles one
     * fix, then stops the client.
     */
    public void getLocation() {

        LCWebApplication.userInfo.setCityName("天津市");
        Constant.updateLocationStatus(getApplicationContext(), "天津市", "false", "", "false");
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A missing location or city clears city_code, still loads home data with the
                // default city, stops the client and shows a "location failed" toast.
                if (location == null || location.getCity() == null) {
                    Constant.editSharedPreferences("city_code", "", getApplicationContext());
                    getDate();
                    mLocationClient.stop();
                    Toast.makeText(HomeActivity.this, "定位失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Drops the last character of the city name before looking up its code, e.g. "天津市"
                // becomes "天津"; the full name is kept later for display.
                final String currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                final String code = Tool.getCityCode(HomeActivity.this, currentCity);
                // When no code matches the located city, the default city is kept and stored with
                // located status "false" and an empty code; city_code is then saved as "" below.
                if (code.equals("")) {
                    LCWebApplication.userInfo.setCityName("天津市");
                    Constant.updateLocationStatus(getApplicationContext(), "天津市", "false", "", "false");
                } else {
                    Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "false");
                    // Checks whether the pharmacy is open for the found code; the fourth
                    // updateLocationStatus argument becomes "true" after an answer and "false" on
                    // a network error, and open_pharmacy stores the answer.
                    PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                        @Override
                        public void isOpenListener(boolean isOpen, final List<EventBusShopBean> shopList) {
                            Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                            Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "true");
                        }

                        @Override
                        public void isNetError(Throwable t, int errorNo, String strMsg) {
                            super.isNetError(t, errorNo, strMsg);
                            Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "false");
                        }
                    });
                    // userInfo keeps the full located name with its last character, while
                    // currentCity, stored as the location status, has it removed.
                    LCWebApplication.userInfo.setCityName(location.getCity());
                }
                // Names longer than five characters are cut to five plus "...": a seven-character
                // name shows its first five characters followed by "...".
                txt_city.setText(
                        LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName());

                // Saves coordinates, code and full city name, then loads home data for the new
                // city; stopping the client makes this a one-shot fix until start is called again.
                saveLatLng(location.getLatitude(), location.getLongitude());
                Constant.editSharedPreferences("city_code", code, getApplicationContext());
                Constant.editSharedPreferences("current_city_name", location.getCity(), getApplicationContext());
                getDate();
                mLocationClient.stop();
            }
        });
        mLocationClient.start();

    }


    /**
     * Wraps the coordinates in a LocationBean and stores it under "location_info" through
     * Constant.put.
     */
    private void saveLatLng(double lat, double lng) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(lat);
        locationBean.setLongitude(lng);
        Constant.put(this, "location_info", locationBean);

    }

    /**
     * Reloads home data for whatever city name userInfo now holds, with a loading dialog that
     * setHttp closes.
     */
    public void changeCity() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        getDate();

    }

    /**
     * Configures the client before getLocation starts it: GPS on, bd09ll coordinates,
     * high-accuracy mode and address type "all", so a fix carries the city name that getLocation
     * reads.
     */
    public void initLocationOption() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps

        option.setCoorType("bd09ll"); // 设置坐标类型

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setAddrType("all");// 设置返回的地址信息类型

        mLocationClient.setLocOption(option);
    }

    /**
     * 我的
     *
     * @param v
     */
    public void Mine(View v) {
        // Opens the "mine" screen.
        startActivity(new Intent(HomeActivity.this, MineActivity.class));
    }

    /**
     * 上传我的档案  选择相册中的
     *
     * @param v
     */
    public void openAlbum(View v) {

        // mSelectPath is reset to an empty list before the picker starts; the picked paths come
        // back under SELECT_PICTURE and are forwarded in onActivityResult.
        mSelectPath = new ArrayList<String>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera  是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // max select image amount   最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // select mode  选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // default select images (support array list) 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /**
     * 获取数据
     */
    public void getDate() {
        // Sends two posts with the same parameters: src "home" goes to UrlManager.HOME and fills
        // the banners, lists and user card, while a null src goes to UrlManager.HOME_MENU and
        // fills the menu grid. The two responses can arrive in either order.
        AjaxParamsHeaders params = getParam();
        setHttp(params, "home");
        setHttp(params, null);
    }

    /**
     * Builds the request body from stored preferences plus userInfo's city name; city_id_change
     * carries the code that getLocation saved, which is "" when the city was not matched.
     */
    public AjaxParamsHeaders getParam() {
        AjaxParamsHeaders customParams = new AjaxParamsHeaders();
        customParams.put("uid", Constant.getUserId(this));
        customParams.put("role", Constant.getValue(this, "user_role"));
        customParams.put("rank", Constant.getValue(this, "rank"));
        customParams.put("vip", Constant.getValue(this, "vip"));
        customParams.put("did", Constant.getValue(this, "family_doctor_id"));
        customParams.put("city", LCWebApplication.userInfo.getCityName());
        customParams.put("temp", "1");
        customParams.put("src", Constant.getMd5Src(this));
        customParams.put("city_id_change", Constant.getValue(this, "city_code"));
        customParams.put("ysApp", "android");
        customParams.put("isnew", "1");
        return customParams;
    }

    /**
     * Last HomeEntity parsed by either response; the banner and sign-prompt click listeners read
     * it when tapped, so a later response changes what they open.
     */
    HomeEntity entity = null;

    /**
     * Posts with cookie, user-agent and HTTP_LANCAREAPP_AGENT headers and a 20 s timeout; src
     * decides both the URL and which part of the screen the success branch fills.
     */
    public void setHttp(AjaxParamsHeaders params, final String src) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        // A null or empty src selects HOME_MENU; any other value selects HOME.
        fh.post(TextUtils.isEmpty(src) ? UrlManager.HOME_MENU : UrlManager.HOME, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the spinner stops, the dialog closes and the no-network
                        // overlay appears until a later success hides it.
                        sl_box.setRefreshing(false);
                        DialogUtil.getInstance().close();
                        no_network.setVisibility(View.VISIBLE);
                        Tool.showToast(HomeActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.e("finalHttp", "==onSuccess");
                        super.onSuccess(t);
                        // Any HTTP success hides the overlay before parsing; a JSON parse error
                        // below shows it again.
                        no_network.setVisibility(View.GONE);
                        try {
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            }
                            String responeStr = t.toString();
                            JSONObject jsonObject = new JSONObject(responeStr);
                            Gson gson = new Gson();
                            // res 1 fills the screen, res 2 shows a non-cancellable dialog with
                            // the server's message whose OK button opens login, and any other
                            // value does nothing beyond closing the loading dialog.
                            int res = jsonObject.getInt("res");
                            if (res == 1) {
                                entity = gson.fromJson(jsonObject.getString("data"),HomeEntity.class);
                                if (TextUtils.isEmpty(src)) {
                                    // Pads the menu to a multiple of four: 5 items give 5 % 4 = 1,
                                    // so 4 - 1 = 3 blanks make 8; 8 items give 0, so 4 - 4 = 0
                                    // blanks; an empty list also gets 0.
                                    int length = 4 - (entity.getMenu().size() % 4 == 0 ? 4 : (entity.getMenu().size() % 4));
                                    _menu.clear();
                                    // _menu now points at the response's own list, so the blank
                                    // entries below are appended to the list held by entity.
                                    _menu = entity.getMenu();
                                    if(_mineList==null){_mineList = new ArrayList<MenuEntity>();}
                                    _mineList.clear();
                                    _mineList=entity.getMy();
                                    for (int i = 0; i < length; i++) {
                                        MenuEntity _entity = new MenuEntity();
                                        _menu.add(_entity);
                                    }
                                    // A new adapter is made for each menu response; getIsShowDot
                                    // and onResume refresh it through the menuAdapter field.
                                    menuAdapter = new MenuAdapter(_menu);
                                    gv_menu.setAdapter(menuAdapter);
                                } else {
                                    // Keeps the headline list for openHeadLine, which reads its
                                    // first title for analytics.
                                    bannerInfo = entity.getFont_banner();
                                    // updateUserInfo must run before the checks further down,
                                    // because the sign prompt reads family_doctor_id and rank from
                                    // the preferences it writes.
                                    updateUserInfo(entity.getUserinfo());
                                    SetLoginViewPager(entity.getBanner());
                                    consult_listview.setAdapter(new consultAdapter(entity.getConsult()));
                                    tips_listview.setAdapter(new TipsAdapter(entity.getKnowledges()));
                                    shop_gv.setAdapter(new ShopAdapter(entity.getGoods()));

                                    // Only the first activity entry is shown: its image fills the
                                    // banner and a tap opens its link.
                                    if (entity.getActivity() != null && entity.getActivity().size() > 0) {
                                        ll_banner_box.setVisibility(View.VISIBLE);
                                        imageLoader.displayImage(entity.getActivity().get(0).getImg(), activity_banner_img,
                                                options, display);
                                        activity_banner_img.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                                                        .putExtra("url", entity.getActivity().get(0).getLink()));
                                            }
                                        });
                                    } else {
                                        ll_banner_box.setVisibility(View.GONE);
                                    }
                                    // Hides the topic section, stores the cookie, stops the
                                    // refresh spinner and scrolls the page back to the top.
                                    ll_huati.setVisibility(View.GONE);
                                    no_network.setVisibility(View.GONE);
                                    Tool.updateCookieValue(HomeActivity.this);
                                    sl_box.setRefreshing(false);
                                    sl_main.smoothScrollTo(0, 0);

                                    is_owncontracttest = entity.getIs_owncontracttest();

                                    // A positive active_score_return opens the points dialog with
                                    // that number, e.g. 20 shows "20"; its claim button calls
                                    // receivePoints for the current user.
                                    int active_score_return = entity.getUserinfo().getActive_score_return();
                                    if (active_score_return > 0) {
                                        showDialog(Constant.getUserId(HomeActivity.this), active_score_return + "");
                                    }
                                    //线上签约提示框
                                    if (entity.getIs_selfcontract() == 1
                                            && Constant.getValue(HomeActivity.this, "family_doctor_id").equals("")
                                            && !Constant.getSharedPreferencesValueByKeyBoolean(HomeActivity.this, "selfcontract")
                                            && Constant.getValue(HomeActivity.this, "rank").equals("member")) {
                                        // The online-signing prompt appears only when the server
                                        // flag is 1, no family doctor id is stored, the user has
                                        // not chosen "don't show again" and the rank is member;
                                        // "马上签约" opens the signing URL.
                                        final SelfDialog selfDialog = new SelfDialog(HomeActivity.this);
                                        selfDialog.setTitle("温馨提示");
                                        selfDialog.setMessage(entity.getSelfcontract_text());
                                        selfDialog.setYesOnclickListener("马上签约", new SelfDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                selfDialog.dismiss();
                                                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).
                                                        putExtra("url", entity.getSelfcontract_url()));
                                            }
                                        });
                                        selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {
                                            @Override
                                            public void onNoClick() {
                                                // Setting "selfcontract" true makes the condition
                                                // above false on every later response.
                                                Constant.editSharedPreferences("selfcontract", true, HomeActivity.this);
                                                selfDialog.dismiss();
                                            }
                                        });
                                        selfDialog.show();
                                    }

                                    //首页活动弹框
                                    if (entity.getIs_activity() == 1 && dialog != null && !dialog.isShowing()) {
                                        // The home popup is shown only when the server flag is 1
                                        // and the shared dialog is not already on screen, so a
                                        // refresh cannot stack a second copy.
                                        dialog.setList(entity.getActivitylist());
                                        dialog.show();
                                    }
                                    // Refreshes the headline strip and asks the server again
                                    // whether the menu dots should show.
                                    setHeadLineData(entity.getFont_banner());
                                    getIsShowDot();
                                }
                            } else if (res == 2) {
                                // res 2 sends the user to login; the dialog cannot be cancelled,
                                // so OK is the only way out.
                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this,
                                        R.style.Theme_DeviceDefault_Dialog);
                                builder.setTitle("提示");
                                builder.setMessage(jsonObject.getString("msg"));
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(HomeActivity.this, LoginAndRegisterActivity.class));
                                    }
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            // A JSON error is handled like a network failure: spinner off, dialog
                            // closed, overlay shown.
                            e.printStackTrace();
                            sl_box.setRefreshing(false);
                            DialogUtil.getInstance().close();
                            no_network.setVisibility(View.VISIBLE);
                        }
                        // Runs after every success path, including res 2 and parse errors, so the
                        // loading dialog never stays open after a response.
                        DialogUtil.getInstance().close();
                    }
                });
    }

    public void updateUserInfo(User user) {
        // role defaults to 2 when the server sends no role, and a non-numeric role such as "abc"
        // also falls back to 2 through the catch.
        int role = 2;
        HashMap param = new HashMap();
        param.put("user_id", user.getId());
        param.put("vip", user.getVip());
        if (user.getRole() != null) {
            try {
                role = Integer.parseInt(user.getRole());
            } catch (NumberFormatException e) {
                role = 2;
            }
        }
        // Only roles 0 and 1 are stored as given; any other number, e.g. "3", is stored as "2", so
        // onResume always finds 0, 1 or 2 in user_role after an update.
        if (role == 0) {
            param.put("user_role", user.getRole());
        } else {
            if (role == 1) {
                param.put("user_role", user.getRole());
            } else {
                param.put("user_role", "2");
            }
        }
        param.put("rank", user.getRank());
        param.put("user_name", user.getUserName());
        param.put("full_name", user.getFullName());
        param.put("head_img", user.getAvatar());
        param.put("user_pass", user.getPassword());
        param.put("second_pass", user.getIpassword());
        param.put("totleday", user.getTotleday());
        param.put("family_doctor_avatar", user.getFamily_doctor_avatar());
        param.put("family_doctor_name", user.getFamily_doctor_name());
        param.put("family_doctor_link", user.getFamily_doctor_link());
        param.put("family_doctor_id", user.getFamily_doctor_id());
        param.put("mealtitle", user.getMealtitle());
        param.put("mealleftday", user.getMealleftday());

        param.put("gender", user.getGender());
        param.put("level", user.getLevel());

        param.put("province_name", user.getProvinceName());
        param.put("city_name", user.getCityName());
        param.put("are_name", user.getAreName());
        param.put("street_name", user.getStreetName());
        param.put("mobile", user.getMobile());
        param.put("is_auth", user.getVerified());
        param.put("is_reg_doctor", user.getIs_reg_doctor());
        // All fields are written in one editSharedPreferences call, then the same User is handed
        // to BaseInitActivity.UserInfo.
        Constant.editSharedPreferences(param, this);
        BaseInitActivity.UserInfo.setUser(user);
        // mealleftday "0" shows the no-doctor card with its default text; any other value shows
        // the doctor's avatar from MAIN_URL + "i/avatars/" + file name and a "家医:" name label.
        if (Constant.getValue(this, "mealleftday").equals("0")) {
            rl_have_doctor.setVisibility(View.GONE);
            img_no_doctor.setVisibility(View.VISIBLE);
            txt_family_doctor_name.setText("我的医生");
            txt_meal_name.setText("在线咨询专业可靠");
            txt_talk_doctor.setVisibility(View.GONE);
            txt_meal_name.setVisibility(View.VISIBLE);
        } else {
            rl_have_doctor.setVisibility(View.VISIBLE);
            img_no_doctor.setVisibility(View.GONE);
            imageLoader.displayImage(
                    LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "family_doctor_avatar"),
                    img_doctor_avatar, options_user, display);
            txt_family_doctor_name.setText("家医:" + Constant.getValue(this, "family_doctor_name"));
            txt_talk_doctor.setVisibility(View.VISIBLE);
            txt_meal_name.setVisibility(View.GONE);
        }
    }


    /**
     * 专家
     *
     * @param result
     */
    public void doctor(final DoctorEntity result) {
        // Binds an expert to the expert card; a tap opens the expert's link in DisplayActivity,
        // the same as changeDoctorTask does with its result.
        imageLoader.displayImage(result.getAvatar(), image_doctor, options, display);
        txt_doctor_name.setText(result.getFullname());
        txt_about.setText(result.getAbout_me());
        image_doctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                        .putExtra("url", result.getLink()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Request 19 is the QR scanner: member codes open the QR screen, pay codes open
        // ScannerPayActivity, and anything else opens the server's scan page.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Any exception here, such as missing extras, shows the "unsupported QR code"
                // toast instead of crashing.
                try {
                    String content = bundle.getString("result");
                    Log.e("zalvevo", content);
                    // Member codes open the QR screen with the prefix removed;
                    // "zalvevo_member_123" becomes "123".
                    if (content.contains("zalvevo_member_")) {
                        startActivity(new Intent(HomeActivity.this, MineQrCoderActivity.class)
                                .putExtra("op", 2).putExtra("userId", content.replaceAll("zalvevo_member_", "")));
                    } else {
                        if (tianyuScannerPay(content)) {
                            startActivity(new Intent(HomeActivity.this, ScannerPayActivity.class)
                                    .putExtra("url", content));
                        } else {
                            // Other codes are wrapped into MAIN_URL + "qrcode/scan/url:" +
                            // content, so the server decides what to show in DisplayActivity.
                            content = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + content;
                            startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                                    .putExtra("url", content));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // Every non-scanner branch needs RESULT_OK; a cancelled picker or menu screen changes
            // nothing here.
            if (resultCode == RESULT_OK) {
                if (requestCode == CASE_CAMERA) {
                    // A camera result forwards the paths without checking the size; the album
                    // branch below opens the upload screen only when at least one path came back.
                    mSelectPath = data.getStringArrayListExtra("select_result");

                    startActivity(new Intent(HomeActivity.this, UploadArchivesActivity.class)
                            .putStringArrayListExtra("array", mSelectPath));
                } else if (requestCode == SELECT_PICTURE) {

                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath.size() > 0) {
                        startActivity(new Intent(HomeActivity.this, UploadArchivesActivity.class)
                                .putStringArrayListExtra("array", mSelectPath));
                    }

                } else if (requestCode == 18) {
                    // A missing "resultCode" extra reads as 0, so it also triggers FrameActivity's
                    // autoSkip(1).
                    if (data.getIntExtra("resultCode", 0) == 0) {
                        FrameActivity._activity.autoSkip(1);
                    }
                }

            }
        }
    }


    // 判断是否为天御医疗扫码支付的二维码
    private boolean tianyuScannerPay(String msg) {
        // Needs "SP_" and "LK" in the text and more than three parts after splitting on "_":
        // "SP_198681_1_LK9" splits into ["SP","198681","1","LK9"], the second part matches the
        // fixed code and the third is "1", so it returns true.
        try {
            if (!StringUtils.isEmpty(msg) && msg.indexOf("SP_") != -1 && msg.indexOf("LK") != -1) {
                String[] msgs = msg.split("_");
                if (msgs != null && msgs.length > 3) {
                    String spStr = msgs[1];
                    String hosCode = msgs[2];

                    if (!StringUtils.isEmpty(spStr) && "198681".equals(spStr) && "1".equals(hosCode) && !StringUtils.isEmpty(msgs[2])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while checking is printed and the method returns false, so the scan
            // falls through to the server scan URL.
            e.printStackTrace();
        }
        return false;
    }

    public void go(View v) {
        // Each clickable view carries its case number as a string tag; a tag that is not an
        // integer makes parseInt throw NumberFormatException.
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case 1:
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "dashboard/tab:member"));
                break;
            case 2:

                //事件统计----------我的档案(点击)
                ZhuGeMainUtil.getInstance().myArchivesZhuge(this);
                MyArchivesActivity.start(this);
                break;
            case 3:
                MyTreatmentActivity.start(this);
                break;
            case 4:
                DialogUtil.getInstance().show(this, "数据加载中...");
                String[] locationStatus = Constant.getLocationStatus(getApplicationContext());
                final String locCityName = locationStatus[0];
                Logger.i("go " + new Gson().toJson(locationStatus));
                // A second location-status value of 0 means the city must be chosen first, so the
                // city picker opens with request code 1 and no pharmacy request is sent.
                if (Integer.valueOf(locationStatus[1]) == 0) {
                    DialogUtil.getInstance().close();
                    startActivityForResult(new Intent(this, CityActivity.class), 1);
                } else {
                    // Otherwise the pharmacy check runs for the stored city's code: members in a
                    // city with an open pharmacy go to PharmacyMainActivity, and everyone else
                    // goes to MyPrescriptionActivity.
                    final String code = Tool.getCityCode(this, locCityName);
                    PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                        @Override
                        public void isOpenListener(boolean isOpen, final List<EventBusShopBean> shopList) {
                            DialogUtil.getInstance().close();
                            Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                            Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "true");
                            if (isOpen && Constant.getValue(HomeActivity.this, "rank").equals("member")) {//member
                                Utils.recordPoint(HomeActivity.this, "智能药房-我要开药进入");

                                Intent intent = new Intent();
                                intent.setClass(HomeActivity.this, PharmacyMainActivity.class);
                                startActivity(intent);
                            }else {
                                MyPrescriptionActivity.start(HomeActivity.this);
                            }
                        }

                        @Override
                        public void isNetError(Throwable t, int errorNo, String strMsg) {
                            super.isNetError(t, errorNo, strMsg);
                            DialogUtil.getInstance().close();
                            Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "false");
                            Toast.makeText(HomeActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case 8:
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "settings/score/tab:payscore"));
                break;
            case 9:
                //签约我的医生
                startActivity(new Intent(this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op", 1));
                break;
            case 10:
                // Without meal days the user is sent to the sign-service page; otherwise a chat
                // opens with the stored family doctor's id and name.
                if (Constant.getValue(this, "mealleftday").equals("0")) {
                    startActivity(new Intent(this, DisplayActivity.class)
                            .putExtra("url", LCWebApplication.MAIN_URL + "sign_service"));
                    //事件统计----------医生未签约
                    ZhuGeMainUtil.getInstance().docNameZhuGe(this, "未签约");
                } else {
                    String uid = Constant.getValue(this, "family_doctor_id");
                    String userName = Constant.getValue(this, "family_doctor_name");
                    Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                    //记录最近查看模块
                    Utils.recordPoint(this, "家医");
                    //事件统计----------医生签约
                    ZhuGeMainUtil.getInstance().docNameZhuGe(this, "签约");
                }
                break;
            case 11:
                startActivity(new Intent(this, MemberListActivity.class));
                break;
            case 12:
                //会员数据
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url",
                                LCWebApplication.MAIN_URL + "settings/examination/point_api_id:" + UsersActionStatisticsEnum.findKeyByName("首页-会员数据")));
                break;
            case 13:
                //我的卡券
                startActivity(new Intent(this, ReceiveFrameActivity.class));
                break;
            case 14:
                //疾病知识库
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url",
                                LCWebApplication.MAIN_URL + "disease/point_api_id:" + UsersActionStatisticsEnum.findKeyByName("首页-疾病知识库")));
                break;
            case 15:
                // Request code 18 means a returned resultCode extra of 0 triggers
                // FrameActivity.autoSkip(1) in onActivityResult.
                startActivityForResult(new Intent(this,AllMenuActivity.class),18);
                break;
            case 16:
                startActivity(new Intent(this, TestActivity.class));
                break;
            case 17:
                //消息
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case 18:
                startActivity(new Intent(this, AppointmentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one archive file as a multipart post with the stored account, password and user id,
     * with doc_id and photo_id both "0"; the loading dialog closes in either callback.
     */
    public void takePhotoUpload(File f) {
        DialogUtil.getInstance().show(this, "上传中...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        try {
            ajaxParams.put("title", "");
            ajaxParams.put("username", Constant.getValue(this, "account"));
            ajaxParams.put("password", Constant.getValue(this, "user_pass"));
            ajaxParams.put("uid", Constant.getUserId(this));
            ajaxParams.put("doc_id", "0");
            ajaxParams.put("photo_id", "0");
            // If the file cannot be read, FileNotFoundException is only printed and the request is
            // still sent without the image.
            ajaxParams.put("img", f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.UPLOADOC, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(HomeActivity.this, strMsg == null ? "上传失败!" : strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // getString turns a numeric res into text, so both 1 and "1" count as success;
                    // any other value shows the failure toast.
                    if (jsonObject.getString("res").equalsIgnoreCase("1")) {
                        Tool.showToast(HomeActivity.this, "上传成功!");
                    } else {
                        Tool.showToast(HomeActivity.this, "上传失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void initView() {

        // Must run after setContentView, since every lookup goes into the inflated home layout.
        tips_listview = (MineListView) findViewById(R.id.tips_listview);
        gv_menu = (MyGrideView) findViewById(R.id.gv_menu);
        dot_box_middle = (LinearLayout) findViewById(R.id.dot_box_middle);
        sl_main = (ScrollView) findViewById(R.id.sl_main);
        txt_city = (TextView) findViewById(R.id.txt_city);
        rl_middle = (LinearLayout) findViewById(R.id.rl_middle);
        ll_banner_box = (LinearLayout) findViewById(R.id.ll_banner_box);
        rl_have_doctor = (RelativeLayout) findViewById(R.id.rl_have_doctor);
        img_no_doctor = (ImageView) findViewById(R.id.img_no_doctor);
        activity_banner_img = (ImageView) findViewById(R.id.activity_banner_img);
        vp_middle = (ViewPager) findViewById(R.id.vp_moddle);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        ll_mine_zixun = (LinearLayout) findViewById(R.id.ll_mine_zixun);
        ll_four_part = (LinearLayout) findViewById(R.id.ll_four_part);
        ll_two_part = (LinearLayout) findViewById(R.id.ll_two_part);
        image_doctor = (CircularImage) findViewById(R.id.image_doctor);
        img_doctor_avatar = (CircularImage) findViewById(R.id.img_doctor_avatar);
        consult_listview = (MineListView) findViewById(R.id.consult_listview);
        topic_listview = (MineListView) findViewById(R.id.topic_listview);
        mine_consult_listview = (MineListView) findViewById(R.id.mine_consult_listview);
        shop_gv = (MyGrideView) findViewById(R.id.shop_gv);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_tieshi = (LinearLayout) findViewById(R.id.ll_tieshi);
        ll_shangcheng = (LinearLayout) findViewById(R.id.ll_shangcheng);
        ll_huati = (LinearLayout) findViewById(R.id.ll_huati);
        ll_zhuanjia = (LinearLayout) findViewById(R.id.ll_zhuanjia);
        txt_meal_name = (TextView) findViewById(R.id.txt_meal_name);
        txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
        txt_about = (TextView) findViewById(R.id.txt_about);

        txt_family_doctor_name = (TextView) findViewById(R.id.txt_family_doctor_name);
        home_head_line_layout = findViewById(R.id.home_head_line_layout);
        home_head_line_item1 = (TextView) findViewById(R.id.home_head_line_item1);
        home_head_line_item2 = (TextView) findViewById(R.id.home_head_line_item2);

        txt_talk_doctor = (TextView) findViewById(R.id.txt_talk_doctor);

        sl_box = (SwipeRefreshLayout) findViewById(R.id.sl_box);
        no_network = (FrameLayout) findViewById(R.id.no_network);
        // The height is width * 22 / 64 in integer math: a 1080 px width gives
        // 23760 / 64 = 371 px.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Tool.getDisplay(this).getWidth() * 22 / 64);
        // The activity banner below gets the same width * 22 / 64 height, so both banners keep the
        // same aspect ratio.
        vp_middle.setLayoutParams(rl_params);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Tool.getDisplay(this).getWidth() * 22 / 64);
        activity_banner_img.setLayoutParams(params);
        new_activity = (ImageView) findViewById(R.id.new_activity);
        img_message = (ImageView) findViewById(R.id.img_message);
        ll_reply = (RelativeLayout) findViewById(R.id.ll_reply);
        id_content_ly = (RelativeLayout) findViewById(R.id.id_content_ly);
        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到即时消息列表页
                startActivity(new Intent(HomeActivity.this, ChatSessionActivity.class).putExtra("title", "即时消息"));
            }
        });
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_ask_title = (TextView) findViewById(R.id.txt_ask_title);

    }

    /**
     * 换一个专家
     *
     * @param v
     */
    public void change(View v) {
        // The expert fetch runs on AsyncTask's background thread, and its result is bound on the
        // main thread.
        new changeDoctorTask().execute();
    }

    class changeDoctorTask extends AsyncTask<String, String, DoctorEntity> {
        @Override
        protected DoctorEntity doInBackground(String... params) {
            // MethodService.getHomeChange is called directly with this activity as context, off
            // the main thread.
            return MethodService.getHomeChange(HomeActivity.this);
        }

        @Override
        protected void onPostExecute(final DoctorEntity result) {
            super.onPostExecute(result);
            // Binds the new expert the same way doctor() does, replacing the card's click target
            // with the new link.
            imageLoader.displayImage(result.getAvatar(), image_doctor, options, display);
            txt_doctor_name.setText(result.getFullname());
            txt_about.setText(result.getAbout_me());
            image_doctor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", result.getLink()));
                }
            });
        }
    }

    /**
     * 查看全部医生
     *
     * @param v
     */
    public void more(View v) {
        // Opens the full experts page at MAIN_URL + "experts".
        startActivity(new Intent(this, DisplayActivity.class)
                .putExtra("url", LCWebApplication.MAIN_URL + "experts"));

    }

    @Override
    public void handleSession(SessionEntity session) {
        // Ignored unless the chat feature flag is on; all view work below runs through
        // runOnUiThread.
        if (Constant.hasChatRoomFunction) {
            final SessionEntity e = session;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int unreadmsg = e.getUnreadmsg();
                    // A command message (chat type 5) still marked unread counts one less:
                    // unreadmsg 1 becomes 0 and falls through to the local session count.
                    if (e.getChatType() == 5 && e.getUnreadState() == 0) {//如果命令消息直接右边小黄点为命令条数减一
                        unreadmsg = unreadmsg - 1;
                    }
                    if (unreadmsg > 0) {
                        img_message.setBackgroundResource(R.drawable.message_have_icon);
                    } else {
                        // With no unread messages in this session, the message icon still shows
                        // the dot when the local chat database has any sessions for the user.
                        int sessionNumber = ChatDBAdapter.getInstance()
                                .getSessionNumber(Constant.getUserId(LCWebApplication._context));
                        if (Constant.hasChatRoomFunction && sessionNumber > 0) {
                            img_message.setBackgroundResource(R.drawable.message_have_icon);
                        } else {
                            img_message.setBackgroundResource(R.drawable.message_icon);
                        }
                    }

                    String family_doctor_id = Constant.getValue(HomeActivity.this, "family_doctor_id");
                    // 命令消息时显示最近一条会话
                    if (e.getChatType() == 5) {
                        // A command message is not shown itself; the card shows the newest stored
                        // session for the user instead.
                        SessionEntity lastSession = ChatDBAdapter.getInstance().getLastSession(Constant.getUserId(HomeActivity.this));
                        showLastNewMessage(Constant.getUserId(LCWebApplication._context), lastSession);
                    } else {
                        showLastNewMessage(Constant.getUserId(LCWebApplication._context), e);
                    }
                    // Only updates from the family doctor's session refresh the red count next to
                    // the doctor card.
                    if (e.getSessionId().equals(family_doctor_id)) {
                        showNewMessage(e);
                    }
                }
            });
        }
    }


    /**
     * Full reload: loading dialog, group list, both home requests, the presenter's list request
     * and the pharmacy status for the stored city code, which is written back into the location
     * status.
     */
    public void refush() {
        DialogUtil.getInstance().show(this, "努力加载中...");
        getGroupListDate();
        getDate();
        homePersent.getNetWorkBWList();

        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen, final List<EventBusShopBean> shopList) {
                Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                Constant.updateLocationStatus(getApplicationContext(), null, null, Constant.getValue(HomeActivity.this, "city_code"), "true");
            }

            @Override
            public void isNetError(Throwable t, int errorNo, String strMsg) {
                super.isNetError(t, errorNo, strMsg);
                Constant.updateLocationStatus(getApplicationContext(), null, null, Constant.getValue(HomeActivity.this, "city_code"), "false");
            }
        });
    }

    public void loginRefush() {
        DialogUtil.getInstance().show(this, "努力加载中...");
        // Starting the client again makes getLocation's listener, registered once in onCreate,
        // fetch a fix and then call getDate.
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered first, so reload cannot run once teardown has begun.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        super.onDestroy();
        // The presenter is told to tear down after super.onDestroy.
        homePersent.onDestroy();

        try {
            // Pausing Glide requests is wrapped in try so any exception from Glide here does not
            // escape onDestroy.
            if (_activity != null) Glide.with(this).pauseRequests();
        } catch (Exception e) {

        }

    }

    private void SetLoginViewPager(ArrayList<BannerEntity> result) {
        // Both lists are rebuilt and the dot container is emptied, so a refresh replaces the old
        // banners instead of adding to them.
        LoginImageViews = new ArrayList<ImageView>();
        Logindots = new ArrayList<View>();
        dot_box_middle.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!result.get(position).getLink().equals("") && !result.get(position).getLink().equals("http://")) {
                        ZhuGeMainUtil.getInstance().bannerZhuGe(HomeActivity.this, result.get(position).getTitle(), result.get(position).getLink(), position);
                        startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                                .putExtra("url", result.get(position).getLink()));
                    }
                }
            });
            // Banner images load from MAIN_URL + "i/adverts/" + file name, through Glide with the
            // application context and the square placeholder on loading and on error.
            String url = LCWebApplication.MAIN_URL + "i/adverts/" + result.get(i).getImg();
            Glide.with(getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.squer_img)
                    .error(R.drawable.squer_img)
                    .into(iv);
            LoginImageViews.add(iv);
            LinearLayout dot = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dot_view_layout, null);
            ImageView img = (ImageView) dot.findViewById(R.id.dot_view);
            // The first dot starts blue, to match LoginPageChangeListener's oldPosition of 0.
            if (i == 0) {
                img.setBackgroundResource(R.drawable.blue_dot);
            }
            Logindots.add(img);
            dot_box_middle.addView(dot);
        }
        // A new adapter and page listener are set on every home response, so the listener's
        // oldPosition starts again at 0.
        vp_middle.setAdapter(new LoginMyAdapter(LoginImageViews));
        vp_middle.setOnPageChangeListener(new LoginPageChangeListener());
    }

    /**
     * goWap
     *
     * @param v
     */
    public void goPage(View v) {
        // Uses the same string-tag scheme as go(), with its own case numbers.
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case 1:

                // The question square opens directly once the disclaimer has been accepted
                // ("relief" stored true); otherwise initDialog shows the disclaimer first.
                if (Constant.getSharedPreferencesValueByKeyBoolean(this, "relief")) {
                    //事件统计----------咨询广场
                    ZhuGeMainUtil.getInstance().advisorySquareMoreZhuge(this);

                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", LCWebApplication.MAIN_URL + "ask"));
                } else {
                    initDialog("免责声明", "蓝卡网提供的所有信息仅供参考，不做个别诊断、用药和使用的根据;不能替代医生和其他医生人员的建议，如自行使用本网站资料发生偏差，本网站不承担任何法律责任。", null);
                }
                break;
            case 2:
                //事件统计----------更多健康小贴士
                ZhuGeMainUtil.getInstance().healthMoreZhuge(this);
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "healthtip"));
                break;
            case 3:
                // Case 3 does not open a screen; it switches FrameActivity's tab to the shop.
                FrameActivity._activity.selectTab(R.id.radio_shop);
                break;
            case 4:
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "posts"));
                break;
            case 5:
                // Case 5 builds the URL from the stored family doctor link plus "/tab:asks".
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra(
                        "url",
                        Constant.getValue(this, "family_doctor_link") + "/tab:asks"));
                break;
            default:
                break;
        }

    }

    /**
     * 弹窗
     *
     * @param tips
     */
    private void initDialog(String title, String message, String tips) {
        // Only non-empty title, message and tips are set, so the SelfDialog keeps its own defaults
        // for any that are empty.
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title))
            selfDialog.setTitle(title);
        if (!StringUtils.isEmpty(message))
            selfDialog.setMessage(message);
        if (!StringUtils.isEmpty(tips))
            selfDialog.setContent(tips);
        selfDialog.setYesOnclickListener("我知道了", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "asks"));
            }
        });
        selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // "不再提示" stores relief true, so goPage case 1 skips this dialog from then on; both
                // buttons still open the asks page.
                Constant.editSharedPreferences("relief", true, HomeActivity.this);
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + "asks"));
                selfDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so the user must press one of its two buttons.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    @Override
    protected void onStart() {
        // The first scroll comes 1 s after onStart and then every 10 s; the executor's single
        // thread runs ScrollTask.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，每10秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
        // The client is restarted only when onStop stopped it while it was running; the flag is
        // cleared first.
        if (locationStopped) {
            locationStopped = false;
            mLocationClient.start();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // shutdown stops further scheduled runs; the next onStart makes a new executor.
        scheduledExecutorService.shutdown();
        // Records whether the client was running before stopping it, so a finished one-shot fix is
        // not restarted by onStart.
        locationStopped = mLocationClient.isStarted();
        mLocationClient.stop();
        super.onStop();
    }

    private class ScrollTask implements Runnable {
        public void run() {
            // Locks on the ViewPager object, the same lock LoginPageChangeListener uses when it
            // writes currentItems.
            synchronized (vp_middle) {
                System.out.println("currentItems: " + currentItems);
                // 轮播图尚未加载时跳过，避免定时任务因异常被取消
                if (LoginImageViews == null || LoginImageViews.isEmpty()) {
                    return;
                }
                // Wraps around the banner count: with 3 banners the index goes 0, 1, 2, 0; the
                // page change itself happens in handler.
                currentItems = (currentItems + 1) % LoginImageViews.size();
                Message message = new Message();
                message.what = HANDLER_CHANGEPIC;
                handler.sendMessage(message);
            }
        }
    }

    private class LoginMyAdapter extends PagerAdapter {
        /**
         * Pages are the prebuilt ImageViews from SetLoginViewPager; no views are made here.
         */
        private List<ImageView> _arrayImageView;

        public LoginMyAdapter(List<ImageView> arrayImageView) {
            this._arrayImageView = arrayImageView;
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, so identity decides whether a view
            // belongs to a page.
            return view == object;
        }

        /**
         * Removes the page view from the pager when the pager lets that page go.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = null;
            // Adds the prebuilt view at this position to the pager; any exception is printed and
            // the view, possibly null, is returned.
            try {
                view = _arrayImageView.get(position);
                ((ViewPager) container).addView(_arrayImageView.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returns no saved state, so the pager keeps no page state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    /**
     * Behaves exactly like LoginMyAdapter: prebuilt ImageViews, identity keys, add on instantiate
     * and remove on destroy.
     */
    private class MyAdapter extends PagerAdapter {
        private List<ImageView> _arrayImageView;

        public MyAdapter(List<ImageView> arrayImageView) {
            this._arrayImageView = arrayImageView;
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = null;
            try {
                view = _arrayImageView.get(position);
                ((ViewPager) container).addView(_arrayImageView.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the blue dot, starting at 0 to match SetLoginViewPager's first dot.
         */
        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            // Writing under the same lock as ScrollTask means auto-scrolling continues from the
            // page the user swiped to.
            synchronized (vp_middle) {
                currentItems = position;
            }
            // Greys the previous dot and colours the new one, so exactly one dot stays blue.
            Logindots.get(oldPosition).setBackgroundResource(R.drawable.gray_dot);
            Logindots.get(position).setBackgroundResource(R.drawable.blue_dot);
            oldPosition = position;
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         * positionOffset: Value from [0, 1) indicating the offset from the page at position.
         * positionOffsetPixels: Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         * state: The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is resumed first, then the one-shot "isShowDialog" flag is cleared and, if
        // it was set, the loading dialog is shown unless one is already up.
        homePersent.onResume();

        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isShowDialog")) {
            Constant.editSharedPreferences("isShowDialog", false, this);
            if (!DialogUtil.getInstance().isShow()) {
                DialogUtil.getInstance().show(this, "努力加载中...");
            }
        }

        // Refreshes the unread icon and the menu dot state on every resume.
        MessageCountTask();

        getIsShowDot();

        // Logged-in users get the middle sections; members see the menu grid and four-part block,
        // and everyone else sees the two-part block and the latest chat card.
        if (Constant.IsLogin(this)) {
            String rank = Constant.getSharedPreferencesValueByKeyString(this, "rank");
            if (rank.equals("member")) //member
            {
                gv_menu.setVisibility(View.VISIBLE);
                ll_four_part.setVisibility(View.VISIBLE);
                ll_two_part.setVisibility(View.GONE);
                // user_role as stored by updateUserInfo: 0 always gets the no-doctor card; other
                // roles get the doctor card unless mealleftday is "0".
                int user_role = Integer.parseInt(Constant.getValue(this, "user_role"));
                if (user_role == 0) {
                    rl_have_doctor.setVisibility(View.GONE);
                    img_no_doctor.setVisibility(View.VISIBLE);
                    txt_family_doctor_name.setText("我的医生");
                    txt_meal_name.setText("在线咨询专业可靠");
                    txt_talk_doctor.setVisibility(View.GONE);
                    txt_meal_name.setVisibility(View.VISIBLE);

                } else {
                    String meal_leftday = Constant.getValue(this, "mealleftday");
                    if (meal_leftday.equals("0")) {
                        rl_have_doctor.setVisibility(View.GONE);
                        img_no_doctor.setVisibility(View.VISIBLE);
                        txt_talk_doctor.setVisibility(View.GONE);
                        txt_meal_name.setVisibility(View.VISIBLE);
                    } else {
                        // txt_count is looked up here and again in showNewMessage when still null;
                        // showNewMessage(null) then counts the family doctor's unread messages
                        // from the local database.
                        txt_count = (TextView) findViewById(R.id.txt_count);
                        rl_have_doctor.setVisibility(View.VISIBLE);
                        img_no_doctor.setVisibility(View.GONE);
                        imageLoader.displayImage(
                                LCWebApplication.MAIN_URL + "i/avatars/"
                                        + Constant.getValue(this, "family_doctor_avatar"),
                                img_doctor_avatar, options_user, display);
                        txt_family_doctor_name.setText("家医:" + Constant.getValue(this, "family_doctor_name"));
                        txt_talk_doctor.setVisibility(View.VISIBLE);
                        txt_meal_name.setVisibility(View.GONE);
                        //显示小红点
                        showNewMessage(null);
                    }
                }
                ll_four_part.setVisibility(View.VISIBLE);

            } else {  //非会员
                ll_four_part.setVisibility(View.GONE);
                ll_two_part.setVisibility(View.VISIBLE);
                gv_menu.setVisibility(View.GONE);
                //显示即时消息的内容
                String uid = Constant.getUserId(this);
                // Non-members see the newest stored chat session, or the placeholder prompt when
                // there is none.
                SessionEntity sessionEntity = ChatDBAdapter.getInstance().getLastSession(uid);
                showLastNewMessage(uid, sessionEntity);
            }

            // rl_middle is made focusable in touch mode together with being shown.
            rl_middle.setVisibility(View.VISIBLE);
            rl_middle.setFocusableInTouchMode(true);
            ll_zixun.setVisibility(View.VISIBLE);
            ll_shangcheng.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.VISIBLE);

            // The reply views are looked up again only if they are still null.
            if (ll_reply == null) {
                ll_reply = (RelativeLayout) findViewById(R.id.ll_reply);
            }
            if (id_content_ly == null) {
                id_content_ly = (RelativeLayout) findViewById(R.id.id_content_ly);
            }
            String rank1 = Constant.getSharedPreferencesValueByKeyString(this, "rank");
            if (rank1.equals("member"))  //member
            {
                ll_reply.setVisibility(View.GONE);
            } else {
                ll_reply.setVisibility(View.VISIBLE);
            }

        } else {
            rl_middle.setVisibility(View.GONE);
            ll_menu.setVisibility(View.GONE);
            ll_four_part.setVisibility(View.VISIBLE);
            ll_zixun.setVisibility(View.GONE);
            ll_shangcheng.setVisibility(View.GONE);
        }
        if (LCWebApplication.userInfo != null) {

            // An empty stored city name shows the default 天津市 without a reload.
            if (LCWebApplication.userInfo.getCityName().equals("")) {
                txt_city.setText("天津市");
            } else {
                String cityName = (LCWebApplication.userInfo.getCityName().length() > 5
                        ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..."
                        : LCWebApplication.userInfo.getCityName());
                // Reloads only when the shortened stored city differs from the label, so a city
                // picked in CityActivity triggers getDate while an unchanged city does not.
                if (!txt_city.getText().toString().equals(cityName)) {
                    txt_city.setText(cityName);
                    DialogUtil.getInstance().show(this, "数据加载中...");
                    getDate();
                }
            }
        } else {
            txt_city.setText("天津市");
        }
        // Redraws the menu tiles so their dots follow the current isNewActivity and IS_SHOW_DOT
        // values.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        //显示是否有活动提示小圆点
        if (Constant.isNewActivity) {//显示小圆点
            // Constant.isNewActivity is set by processus_look and cleared when the "发现" tile is
            // tapped.
            new_activity.setVisibility(View.VISIBLE);
        } else {//隐藏小圆点
            new_activity.setVisibility(View.GONE);
        }

        // Asks the server on every resume whether to show the sign-in dialog.
        checkSign();
    }

    /**
     * 选择城市
     *
     * @param view
     */
    public void city(View view) {
        // Request code 1 has no branch in onActivityResult; onResume picks up a changed city by
        // comparing it with txt_city.
        startActivityForResult(new Intent(this, CityActivity.class), 1);
    }

    /**
     * 获取消息
     */
    private void MessageCountTask() {

        Map<String, String> param = new HashMap<String, String>();
        String uid = Constant.getUserId(this);
        // crc is the md5 of serial + uid + signkey concatenated in that order; the server can
        // check the uid against it.
        String signValue = Constant.serial + uid + Constant.signkey;
        String md5Src = StringUtil.md5(signValue);
        param.put("uid", uid);
        param.put("mobile", "");
        param.put("serial", Constant.serial);
        param.put("crc", md5Src);
        param.put("unreadnum", "1");
        MyAsyncHttp.post(UrlManager.MESSAGELIST, param, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.e("zalvevo", jsonObject.toString());
                try {
                    int statusCode = jsonObject.getInt("statusCode");
                    // With statusCode 1 a positive unreadnum shows the dotted message icon; zero
                    // falls back to the local session count, which counts only while the chat flag
                    // is on; other status codes leave the icon as it is.
                    if (statusCode == 1) {
                        int msgCount = jsonObject.getInt("unreadnum");
                        if (msgCount > 0) {
                            img_message.setBackgroundResource(R.drawable.message_have_icon);
                        } else {
                            int sessionNumber = ChatDBAdapter.getInstance()
                                    .getSessionNumber(Constant.getUserId(LCWebApplication._context));
                            if (Constant.hasChatRoomFunction && sessionNumber > 0) {
                                img_message.setBackgroundResource(R.drawable.message_have_icon);
                            } else {
                                img_message.setBackgroundResource(R.drawable.message_icon);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }

    /**
     * 更新Version 检测更新
     */
    public void updateVersion() {

        // Sends the platform and the current version code; both callbacks close the loading dialog
        // started in onCreate.
        HttpHelper.getJsonService().getVersionInfo("android",
                String.valueOf(Tool.getAppVersionCode(this))).enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                DialogUtil.getInstance().close();
                if (response.isSuccessful()) {
                    VersionInfo versionInfo = response.body();
                    if (versionInfo != null && versionInfo.getRes() == 1) {
                        // mustup 1 always opens the upgrade screen; mustup 0 opens it only when
                        // the server's versionName differs from the value stored under
                        // "versioncode".
                        if (versionInfo.getMustup() == 1) {
                            startActivity(new Intent(HomeActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                        } else {
                            if (versionInfo.getMustup() == 0) {
                                if (!versionInfo.getVersionName().equals(Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "versioncode"))) {
                                    startActivity(new Intent(HomeActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                                }
                            }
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
     * 活动查看记录
     */
    private void processus_look() {
        // Sends only the user id; a positive count in data marks new activities, and 0 clears the
        // flag.
        Map<String, String> param = new HashMap<String, String>();
        String uid = Constant.getUserId(this);
        param.put("uid", uid);
        MyAsyncHttp.post(UrlManager.PROCESSUS_LOOK, param, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.e("zalvevo", jsonObject.toString());
                try {
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        int count = jsonObject.getInt("data");
                        if (count > 0) {// 有新活动
                            // Sets the static flag that MenuAdapter reads for the "发现" tile, shows
                            // this screen's dot and passes the count to FrameActivity when it
                            // exists.
                            Constant.isNewActivity = true;
                            new_activity.setVisibility(View.VISIBLE);

                            if (FrameActivity._activity != null) {
                                FrameActivity._activity.setDiscoreyCount(count);
                            }
                        } else {
                            Constant.isNewActivity = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }

    /**
     * Holds the request made by checkActivity.
     */
    private Call<HttpResult<List<ActivityEntity>>> activityCall;

    /**
     * 显示签到
     */
    private void checkSign() {
        // Failures and any res other than 1 are ignored silently; res 1 opens the sign dialog with
        // the returned share data.
        String uid = Constant.getUserId(this);
        resultCall = HttpHelper.getJsonService().checkSignStatus(uid);
        resultCall.enqueue(new Callback<HttpResult<ShareBean>>() {
            @Override
            public void onResponse(Call<HttpResult<ShareBean>> call, Response<HttpResult<ShareBean>> response) {
                HttpResult<ShareBean> httpResult = response.body();
                if (httpResult != null && httpResult.getRes() == 1) {
                    showSignDialog(httpResult.getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ShareBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 显示活动弹窗
     */
    private void checkActivity() {
        // Sends the user id and stored city code; with res 1 a msg of "1" fills and shows the
        // shared popup dialog unless it is already showing, and any other res shows the server's
        // message.
        String uid = Constant.getUserId(this);
        String city_id = Constant.getValue(this, "city_code");
        activityCall = HttpHelper.getJsonService().checkActivityStatus(uid, city_id);
        activityCall.enqueue(new Callback<HttpResult<List<ActivityEntity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<ActivityEntity>>> call, Response<HttpResult<List<ActivityEntity>>> response) {
                HttpResult<List<ActivityEntity>> httpResult = response.body();
                // A missing body counts as a failed request; toasts here use the application
                // context.
                if (httpResult == null) {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                } else {
                    if (httpResult.getRes() == 1) {
                        if (httpResult.getMsg().equals("1") && dialog != null && !dialog.isShowing()) {
                            dialog.setList(httpResult.getData());
                            dialog.show();
                        }
                    } else {
                        Tool.showToast(LCWebApplication._context, httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<ActivityEntity>>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
            }
        });
    }

    /**
     * 显示签到窗口
     */
    public void showSignDialog(final ShareBean bean) {
        // The share button builds a ShareUtil from the bean's title, content, image, title URL,
        // share URL and site URL and shares it.
        new SignDialog.Builder(HomeActivity.this)
                .setDialogListener(new SignDialog.OnSignClickListener() {
                    @Override
                    public void onShareClick(Dialog dialog) {
                        ShareUtil.Build shareUtil = ShareUtil.create(HomeActivity.this, bean.getShare_title(), bean.getShare_content(), bean.getImg_url(), bean.getShare_titleUrl(), bean.getShareUrl(), bean.getShare_sitetUrl());
                        shareUtil.share();
                    }
                }).create().show();
    }

    public void showDialog(final String userId, String score) {
        // The score string is shown as the dialog message when not empty.
        final ScoreDialog mScoreDialog = new ScoreDialog(this);
        if (!StringUtils.isEmpty(score)) {
            mScoreDialog.setMessage(score);
        }
        mScoreDialog.setYesOnclickListener("立即领取", new ScoreDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                receivePoints(userId);
                mScoreDialog.dismiss();
            }
        });
        // The no-button has an empty label and only dismisses the dialog.
        mScoreDialog.setNoOnclickListener("", new ScoreDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mScoreDialog.dismiss();
            }
        });
        // Not cancellable, so the dialog ends only through one of its buttons.
        mScoreDialog.setCancelable(false);
        mScoreDialog.show();
    }

    /**
     * 领取奖励分值
     */
    public void receivePoints(String uid) {

        // Posts the user id; res 1 shows the server's message, any other res shows a failure
        // toast, and transport errors are only printed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", uid);
        MyAsyncHttp.post(UrlManager.GET_SROCE_FOR_HOME_URL, param, true, 111, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                ReceivePointsEntity receivePointsEntity = GsonUtil.getModle(jsonObject.toString(), ReceivePointsEntity.class);
                if (1 == receivePointsEntity.getRes()) {
                    Toast.makeText(HomeActivity.this, receivePointsEntity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivity.this, "领取失败！请稍后再试~~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }

    /**
     * 自定义ViewHolder
     */
    public class ViewHolder {

        /**
         * Each view field starts null and is found on its first getter call, then cached; every
         * adapter uses this holder, so a getter for an id missing from a row's layout returns
         * null.
         */
        private View baseView;
        private ImageView img_cover, user_head, menu_img, goods_image, new_activity;
        private TextView txt_title, txt_content, txt_time, txt_audio_duration, txt_comment_count, txt_menu_name, txt_price,
                txt_name, txt_line;
        private GridView gv_img;
        private LinearLayout ll_part;

        /**
         * baseView is the inflated row; every lookup searches under it.
         */
        public ViewHolder(View v) {
            this.baseView = v;
        }

        public ImageView getImageCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }

        public ImageView getNew_activity() {
            if (new_activity == null) {
                new_activity = (ImageView) baseView.findViewById(R.id.new_activity);
            }
            return new_activity;
        }

        public GridView getGvImage() {
            if (gv_img == null) {
                gv_img = (GridView) baseView.findViewById(R.id.gv_img);
            }
            return gv_img;
        }

        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public LinearLayout getBox() {
            if (ll_part == null) {
                ll_part = (LinearLayout) baseView.findViewById(R.id.ll_part);
            }
            return ll_part;
        }

        public TextView getAudioDuration() {
            if (txt_audio_duration == null) {
                txt_audio_duration = (TextView) baseView.findViewById(R.id.txt_audio_duration);
            }
            return txt_audio_duration;
        }

        public ImageView getUserHead() {
            if (user_head == null) {
                user_head = (ImageView) baseView.findViewById(R.id.user_head);
            }
            return user_head;
        }

        public TextView getContent() {
            if (txt_content == null) {
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public TextView getCommentCount() {
            if (txt_comment_count == null) {
                txt_comment_count = (TextView) baseView.findViewById(R.id.txt_comment_count);
            }
            return txt_comment_count;
        }

        public ImageView getMenuImage() {
            if (menu_img == null) {
                menu_img = (ImageView) baseView.findViewById(R.id.menu_img);
            }
            return menu_img;
        }

        public ImageView getGoodsImage() {
            if (goods_image == null) {
                goods_image = (ImageView) baseView.findViewById(R.id.goods_image);
            }
            return goods_image;
        }

        public TextView getMenuName() {
            if (txt_menu_name == null) {
                txt_menu_name = (TextView) baseView.findViewById(R.id.txt_menu_name);
            }
            return txt_menu_name;
        }

        public TextView getPrice() {
            if (txt_price == null) {
                txt_price = (TextView) baseView.findViewById(R.id.txt_price);
            }
            return txt_price;
        }

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getTxtLine() {
            if (txt_line == null) {
                txt_line = (TextView) baseView.findViewById(R.id.txt_line);
            }
            return txt_line;
        }

    }

    /**
     * Shows image thumbnails from MAIN_URL + "i/reward_helps/thumbs2/" + path; getItem returns
     * null and getItemId 0 for every row.
     */
    public class ImageAdapter extends BaseAdapter {
        private ArrayList<SecretConsultEntity> _list;
        /**
         * Each adapter gets its inflater from the activity's system service when it is created.
         */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ImageAdapter(ArrayList<SecretConsultEntity> list) {
            this._list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.gv_image_item_layout, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            // Rows are recycled through the holder stored as the view's tag, so each call only
            // rebinds the image.
            imageLoader.displayImage(
                    LCWebApplication.MAIN_URL + "i/reward_helps/thumbs2/" + _list.get(position).getPath(),
                    viewHolder.getImageCover(), options, display);
            return v;
        }

    }

    /**
     * Topic rows show message, time and "[n个评论]" comment count; a tap opens the topic link.
     */
    class TopicAdapter extends BaseAdapter {
        private ArrayList<TopicEntity> _tipArray;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public TopicAdapter(ArrayList<TopicEntity> array) {
            this._tipArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.home_topic_item_layout, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            viewHolder.getTitle().setText(_tipArray.get(position).getMessage());
            viewHolder.getTime().setText(_tipArray.get(position).getInserttime());
            // A count of 3 shows as "[3个评论]".
            viewHolder.getCommentCount().setText("[" + _tipArray.get(position).getAmount_comments() + "个评论]");
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", _tipArray.get(position).getLink()));
                }
            });
            // The divider is hidden on the last row only, using INVISIBLE so the row keeps its
            // height.
            if (position == _tipArray.size() - 1) {
                viewHolder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return v;
        }

    }

    /**
     * Goods grid rows with a sized image, name, "元" price and a click that opens the goods link
     * and logs it.
     */
    class ShopAdapter extends BaseAdapter {
        private ArrayList<GoodsEntity> _tipArray;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ShopAdapter(ArrayList<GoodsEntity> array) {
            this._tipArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.main_grideview_item_layout, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            // Evaluated left to right in integer math: a 1080 px width gives 1080 / 2 = 540, 540 *
            // 2 = 1080, 1080 / 4 = 270 px.
            int imageHeight = Tool.getDisplay(HomeActivity.this).getWidth() / 2 * 2 / 4;
            LinearLayout.LayoutParams rm_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    imageHeight);
            viewHolder.getGoodsImage().setLayoutParams(rm_params);
            imageLoader.displayImage(_tipArray.get(position).getGoods_img(), viewHolder.getGoodsImage(), options, display);
            viewHolder.getName().setText(_tipArray.get(position).getGoods_name());
            viewHolder.getPrice().setText(_tipArray.get(position).getPrice() + "元");
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", _tipArray.get(position).getLink()));
                    //事件统计----------商城--商品点击
                    ZhuGeMainUtil.getInstance().commodityZhuge(HomeActivity.this,
                            _tipArray.get(position).getGoods_name(), _tipArray.get(position).getPrice());
                }
            });
            return v;
        }

    }

    /**
     * The grid shows at most four tiles: the first three entries, then a fixed "更多" (more) tile at
     * position 3 that opens AllMenuActivity.
     */
    class MenuAdapter extends BaseAdapter {
        private ArrayList<MenuEntity> _tipArray;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public MenuAdapter(ArrayList<MenuEntity> array) {
            this._tipArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A list of 8, padded or not, gives 4, and a list of 2 gives 2.
            return _tipArray.size() <= 4 ? _tipArray.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.home_gv_menu_item_layout, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            viewHolder.getMenuName().setText(_tipArray.get(position).getName());

            // Each tile's dot follows its link: "发现" uses isNewActivity, "钱包" and "卡券" use
            // IS_SHOW_DOT "0", and all others hide it.
            if ("发现".equals(_tipArray.get(position).getLink())) {
                if (Constant.isNewActivity) {//显示小圆点
                    viewHolder.getNew_activity().setVisibility(View.VISIBLE);
                } else {//隐藏小圆点
                    viewHolder.getNew_activity().setVisibility(View.GONE);
                }
            } else if ("钱包".equals(_tipArray.get(position).getLink())) {
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    viewHolder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getNew_activity().setVisibility(View.GONE);
                }
            } else if ("卡券".equals(_tipArray.get(position).getLink())) {
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    viewHolder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getNew_activity().setVisibility(View.GONE);
                }
            } else {
                viewHolder.getNew_activity().setVisibility(View.GONE);
            }

            // Position 3 overrides the entry's icon, name and dot with the fixed "more" tile.
            if (position == 3) {
                viewHolder.getMenuImage().setBackgroundResource(R.drawable.all_menu_icon);
                viewHolder.getMenuName().setText("更多");
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    viewHolder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getNew_activity().setVisibility(View.GONE);
                }
            }

            // Only entries with a non-empty image get a click listener, so tiles without an image
            // do nothing when tapped.
            if (!_tipArray.get(position).getImg().equals("")) {
                if (position != 3) {
                    imageLoader.displayImage(_tipArray.get(position).getImg(), viewHolder.getMenuImage(), options, display);
                }

                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // The "more" tile uses request code 18, like the 卡券 and 发现 screens below.
                        if (position == 3) {
                            startActivityForResult(new Intent(HomeActivity.this,AllMenuActivity.class),18);
                            return;
                        }
                        // Only the first three tiles are logged to ZhuGeMainUtil analytics.
                        if (position < 3) {
                            ZhuGeMainUtil.getInstance().functionZhuge(HomeActivity.this, _tipArray.get(position).getName());
                        }
                        // Tiles are matched by name for nearby hospitals, clinics and online
                        // signing, and by link for the others; an unmatched link opens as a URL in
                        // DisplayActivity.
                        if (_tipArray.get(position).getName().equals("附近医院")) {

                            startActivity(new Intent(HomeActivity.this, MapActivity.class).putExtra("op", (2)));

                        } else if (_tipArray.get(position).getName().equals("附近诊所")) {

                            startActivity(new Intent(HomeActivity.this, MapActivity.class).putExtra("op", (1)));

                        } else if (_tipArray.get(position).getLink().equals("扫一扫")) {

                            Intent openCameraIntent = new Intent();
                            openCameraIntent.setClass(HomeActivity.this, CaptureActivity.class);
                            // Request code 19 brings the scan text back to onActivityResult's
                            // scanner branch.
                            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            HomeActivity.this.startActivityForResult(openCameraIntent, 19);

                        } else if (_tipArray.get(position).getLink().equals("上传档案")) {
                            openAlbum(v);
                        } else if (_tipArray.get(position).getLink().equals("支付")) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, MineWalletActivity.class);
                            startActivity(intent);
                        } else if (_tipArray.get(position).getLink().equals("卡券")) {
                            startActivityForResult(new Intent(HomeActivity.this, ReceiveFrameActivity.class), 18);
                        } else if (_tipArray.get(position).getLink().equals("我的档案")) {
                            startActivity(new Intent(HomeActivity.this, ArchiveFrameActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("设备管理")) {
                            startActivity(new Intent(HomeActivity.this, DeviceListActivity.class).putExtra("uid", Constant.getUserId(HomeActivity.this)));
                        } else if (_tipArray.get(position).getLink().equals("发现")) {
                            startActivityForResult(new Intent(HomeActivity.this, DiscoveryActivity.class), 18);
                        } else if (_tipArray.get(position).getLink().equals("录入血压")) {
                            startActivity(new Intent(HomeActivity.this, InputBloodPressureActivity.class));
                        } else if (_tipArray.get(position).getName().equals("线上签约")) {
                            startActivity(new Intent(HomeActivity.this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op", 1));
                        } else if (_tipArray.get(position).getLink().equals("数据统计")) {
                            startActivity(new Intent(HomeActivity.this, DataStatisticsActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("家庭空间")) {
                            startActivity(new Intent(HomeActivity.this, FamilySpaceActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("预约挂号")) {
                            startActivity(new Intent(HomeActivity.this, AppointmentActivity.class).putExtra("perfect", _tipArray.get(position).getPerfect()).putExtra("alias", _tipArray.get(position).getAlias()));
                            Utils.recordPoint(HomeActivity.this, "预约挂号");
                        } else if (_tipArray.get(position).getLink().equals("约跑")) {
                            startActivity(new Intent(HomeActivity.this, AboutRunActivity.class));
                            Utils.recordPoint(HomeActivity.this, "约跑");
                        } else {
                            startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra(
                                    "url", _tipArray.get(position).getLink()));
                        }
                        // After opening 发现, the new-activity flag is cleared and the grid redrawn,
                        // so its dot disappears.
                        if ("发现".equals(_tipArray.get(position).getLink())) {
                            Constant.isNewActivity = false;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return v;
        }

    }

    /**
     * Health tips rows with rounded images; the time line is the HTML-decoded date plus "  ["
     * department "]".
     */
    class TipsAdapter extends BaseAdapter {
        private ArrayList<TipsEntity> _tipArray;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public TipsAdapter(ArrayList<TipsEntity> array) {
            this._tipArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.home_tip_item_layout, null);

                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            imageLoader.displayImage(_tipArray.get(position).getImg(), viewHolder.getImageCover(), options_round, display);
            viewHolder.getTitle().setText(_tipArray.get(position).getTitle());
            viewHolder.getContent().setText(_tipArray.get(position).getGuidance());
            // "2024" as createdate with department "A" would show "2024  [A]".
            viewHolder.getTime().setText(Html.fromHtml(_tipArray.get(position).getCreatedate()) + "  ["
                    + _tipArray.get(position).getDepartment() + "]");

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", _tipArray.get(position).getLink()));
                    //事件统计----------健康资讯
                    ZhuGeMainUtil.getInstance().healthArticleZhuge(HomeActivity.this,
                            _tipArray.get(position).getTitle(), _tipArray.get(position).getDepartment());
                }
            });
            if (position == _tipArray.size() - 1) {
                viewHolder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return v;
        }

    }

    /**
     * Question rows showing content, HTML-decoded insert date and "[n个回答]" reply count; a tap
     * opens the question and logs it.
     */
    class consultAdapter extends BaseAdapter {
        private ArrayList<ConsultEntity> _tipArray;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public consultAdapter(ArrayList<ConsultEntity> array) {
            this._tipArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder viewHolder;
            if (v == null) {
                v = inflater.inflate(R.layout.home_consult_item_layout, null);

                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            viewHolder.getTitle().setText(_tipArray.get(position).getContent());
            viewHolder.getTime().setText(Html.fromHtml(_tipArray.get(position).getInsertdate()));
            viewHolder.getCommentCount().setText("[" + _tipArray.get(position).getNum_reply() + "个回答]");

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                            .putExtra("url", _tipArray.get(position).getLink()));
                    //事件统计----------问答广场
                    ZhuGeMainUtil.getInstance().advisorySquareZhuge(HomeActivity.this,
                            _tipArray.get(position).getContent(), _tipArray.get(position).getNum_reply());
                }
            });
            if (position == _tipArray.size() - 1) {
                viewHolder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return v;
        }

    }

    /**
     * Starts PlayerMusicService; it is called only when the chat flag is on.
     */
    private void startPlayMusicService() {
        this.startService(new Intent(this, PlayerMusicService.class));
    }

    /**
     * Members hide the card and return at once; non-members see either a session summary,
     * delivered through handler, or the "查看即时消息" placeholder.
     */
    private void showLastNewMessage(String uid, SessionEntity sessionEntity) {
        String rank = Constant.getSharedPreferencesValueByKeyString(this, "rank");
        if (rank.equals("member"))  //member
        {
            ll_reply.setVisibility(View.GONE);
            return;
        }
        // Group sessions (sessiontType 2) add "群" before the name in the title.
        String tempType = "";
        if (sessionEntity != null) {
            if (id_content_ly != null) {
                id_content_ly.setVisibility(View.VISIBLE);
            }
            String content = sessionEntity.getContent();
            if (sessionEntity.getSessiontType() == 2) {
                tempType = "群";
            }
            // Voice, image and prescription messages (chat types 2, 3 and 4) show a bracketed tag
            // instead of their content.
            if (sessionEntity.getChatType() == 2) {//语音
                content = "[语音]";
            } else if (sessionEntity.getChatType() == 3) {//图片
                content = "[图片]";
            } else if (sessionEntity.getChatType() == 4) {//开药
                content = "[开药]";
            }
            String title;
            // If the current user sent the last message, the title names the session as the
            // receiver; otherwise it names the sender.
            if (!TextUtils.isEmpty(uid) && sessionEntity.getSenderId().equals(uid)) {
                title = "您向" + tempType + sessionEntity.getSessionName() + "发送了一条消息";
            } else {
                title = "您收到" + tempType + sessionEntity.getSenderName() + "发送的一条消息";
            }

            // lastTime is taken as epoch milliseconds and formatted by
            // DateUtil.getCurrentShowTime.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(sessionEntity.getLastTime());
            String time = DateUtil.getCurrentShowTime(null, date, true);
            android.os.Message ms = new android.os.Message();
            ms.what = HANDLER_LOAD;
            Bundle bd = new Bundle();
            bd.putString("title", title);
            bd.putInt("sessiontype", sessionEntity.getSessiontType());
            bd.putString("content", content);
            bd.putString("time", time);
            bd.putString("id", sessionEntity.getSessionId());
            bd.putString("name", sessionEntity.getSessionName());
            ms.setData(bd);
            // The card is filled in handler's HANDLER_LOAD branch, which also applies the member
            // rule again.
            handler.sendMessage(ms);
        } else {
            // With no session, the reply card is shown with a centred prompt and its content and
            // time are emptied.
            ll_reply.setVisibility(View.VISIBLE);
            if (id_content_ly != null) {
                id_content_ly.setVisibility(View.GONE);
            }
            if (txt_ask_title != null) {
                txt_ask_title.setText("查看即时消息");
                txt_ask_title.setGravity(Gravity.CENTER);
            }
            if (txt_content != null) {
                txt_content.setText("");
            }
            if (txt_time != null) {
                txt_time.setText("");
            }
        }
    }

    /**
     * 显示新消息
     *
     * @param sessionEntity:
     */
    private void showNewMessage(SessionEntity sessionEntity) {
        // Only members with a nonzero role and meal days left show a count; everyone else leaves
        // txt_count as it is.
        String rank1 = Constant.getSharedPreferencesValueByKeyString(this, "rank");
        if (rank1.equals("member") && Integer.parseInt(Constant.getValue(this, "user_role")) != 0 && !Constant.getValue(this, "mealleftday").equals("0"))  //member
        {
            String family_doctor_id = Constant.getValue(this, "family_doctor_id");
            int count = 0;
            // A command message counts its unread number minus one; a null session or any other
            // type reads the family doctor's unread count from the local database, and an empty
            // doctor id leaves 0.
            if (sessionEntity != null && sessionEntity.getChatType() == 5) {
                count = sessionEntity.getUnreadmsg() - 1;
            } else if (!TextUtils.isEmpty(family_doctor_id)) {
                count = ChatDBAdapter.getInstance().getSessionNumberByUserId(Constant.getUserId(this), family_doctor_id);
            }
            if (txt_count == null) {
                txt_count = (TextView) findViewById(R.id.txt_count);
            }
            if (txt_count != null) {
                // A positive count is shown as text; 0 or less hides the badge but keeps its
                // space.
                if (count > 0) {
                    txt_count.setVisibility(View.VISIBLE);
                    txt_count.setText(count + "");
                } else {
                    txt_count.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Posts an empty body; a positive data value sets IS_SHOW_DOT to "0", which the menu treats as
     * "show dots", and zero sets it to "1".
     */
    private void getIsShowDot() {
        Map<String, String> param = new HashMap<String, String>();

        MyAsyncHttp.post(UrlManager.IS_SHOW_DOT_URL, param, true, 111, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.d("dd", "### getIsShowDot = " + jsonObject.toString());
                try {
                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        if (jsonObject.getInt("data") > 0) {
                            Constant.IS_SHOW_DOT = "0";
                        } else {
                            Constant.IS_SHOW_DOT = "1";
                        }
                    }
                    // The menu is redrawn after any parsed response, even when res is not 1.
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
            }
        });


    }

    /**
     * Starts empty so openHeadLine can check the size before the first home response replaces it.
     */
    private ArrayList<HeadLineEntity> bannerInfo = new ArrayList<HeadLineEntity>();

    /**
     * 设置头条数据
     *
     * @param list
     */
    private void setHeadLineData(ArrayList<HeadLineEntity> list) {
        // An empty or null list hides the strip; with a single entry the second line keeps
        // whatever text it had before.
        if (list == null || list.isEmpty()) {
            home_head_line_layout.setVisibility(View.GONE);
            return;
        } else
            home_head_line_layout.setVisibility(View.VISIBLE);
        home_head_line_item1.setText(list.get(0).getTitle());
        if (list.size() > 1)
            home_head_line_item2.setText(list.get(1).getTitle());

    }

    /**
     * Logs the first headline title when one exists, then always opens HeadLineActivity.
     */
    public void openHeadLine(View v) {
        if (bannerInfo != null && bannerInfo.size() > 0) {
            ZhuGeMainUtil.getInstance().zalvevoTopZhuge(this,
                    bannerInfo.get(0).getTitle());
        }

        startActivity(new Intent(this, HeadLineActivity.class));
    }

    /**
     * Delivered on the main thread by EventBus; only events with isRefresh true reload the home
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(EventSignBean eventSignBean) {
        if (eventSignBean.isRefresh()) {
            getDate();
        }
    }
}

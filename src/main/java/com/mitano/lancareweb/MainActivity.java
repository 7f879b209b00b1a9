/*
 * Hosts the app's single WebView, which is kept on LCWebApplication, and sets up the services
 * around it. onCreate prepares the WebView and starts Baidu push with a custom notification
 * layout. It then adds a back-key listener that chooses where to go from the current page URL,
 * registers an SMS receiver, and loads either a deep-link URL or the site root. The back-key logic
 * reads LCWebApplication.loadHistoryUrls and the WebView's own back/forward list, and uses
 * exitTime to require two presses before exiting. Location lookup, once started, runs LocationSvc
 * and stores the reported city on LCWebApplication.userInfo.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.mitano.lancareweb.push.PushUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseWebViewActivity {

    /**
     * Static handle to the live instance, set in onCreate and cleared to null in onDestroy, so
     * other code sees null once the activity is destroyed.
     */
    public static MainActivity _activity;

    public static final String KEY_PHOTO_PATH = "photo_path";
    private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";
    private static final String TAG = MainActivity.class.getSimpleName();

    public List<Address> locationInfo = new ArrayList<Address>();
    private String picPath = ""; // 图片路径

    private int docID = 0;

    /**
     * Time of the last "press again to exit" toast; because it starts at 0, the first back press
     * always shows the toast instead of exiting.
     */
    private long exitTime = 0;

    private int OPEN_GPRS_SERVICE = 999;

    SMSBroadcastReceiver smsBroadcast;

    private ImageView info_error_img;
    private Intent intentLocationService;

    private String avatarUploadFile = null;

    private Uri photoUri;
    private String soundPath;
    private Uri soundUri;
    private File tempFile;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        setContentView(R.layout.activity_main);

        LCWebApplication.addActivity(this);

        // The WebView is stored in a static on LCWebApplication so other activities, such as
        // OnlineErrorActivity, can hide, reload and show it.
        LCWebApplication.webView = (WebView)findViewById(R.id.webview_container);
        initWebView(LCWebApplication.webView, 0);

        PushSettings.enableDebugMode(this.getApplicationContext(), true);
        // 以API Key方式登录推送服务
        PushManager.startWork(getApplicationContext(),
                0,
                PushUtils.getMetaValue(this, "api_key"));

        //推送定制自定义铃音
        Resources resource = this.getResources();
        // The resource IDs below are looked up by name in this package; getIdentifier returns 0
        // when a name is not found.
        String pkgName = this.getPackageName();
        MobclickAgent.openActivityDurationTrack(false);
        //创建定制Builder
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier(
                        "notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));

        //设置通知时，是否让LED、声音、震动等生效----需要根据不同手机来处理通知
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // Only vibration uses the system default; the sound is set explicitly further down.
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);

        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);

        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));

        // The sound is passed as a content URI string under the internal audio media table.
        cBuilder.setNotificationSound(Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        // Makes this builder the default layout for pushed notifications.
        PushManager.setDefaultNotificationBuilder(this, cBuilder);

        LCWebApplication.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ret tells the WebView whether the key was consumed; it is true on every
                // back-key-down path below and false for other keys, so those reach the WebView.
                boolean ret = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // When offline, back is consumed with a toast and no navigation happens, so
                    // the page stays where it is.
                    if (!LCWebApplication.NetState) {
                        Toast.makeText(MainActivity.this.getBaseContext(), "网络不可用，请检查网络设置。", Toast.LENGTH_SHORT).show();
                        ret = true;
                    } else {
                        //判断页面是否能返回
                        if (LCWebApplication.webView.canGoBack()) {
                            //判断当前页面是否为首页、面板或设置页
                            String backUrl = LCWebApplication.webView.copyBackForwardList().getCurrentItem().getUrl();

                            // Despite its name, backUrl is the URL of the current page. On the
                            // home, dashboard or settings pages, back never navigates and needs
                            // two presses within 2000 ms to exit: the first press shows the toast
                            // and records exitTime, and a second press inside that window calls
                            // LCWebApplication.exit().
                            if(backUrl.contains("home") || backUrl.equals("http://m.app-host.example/dashboard")|| backUrl.equals("http://m.app-host.example/settings")){
                                if ((System.currentTimeMillis() - exitTime) > 2000) {
                                    Toast.makeText(MainActivity.this.getBaseContext(), "再按一次退出！", Toast.LENGTH_SHORT).show();
                                    exitTime = System.currentTimeMillis();
                                } else {
                                    LCWebApplication.exit();
                                }
                                ret = true;
                            } else if(backUrl.equals("http://m.app-host.example/settings/mycontracters")){
                                //判断loadHistoryUrls中是否存在设置页和面板页
                                int settings_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/settings");
                                int dashboard_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/dashboard");
                                ArrayList<Integer> indeList = new ArrayList<Integer>();
                                indeList.add(settings_index);
                                indeList.add(dashboard_index);
                                // indexOf gives -1 for a URL not in the history, so max picks
                                // whichever of settings or dashboard was loaded later; e.g.
                                // settings at 2 and dashboard at 5 gives 5 and loads the
                                // dashboard, while -1 for both falls back to goBack().
                                int resultIndex = Collections.max(indeList);

                                if (resultIndex >= 0) {
                                    LCWebApplication.webView.loadUrl(LCWebApplication.loadHistoryUrls.get(resultIndex));
                                } else {
                                    LCWebApplication.webView.goBack();
                                }
                                ret = true;

                            } else if(backUrl.equals("http://m.app-host.example/settings/docs") || backUrl.contains("healthtype") ||  backUrl.contains("http://m.app-host.example/settings/docs/newflags")){
                                Log.e("判断", "进入判断");
                                int docs_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/settings/docs");
                                int settings_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/settings");
                                int dashboard_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/dashboard");
                                int mycontracters_index = LCWebApplication.loadHistoryUrls.indexOf("http://m.app-host.example/settings/mycontracters");
                                ArrayList<Integer> indeList = new ArrayList<Integer>();
                                indeList.add(settings_index);
                                indeList.add(dashboard_index);
                                indeList.add(mycontracters_index);
                                int resultIndex = Collections.max(indeList);

                                if (resultIndex >= 0) {
                                    LCWebApplication.webView.loadUrl(LCWebApplication.loadHistoryUrls.get(resultIndex));
                                } else {
                                    LCWebApplication.webView.goBack();
                                }

                                ret = true;
                            } else {
                                //当前为登录相关页面且前一页为设置页时，跳转到首页
                                int index = LCWebApplication.webView.copyBackForwardList().getCurrentIndex();
                                int backIndex = index - 1;
                                String forwardUrl = LCWebApplication.webView.copyBackForwardList().getItemAtIndex(backIndex).getUrl();

                                // A sign-in page reached from settings returns to home rather than
                                // back to settings.
                                if(backUrl.contains("signin") && forwardUrl.equals("http://m.app-host.example/settings")){
                                    LCWebApplication.webView.loadUrl("http://m.app-host.example/home");
                                } else{
                                    LCWebApplication.webView.goBack();
                                }
                                ret = true;
                            }

                        } else {
                            // With no history to go back to, the same two-press exit rule as on
                            // the top-level pages applies.
                            if ((System.currentTimeMillis() - exitTime) > 2000) {
                                Toast.makeText(MainActivity.this.getBaseContext(), "再按一次退出！", Toast.LENGTH_SHORT).show();
                                exitTime = System.currentTimeMillis();
                            } else {
                                LCWebApplication.exit();
                            }
                            ret = true;
                        }
                    }
                }
                return ret;
            }
        });

        // Listens for incoming SMS broadcasts at the highest priority the filter accepts; the
        // receiver is unregistered in onDestroy.
        smsBroadcast = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(smsBroadcast, filter);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri != null){
            String url = intent.getDataString().replace("lancareapp", "http");
            // Only URLs that pass isAppPageUrl are loaded; anything else opens the site root.
            if (isAppPageUrl(url)) {
                LCWebApplication.webView.loadUrl(url);
            } else {
                LCWebApplication.webView.loadUrl("http://m.app-host.example/");
            }
        } else{

            LCWebApplication.webView.loadUrl("http://m.app-host.example/");
        }
    }

    private static boolean isAppPageUrl(String url) {
        Uri parsed = Uri.parse(url);
        String scheme = parsed.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "m.app-host.example".equalsIgnoreCase(parsed.getHost())
                && !url.contains("\\");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time is reported by hand under TAG and closed by onPageEnd in onPause, since
        // automatic activity tracking was turned off in onCreate.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume( this );       //友盟数据统计SDK
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * Starts location lookup only when the GPS provider is enabled; otherwise it shows a toast
     * asking for GPS and starts nothing.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if ( alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            //启动定位服务
            location();
            return;
        }

        Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
        return;
    }

    /** 返回键由WebView的按键监听处理，此处不做任何操作 */
    @Override
    public void onBackPressed() {
    }


    /**
     * The receiver for "locationAction" is registered before LocationSvc is started, so a result
     * the service broadcasts is not missed.
     */
    private void location() {
        IntentFilter intentFilterLocation = new IntentFilter();
        intentFilterLocation.addAction("locationAction");
        MainActivity.LocationBroadcastReceiver locationBroadcastReceiver = new MainActivity.LocationBroadcastReceiver();
        registerReceiver(locationBroadcastReceiver, intentFilterLocation);
        intentLocationService = new Intent();
        intentLocationService.setClass(this, LocationSvc.class);
        startService(intentLocationService);
    }

    /**
     * Takes the "location" extra of a locationAction broadcast as the city name and stores it on
     * the shared user info; other actions are ignored.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("locationAction")) {
                //取得所在城市
                String locationInfo = intent.getStringExtra("location");
                LCWebApplication.userInfo.setCityName(locationInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _activity = null;
        // Unregisters the SMS receiver registered in onCreate.
        if(smsBroadcast != null)
            this.unregisterReceiver(smsBroadcast);

        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page interval opened in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}

/*
 * Application subclass that sets up SDKs at startup and holds app-wide state in public static
 * fields, such as NetState written by ListenNetStateService and webView read by
 * SMSBroadcastReceiver. onCreate stores the instance and context, builds the user agent, loads
 * cached user values and starts the face, call and download SDKs. It also registers lifecycle
 * callbacks that keep activityList matched to live activities, so exit can finish them. Instance
 * methods post to the server with FinalHttp and report back through callbacks or by opening pages,
 * and the @-me session ids are kept in their own SharedPreferences file.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mitano.lancareweb.natives.dao.BandBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.familyserver.NoFamilySpaceActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口，保存全局状态
 */
public class LCWebApplication extends Application {

    /**
     * 服务器地址：系统属性 lancare.server，默认指向本机
     */
    public static String MAIN_URL = serverUrl();
    /**
     * 即时通讯 websocket 地址：系统属性 lancare.websocket，默认与 MAIN_URL 同一主机、下一个端口
     */
    public static String WEBSOCKET_URL = System.getProperty("lancare.websocket", "ws://"
            + java.net.URI.create(MAIN_URL).getHost() + ":" + (java.net.URI.create(MAIN_URL).getPort() + 1) + "/wss");

    /**
     * onCreate replaces this value with the Android release appended, so the default only reaches
     * code that runs before onCreate.
     */
    public static String userAgentValue = "LanCareApp/Android";
    /**
     * Holds the application context set in onCreate, which, unlike an Activity context, stays
     * valid for the life of the process.
     */
    public static Context _context;
    /**
     * Set in onCreate and returned by getApp, so it is null before the Application is created.
     */
    private static LCWebApplication instance;

    /**
     * onCreate copies the cached city name and push user id into this object, and
     * getSystemUserInfo falls back to its user id.
     */
    public static User userInfo = new User();
    /**
     * Shared loading dialog that MyWebChromeClient dismisses once a page reaches 100 percent.
     */
    public static Dialog _progressDialog;
    /**
     * Main WebView; SMSBroadcastReceiver injects SMS codes into it only while it is non-null.
     */
    public static WebView webView;
    public static WebView webViewDisplay;
    public static BandBean bandBean;

    public static boolean backVersion = false;
    public static boolean isHandLoginOut = false;
    /**
     * Starts as true and is overwritten by ListenNetStateService on each connectivity broadcast.
     */
    public static boolean NetState = true;
    public static boolean UPPState = false;
    public static boolean notified = false;
    public static boolean banded = false;
    public static boolean wxgoback = false;
    public static boolean openSgin = false;
    public static int ISOPEN = 0;
    public static int bwListStatus = 0;
    public static int tabIndex = 0;
    public static String[] tabTextArray = new String[0];
    public static String[] fileExt = {"gif", "jpg", "png", "xls", "xlsx", "xlsm", "pdf", "zip", "mht", "tif", "xps", "doc", "docx", "docm", "txt"};

    public static String uploadFile = "";
    public static String avatarUploadFile = "";
    public static String audioUploadFile = "";
    public static String signatureUploadFile = "";
    public static String doctor_sign_url = "";
    public static String user_sign_url = "";
    public static String notify_url = "";
    public static String openWebUrl = "";
    public static String popFuntionName = "";
    public static String functionName = "";
    public static String tabFunctionName = "";
    public static String rightText = "";
    public static String resumeCallback = "";
    public static String failingUrl = "";
    public static String updateMsg = "";
    /**
     * Rebuilt as a JSON string by getSystemUserInfo, and left empty if building it failed.
     */
    public static String system_user_info = "";
    /**
     * Lazy cache for the JPush registration id, filled by getJpushRegistrationId.
     */
    public static String jpushId = "";
    public static String docId = "";
    public static String userId = "";

    public static List<String> loadHistoryUrls = new ArrayList<String>();
    public static List<Activity> displayList = new ArrayList<Activity>();
    /**
     * Maintained by the lifecycle callbacks: entries are added on create without duplicates and
     * removed on destroy, and exit finishes whatever is left.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    /** 1 表示华为渠道 */
    public int ishuawei = 0;
    /** 活体检测 SDK 是否初始化成功 */
    public boolean mIsInitSuccess = false;
    /** 有人@我 的群会话 id */
    private Set<String> atMeSessions = new HashSet<String>();

    /** 音视频登录状态监听 */
    public TUILoginListener mLoginListener = new TUILoginListener() {
        // Both login events are only logged here.
        @Override
        public void onKickedOffline() {
            android.util.Log.e("LCWebApplication", "TUILogin kicked offline");
        }

        @Override
        public void onUserSigExpired() {
            android.util.Log.e("LCWebApplication", "TUILogin user sig expired");
        }
    };

    /** 通话引擎事件监听 */
    public TUICallObserver observer = new TUICallObserver() {
    };

    /** 回调：是否可以进入 */
    public interface isDisplayFrom {
        /**
         * error means the server answered with a res other than 1. success carries the display
         * flag, and exception carries a parse or network error message.
         */
        void error();

        void success(boolean display);

        void exception(String msg);
    }

    private static String serverUrl() {
        String url = System.getProperty("lancare.server", "http://127.0.0.1:8089/");
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        _context = getApplicationContext();
        // Appends the Android release to form the value that FileDownloadManager, UploadUtil and
        // the posts in this class send as User-Agent.
        userAgentValue = "LanCareApp/Android " + Build.VERSION.RELEASE;
        userInfo.setCityName(Constant.getValue(this, "city_name"));
        userInfo.setUserId(Constant.getValue(this, "baidu_push_user_id"));
        // 活体检测 SDK 初始化, 结果供人脸登录判断
        com.baidu.idl.face.platform.FaceSDKManager.getInstance().initialize(this, "", "", new com.baidu.idl.face.platform.listener.IInitCallback() {
            @Override
            public void initSuccess() {
                // Set from the SDK callback, so a read made right after onCreate may still see
                // false.
                mIsInitSuccess = true;
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                mIsInitSuccess = false;
            }
        });
        VcomCallManager.getInstance().init(this, this);
        FileDownloader.setup(this);
        // 签名板 (SignBoardActivity) 存签名图片的地方, 签约时上传
        user_sign_url = Environment.getExternalStorageDirectory() + "/zalvevo/user_sign.png";
        doctor_sign_url = Environment.getExternalStorageDirectory() + "/zalvevo/doctor_sign.png";
        // 退出应用时关闭的页面：每个打开的页面都登记
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity is registered as it is created, so exit reaches it without the
                // page calling addActivity itself.
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing entries on destroy keeps the static list from holding finished
                // activities.
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static LCWebApplication getApp() {
        return instance;
    }

    /**
     * The contains check stops duplicates when addActivity runs again for an activity the callback
     * already added.
     */
    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** 关闭所有登记过的页面 */
    public static void exit() {
        // Looping over a copy lets activityList change, for example through onActivityDestroyed,
        // without disturbing the loop.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared afterwards, so destroy callbacks that arrive later have nothing to
        // remove.
        activityList.clear();
    }

    /**
     * Returns the dialog without showing it. The back key can cancel it, but touching outside
     * cannot.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 取推送用户 id（登录时上报给服务器），同时生成给网页的设备信息 system_user_info
     */
    public static String getSystemUserInfo(Context context) {
        // The cached baidu_push_user_id is preferred, and userInfo's id is used only when the
        // cached value is empty.
        String pushId = Constant.getValue(context, "baidu_push_user_id");
        if (TextUtils.isEmpty(pushId) && userInfo.getUserId() != null) {
            pushId = userInfo.getUserId();
        }
        try {
            JSONObject info = new JSONObject();
            info.put("push_user_id", pushId);
            // The same device_type value 1 is sent in saveJiGuangPushData.
            info.put("device_type", "1");
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("user_id", Constant.getUserId(context));
            // Besides returning the push id, the method stores the JSON in system_user_info as a
            // side effect.
            system_user_info = info.toString();
        } catch (Exception e) {
            system_user_info = "";
        }
        return pushId;
    }

    /** 第三方 SDK 初始化（用户同意隐私政策后） */
    public void initSDK() {
        // The result is not kept here; getJpushRegistrationId asks JPush again while jpushId is
        // empty.
        JPushInterface.getRegistrationID(this);
    }

    public String getJpushRegistrationId() {
        // An empty or null id is stored as empty, so the next call asks JPush again until a real
        // id arrives.
        if (TextUtils.isEmpty(jpushId)) {
            String id = JPushInterface.getRegistrationID(this);
            jpushId = id == null ? "" : id;
        }
        return jpushId;
    }

    /**
     * 上报极光推送 id，open 为 true 时是用户在通知设置里手动开启
     */
    public void saveJiGuangPushData(final boolean open) {
        // Nothing is sent while the user is not logged in.
        if (!Constant.IsLogin(this)) {
            return;
        }
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", userAgentValue);
        AjaxParams params = new AjaxParams();
        params.put("uid", Constant.getUserId(this));
        params.put("jiguangpush", getJpushRegistrationId());
        params.put("device_type", "1");
        params.put("open", open ? "1" : "0");
        fh.post(UrlManager.BAIDUPUSHPUSH, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // A manual open closes the DialogUtil dialog on success and on failure alike, and
                // the server's answer is not inspected.
                if (open) {
                    com.mitano.lancareweb.natives.util.DialogUtil.getInstance().close();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (open) {
                    com.mitano.lancareweb.natives.util.DialogUtil.getInstance().close();
                }
            }
        });
    }

    /**
     * 记录一次进入会话的点击，结果交给回调
     */
    public void isExecute(Activity activity, String id, int type, final isDisplayFrom from) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", userAgentValue);
        AjaxParams params = new AjaxParams();
        params.put("uid", Constant.getUserId(activity));
        // A null id is sent as an empty toid instead of the text null.
        params.put("toid", id == null ? "" : id);
        params.put("type", String.valueOf(type));
        fh.post(UrlManager.CLICK, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(o));
                    // res 1 with display missing counts as display true. For example,
                    // {res:1,display:0} → success(false), {res:0} → error(), and text that is not
                    // JSON → exception.
                    if (obj.optInt("res") == 1) {
                        from.success(obj.optInt("display", 1) == 1);
                    } else {
                        from.error();
                    }
                } catch (Exception e) {
                    from.exception(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Network failures go to exception with the library's error message.
                from.exception(strMsg);
            }
        });
    }

    /**
     * 查询是否已有家庭空间，有则进入家庭空间
     */
    public void isHaveFamilySpace(final Context context) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", userAgentValue);
        AjaxParams params = new AjaxParams();
        params.put("uid", Constant.getUserId(context));
        fh.post(UrlManager.ISHAVEFAMILYSPACE, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(o));
                    // res 1 opens FamilySpaceActivity and any other value opens
                    // NoFamilySpaceActivity. NEW_TASK is needed because context may not be an
                    // Activity.
                    if (obj.optInt("res") == 1) {
                        context.startActivity(new Intent(context, FamilySpaceActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        context.startActivity(new Intent(context, NoFamilySpaceActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } catch (Exception e) {
                    Tool.showToast(context, "数据解析失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Tool.showToast(context, "网络请求失败");
            }
        });
    }

    private SharedPreferences atMePreferences() {
        return getSharedPreferences("at_me", Context.MODE_PRIVATE);
    }

    public void addAtMe(String sessionId) {
        // The stored set is copied before it is changed, because the set from getStringSet must
        // not be modified and writing a new instance is what makes apply save the change.
        atMeSessions = new HashSet<String>(atMePreferences().getStringSet("ids", new HashSet<String>()));
        atMeSessions.add(sessionId);
        atMePreferences().edit().putStringSet("ids", atMeSessions).apply();
    }

    public void removeAtMe(String sessionId) {
        atMeSessions = new HashSet<String>(atMePreferences().getStringSet("ids", new HashSet<String>()));
        atMeSessions.remove(sessionId);
        atMePreferences().edit().putStringSet("ids", atMeSessions).apply();
    }

    /**
     * Reads preferences rather than atMeSessions, so the answer survives a process restart.
     */
    public boolean isAtMe(String sessionId) {
        return atMePreferences().getStringSet("ids", new HashSet<String>()).contains(sessionId);
    }

    public void cleanAtMe() {
        // Clears the in-memory set and removes the key, after which isAtMe returns false for every
        // id.
        atMeSessions.clear();
        atMePreferences().edit().remove("ids").apply();
    }
}

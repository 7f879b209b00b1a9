/*
 * Manages the user's login session on the device. autoLogin replays stored credentials to the
 * login service, parseLoginInfo turns a server reply into a ResultEntity holding a User, and
 * saveLoginInfo writes that user's fields into shared preferences through Constant.
 * startFrameActivity then marks the session as logged in and opens the main frame.
 * logoutClearCache tears down sockets, cookies, preferences, notifications and SDK sessions before
 * returning to the login screen. The small update and save helpers overwrite single preference
 * keys, and session state is shared through preferences and static fields of LCWebApplication,
 * Constant and the activity classes.
 */
package com.mitano.lancareweb.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.home.HomeMainActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.shop.MainShopActivity;
import com.mitano.lancareweb.natives.shop.YouZhanMallActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.ShortcutBadger;
import com.http.RetrofitHttp.service.LoginJsonService;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    /**
     * Without READ_PHONE_STATE, or with any of account, second_pass or user_role missing from
     * preferences, it opens LoginAndRegisterActivity and finishes the caller. Otherwise it builds
     * the login JSON, encrypts it with AESUtils and posts it asynchronously. A reply that carries
     * info is parsed and saved; no screen change happens here on success.
     */
    public static void autoLogin(final Activity context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
            context.finish();
            return;
        }
        final String account = Constant.getValue(context, "account");
        final String secondPass = Constant.getValue(context, "second_pass");
        String role = Constant.getValue(context, "user_role");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(secondPass) || TextUtils.isEmpty(role)) {
            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
            context.finish();
        } else {
            Map<String, String> map = new HashMap<>();
            JSONObject param = new JSONObject();
            param.put("password", secondPass);
            param.put("username", account);
            param.put("ysApp", "ys_android");
            param.put("ys_app", "android");
            param.put("icode", "");
            param.put("SESSIONID", "");
            param.put("role", role);
            // The same time string is passed to Encrypt and sent as t, so s and t must both come
            // from this one variable. It is the current milliseconds with
            // AESUtils.randomThreeFigures() appended.
            String time = System.currentTimeMillis() + AESUtils.randomThreeFigures();
            String uname = AESUtils.Encrypt(param.toString(), time);
            map.put("s", uname);
            map.put("t", time);
            map.put("ys_app_type", "android_member");
            map.put("ys_app", "android");
            map.put("ysApp", "android");
            map.put("version", Tool.getAppVersionCode(context) + "");
            // enqueue returns at once. Only onSuccess is overridden, so failed requests get
            // whatever ResultCallBack does by default.
            LoginJsonService.Factory.create().loginByAccount(map).enqueue(new ResultCallBack<LoginUserBean>() {
                @Override
                public void onSuccess(LoginUserBean data) {
                    // A reply with null info is dropped without saving. secondPass goes in as the
                    // password, so saveLoginInfo stores its md5 under user_pass.
                    if (data != null && data.getInfo() != null) {
                        ResultEntity entity = parseLoginInfo(true, data, "");
                        saveLoginInfo(context, entity, account, secondPass);
                    }
                }
            });
        }
    }

    /**
     * Builds a ResultEntity from a LoginUserBean. On success it copies each info field into a new
     * User and attaches the bean's SESSIONID. On failure code is false, and msg is info's "msg"
     * when info is non-empty, else the error argument. Any exception, including the one thrown for
     * missing info, gives code false with the network-error message, and none is rethrown.
     */
    public static ResultEntity parseLoginInfo(boolean isSuccess, LoginUserBean org, String error) {
        ResultEntity bean = new ResultEntity();
        try {
            if (isSuccess && org != null) {
                User user = new User();
                LoginUserBean.LoginStringMap json = org.getInfo();
                // Throwing here sends missing info to the catch block's generic message instead of
                // the failure branch's msg lookup.
                if (json == null) {
                    throw new NullPointerException();
                }
                user.setUserId(json.getString("id"));
                user.setUserName(json.getString("username"));
                user.setUserImage(json.getString("avatar"));
                user.setRank(json.getString("rank"));
                user.setFullName(json.getString("fullname"));
                user.setRole(json.getString("role"));
                user.setVip(json.getString("vip"));
                user.setTotleday(json.getString("totleday"));
                user.setFamily_doctor_avatar(json.getString("family_doctor_avatar"));
                user.setFamily_doctor_name(json.getString("family_doctor_name"));
                user.setFamily_doctor_link(json.getString("family_doctor_link"));
                user.setFamily_doctor_id(json.getString("family_doctor_id"));
                user.setMealtitle(json.getString("mealtitle"));
                user.setMealleftday(json.getString("mealleftday"));
                user.setGender(json.getString("gender"));
                user.setProvinceName(json.getString("provincename"));
                user.setCityName(json.getString("cityname"));
                user.setAreName(json.getString("areaname"));
                user.setStreetName(json.getString("streetname"));
                user.setUserPass(json.getString("password"));
                user.setIpassword(json.getString("ipassword"));
                user.setUserMobile(json.getString("mobile"));
                // These two fields use get rather than getString; the org.json overload below
                // reads both with getString.
                user.setIs_reg_doctor(json.get("is_reg_doctor"));
                user.setCitizen_id_number(json.get("citizen_id_number"));
                // level is optional. saveLoginInfo writes the level key only when getLevel is
                // non-null.
                if (json.has("level")) {
                    user.setLevel(json.getString("level"));
                }
                user.setSessionId(org.getSESSIONID());
                //保存用户信息
                bean.setUser(user);
                bean.setCode(true);
            } else {
                bean.setCode(false);
                if (org != null && org.getInfo() != null && !org.getInfo().isEmpty()) {
                    bean.setMsg(org.getInfo().getString("msg"));
                } else {
                    bean.setMsg(error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean.setCode(false);
            bean.setMsg("网络错误，请检查网络!");
        }
        return bean;
    }

    /**
     * Same mapping as above, but reading an org.json JSONObject, with the session id supplied by
     * the caller. org.json's getString throws JSONException for an absent key, so a missing
     * required field ends in the catch block with the network-error message. In this overload a
     * failure always takes its msg from error.
     */
    public static ResultEntity parseLoginInfo(boolean isSuccess, org.json.JSONObject json, String error, String sessionId) {
        ResultEntity bean = new ResultEntity();
        try {
            if (isSuccess && json != null) {
                User user = new User();
                user.setUserId(json.getString("id"));
                user.setUserName(json.getString("username"));
                user.setUserImage(json.getString("avatar"));
                user.setRank(json.getString("rank"));
                user.setFullName(json.getString("fullname"));
                user.setRole(json.getString("role"));
                user.setVip(json.getString("vip"));
                user.setTotleday(json.getString("totleday"));
                user.setFamily_doctor_avatar(json.getString("family_doctor_avatar"));
                user.setFamily_doctor_name(json.getString("family_doctor_name"));
                user.setFamily_doctor_link(json.getString("family_doctor_link"));
                user.setFamily_doctor_id(json.getString("family_doctor_id"));
                user.setMealtitle(json.getString("mealtitle"));
                user.setMealleftday(json.getString("mealleftday"));
                user.setGender(json.getString("gender"));
                user.setProvinceName(json.getString("provincename"));
                user.setCityName(json.getString("cityname"));
                user.setAreName(json.getString("areaname"));
                user.setStreetName(json.getString("streetname"));
                user.setUserPass(json.getString("password"));
                user.setIpassword(json.getString("ipassword"));
                user.setUserMobile(json.getString("mobile"));
                user.setIs_reg_doctor(json.getString("is_reg_doctor"));
                user.setCitizen_id_number(json.getString("citizen_id_number"));
                if (json.has("level")) {
                    user.setLevel(json.getString("level"));
                }
                user.setSessionId(sessionId);
                //保存用户信息
                bean.setUser(user);
                bean.setCode(true);
            } else {
                bean.setCode(false);
                bean.setMsg(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean.setCode(false);
            bean.setMsg("网络错误，请检查网络!");
        }
        return bean;
    }

    /**
     * Resets isHandLoginOut on every call, including after failure. Only when info.isCode() does
     * it write the profile map and the difftime timestamp, so info and its User must be non-null
     * then. Closing the DialogUtil dialog is always posted to the main looper, so it runs on the
     * UI thread even when this is called from a network callback.
     */
    public static void saveLoginInfo(final Activity activity, ResultEntity info, final String account, final String password) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        LCWebApplication.isHandLoginOut = false;
        if (info.isCode()) {
            Constant.editSharedPreferences("isRoad", true, activity);
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", info.getUser().getUserId());
            map.put("vip", info.getUser().getVip());
            map.put("session_id", info.getUser().getSessionId());
            // Role 0 or 1 is stored as is; any other number is stored as "2", so "5" becomes "2".
            // A non-numeric role throws NumberFormatException out of this method.
            if (Integer.parseInt(info.getUser().getRole()) == 0) {
                map.put("user_role", info.getUser().getRole());
            } else if (Integer.parseInt(info.getUser().getRole()) == 1) {
                map.put("user_role", info.getUser().getRole());
            } else {
                map.put("user_role", "2");
            }
            map.put("rank", info.getUser().getRank());
            map.put("user_name", info.getUser().getUserName());
            map.put("full_name", info.getUser().getFullName());
            map.put("account", account);
            map.put("head_img", info.getUser().getUserImage());
            // With a plain password given, its md5 is stored. With an empty one, the User's
            // getPassword value is stored instead.
            map.put("user_pass", (TextUtils.isEmpty(password) ? info.getUser().getPassword() : StringUtil.md5(password)));
            // This stored ipassword is what autoLogin later reads as second_pass and sends as the
            // password field.
            map.put("second_pass", info.getUser().getIpassword());
            map.put("totleday", info.getUser().getTotleday());
            map.put("family_doctor_avatar", info.getUser().getFamily_doctor_avatar());
            map.put("family_doctor_name", info.getUser().getFamily_doctor_name());
            map.put("family_doctor_link", info.getUser().getFamily_doctor_link());
            map.put("family_doctor_id", info.getUser().getFamily_doctor_id());
            map.put("mealtitle", info.getUser().getMealtitle());
            map.put("mealleftday", info.getUser().getMealleftday());
            map.put("gender", info.getUser().getGender());
            map.put("province_name", info.getUser().getProvinceName());
            map.put("city_name", info.getUser().getCityName());
            map.put("are_name", info.getUser().getAreName());
            map.put("street_name", info.getUser().getStreetName());
            map.put("cookie", SingleUtil.getInstance().getCookie());
            map.put("allcookie", SingleUtil.getInstance().getAllCookie());
            map.put("mobile", info.getUser().getUserMobile());
            if (info.getUser().getLevel() != null) {
                map.put("level", info.getUser().getLevel());
            }
            // This value comes from the application-wide LCWebApplication.userInfo, not from info,
            // so that field must be set by now.
            map.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
            map.put("is_reg_doctor", info.getUser().getIs_reg_doctor());
            map.put("id_card", info.getUser().getCitizen_id_number());
            Constant.editSharedPreferences(map, activity);
            // difftime records the moment of this save, in milliseconds.
            Constant.editSharedPreferences("difftime", System.currentTimeMillis(), activity);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Sets is_login. If a FrameActivity instance is alive, it also refreshes home, flags the shop
     * to refresh, reloads the mall cookie and selects the main tab. It assumes
     * HomeMainActivity._activity is set whenever FrameActivity._activity is. It then logs into the
     * Vcom call SDK with full_name and user_id read back from preferences, so saveLoginInfo must
     * run before this.
     */
    public static void startFrameActivity(Activity activity) {
        Constant.editSharedPreferences("is_login", "login", activity);
        if (FrameActivity._activity != null) {
            Constant.editSharedPreferences("isShowDialog", true, activity);
            HomeMainActivity._activity.refush();
            if (MainShopActivity._activity != null) {
                MainShopActivity.isRefush = true;
                MainShopActivity._activity.isExecute = false;
            }
            if (YouZhanMallActivity._activity != null) {
                YouZhanMallActivity._activity.getYouZhanCookie();
            }
            FrameActivity._activity.selectTab(R.id.radio_main);
        }
        Constant.SIGIN_CONTRACT_DOCTOR_ID = "";
        VcomCallManager.getInstance().loginSDK(Constant.getValue(activity, "full_name"),
                Constant.getValue(activity, "user_id"));
        activity.startActivity(new Intent(activity, FrameActivity.class));
        Tool.showToast(activity, "登录成功!");
        // Subscribers listening for this exact string react to the end of the login flow.
        EventBus.getDefault().post("com.mitano.lancareweb.natives.login.finish");
        activity.finish();
        // Called after finish, so the custom animation applies to the closing transition.
        activity.overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
    }

    /**
     * Logs out only when info.isCode(); otherwise it shows a failure toast. An exception in any
     * step is caught and ignored. The steps after it, including the jump to the login screen, are
     * then skipped.
     */
    public static void logoutClearCache(Activity activity, ResultEntity info) {
        try {
            if (info.isCode()) {
                //断开长链接
                WebSocketService.getInstance().disConnect();
                WebSocketService.getInstance().sendLogout();
                // Marks the logout as manual. The next saveLoginInfo call sets this back to false.
                LCWebApplication.isHandLoginOut = true;
                // Cookie clearing reports back through this callback, which only logs the
                // remaining cookie string.
                CookieHelper.clearCookies(activity, () -> {
                    String cookie = Tool.getCookieString();
                    Log.e("baoshan", cookie);
                });

                Constant.editSharedPreferences("changeRole", false, activity);

                if (Constant.hasChatRoomFunction) {
                    WebSocketService.getChartWebSocket(Constant.getUserId(activity),
                            Constant.getValue(activity, "full_name")).closeSocket();
                }
                // city_code is blanked only when settingflag was 2. settingflag is then reset to 1
                // either way.
                if (Constant.getSharedPreferencesValueByKeyInt(activity, "settingflag") == 2) {
                    Constant.editSharedPreferences("city_code", "", activity);
                }
                Constant.editSharedPreferences("settingflag", 1, activity);
                CookieManager.getInstance().setAcceptCookie(true);
                // Passing null means no callback is given for the removal of session cookies.
                CookieManager.getInstance().removeSessionCookies(null);
                Constant.removeSharedPreferences(activity, Constant.order_map);
                Constant.removeSharedPreferences(activity, Constant.black_white_list);
                ShortcutBadger.applyCount(activity, 0);
                // These three keys are blanked here on top of whatever Constant.loginOut clears.
                Constant.editSharedPreferences("is_login", "", activity);
                Constant.editSharedPreferences("full_name", "", activity);
                Constant.editSharedPreferences("id_card", "", activity);
                Constant.loginOut(activity);
                //清空掉所有的推送信息
                NotificationManager notificationManager = (NotificationManager) LCWebApplication._context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                LCWebApplication.getApp().cleanAtMe();
                EventBus.getDefault().post("isRoad");
                YouzanSDK.userLogout(activity);
                LCWebApplication.jpushId = "";
                VcomCallManager.getInstance().logoutVcomSDK();

                // The TUI login listener is removed only after a successful logout; on error
                // nothing is done.
                TUILogin.logout(new TUICallback() {
                    @Override
                    public void onSuccess() {
                        TUILogin.removeLoginListener(LCWebApplication.getApp().mLoginListener);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });

                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                // logged-in screens.
                activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                Utils.showTextToast(activity, "退出失败!请检查网络!");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Deletes depth-first, so each directory is emptied before its own delete call, which would
     * fail on a non-empty directory. A null from listFiles makes requireNonNull throw.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : Objects.requireNonNull(fileOrDirectory.listFiles())) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Only is_login is blanked; account and password keys stay, so autoLogin can still find them.
     */
    public static void clearLoginFlag(Activity activity) {
        Constant.editSharedPreferences("is_login", "", activity);
        activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
        activity.finish();
    }

    /**
     * Stores newPwd as given with no hashing, whereas saveLoginInfo stores an md5 digest under the
     * same key.
     */
    public static void updatePwd(Context context, String newPwd) {
        Constant.editSharedPreferences("user_pass", newPwd, context);
    }

    public static void updateAccount(Context context, String newAccount) {
        Constant.editSharedPreferences("account", newAccount, context);
    }

    /**
     * Writes every entry of the map to preferences in one call to Constant.
     */
    public static void saveLoginAndInfo(Context context, HashMap<String, String> hashMap) {
        Constant.editSharedPreferences(hashMap, context);
    }

    public static void updateUId(Context context, String newUID) {
        Constant.editSharedPreferences("user_id", newUID, context);
    }

    /**
     * full_name and user_name are always overwritten. account and pwd are written only when
     * non-empty, so passing an empty value keeps the stored one.
     */
    public static void saveImproveInfo(Context context, String userName, String pwd, String fullName, String account) {
        HashMap<String, String> map = new HashMap<>();
        map.put("full_name", fullName);
        map.put("user_name", userName);
        if (!TextUtils.isEmpty(account)) {
            map.put("account", account);
        }
        if (!TextUtils.isEmpty(pwd)) {
            map.put("user_pass", pwd);
        }
        saveLoginAndInfo(context, map);
    }

}

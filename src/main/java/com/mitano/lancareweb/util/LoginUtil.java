/*
 * Starts a login flow picked by an integer type and reports the result through
 * AuthSuccessListener. create returns one of four Manager inner classes bound to a single lazily
 * built LoginUtil instance. Alipay authorization runs on a new thread and WeChat goes through
 * ShareSDK; both hand their results to the UI thread through the activity. Face and account logins
 * call back at once with empty data. Failures show a toast instead of calling the listener.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.mitano.lancareweb.LCWebApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

    public static final int TYPE_ALI = 1; //支付宝
    public static final int TYPE_WEI = 2; //微信
    public static final int TYPE_ACCOUNT = 3; //账号密码
    public static final int TYPE_FACE = 4; //人脸识别

    /**
     * Any type other than 1, 2 or 4 falls back to account login. The inner classes need an
     * enclosing instance, which the Holder singleton supplies, and each call builds a new Manager.
     */
    public static Manager create(int type) {
        LoginUtil manager = Holder.INSTANCE;
        if (type == TYPE_WEI) {
            return manager.new LoginByWechat();
        } else if (type == TYPE_ALI) {
            return manager.new LoginByAli();
        } else if (type == TYPE_FACE) {
            return manager.new LoginByFace();
        }
        return manager.new LoginByAccount();
    }

    /**
     * The JVM initializes Holder only on first access, so INSTANCE is created lazily and exactly
     * once.
     */
    private static class Holder {
        private static final LoginUtil INSTANCE = new LoginUtil();
    }

    /**
     * Ignores activity and data and reports success at once with empty id and union data, and only
     * when a listener is given.
     */
    private class LoginByFace implements LoginUtil.Manager {

        @Override
        public void login(Activity activity, String data, LoginUtil.AuthSuccessListener listener) {
            if (listener != null)
                listener.authSuccess("", TYPE_FACE, "");
        }
    }

    /**
     * Ignores activity and data and reports success at once with empty id and union data.
     */
    private class LoginByAccount implements LoginUtil.Manager {

        @Override
        public void login(Activity activity, String data, LoginUtil.AuthSuccessListener listener) {
            if (listener != null)
                listener.authSuccess("", TYPE_ACCOUNT, "");
        }
    }

    private class LoginByAli implements LoginUtil.Manager {

        @Override
        public void login(final Activity activity, final String data, final AuthSuccessListener listener) {
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(activity);
                    // 调用授权接口，获取授权结果
                    final Map<String, String> result = authTask.authV2(data, true);
                    String resultStatus = result.get("resultStatus");
                    // resultStatus 为“9000”则代表授权成功
                    if (resultStatus.equals("9000")) {
                        // With a null listener, a successful authorization is silently dropped.
                        if (listener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.authSuccess(getOpenId(result.get("result")), TYPE_ALI, "");
                                }
                            });
                        }
                    } else {
                        // Any status other than success only shows a "login failed" toast on the
                        // UI thread; the listener is not called.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showTextToast(activity, "登录失败");
                                    }
                                });
                            }
                        });
                    }
                }
            };
            // 在子线程中调用授权接口
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }

        /**
         * Returns the text after "=" in the first "&"-separated piece containing alipay_open_id.
         * For example, "success=true&alipay_open_id=abc&user_id=1" gives "abc". With no such piece
         * it returns "". A piece with nothing after "=" throws ArrayIndexOutOfBoundsException.
         */
        private String getOpenId(String data) {
            String[] splits = data.split("&");
            for (int i = 0; i < splits.length; i++) {
                if (splits[i].contains("alipay_open_id")) {
                    String[] contain = splits[i].split("=");
                    return contain[1];
                }
            }
            return "";
        }
    }

    private class LoginByWechat implements LoginUtil.Manager {

        @Override
        public void login(final Activity activity, String data, final LoginUtil.AuthSuccessListener listener) {
            // Checks the WeChat client first: if it is not installed, or its supported API is
            // below a fixed threshold, a toast is shown and no authorization starts.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            if (!api.isWXAppInstalled()) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "您未安装微信客户端");
                return;
            }
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion < 0x22000001) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "当前版本不支持支付功能");
                return;
            }
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            // Discards any account the platform has stored before the listener is attached and
            // showUser is called.
            wechat.removeAccount(true);
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, final HashMap<String, Object> res) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.authSuccess((String) res.get("openid"), LoginUtil.TYPE_WEI, (String) res.get("unionid"));
                            }
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showTextToast(activity, "登录失败");
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showTextToast(activity, "登录失败");
                        }
                    });
                }
            });
            // Starts the request; its result arrives only through the listener set above, so that
            // listener must be attached first.
            wechat.showUser(null);
        }
    }

    /**
     * Entry point returned by create. data is used only by the Alipay flow.
     */
    public static interface Manager {
        public void login(Activity activity, String data, AuthSuccessListener listener);
    }

    /**
     * data is the open id, or empty for face and account logins. type is one of the TYPE
     * constants, and unionData is filled only by WeChat.
     */
    public static interface AuthSuccessListener {
        public void authSuccess(String data, int type, String unionData);
    }

}

/*
 * Drives the user settings screen: it binds its views in onCreate, and op routes each tapped row
 * by the integer in the view's tag. Rows either open another screen or start one of four server
 * calls: logout (exitApp), account deletion (LogOffAccount), version check (updateVersion) and
 * password-status lookup (startChangePWD). Logout and deletion first show a confirmation
 * StandardDialog, stored in the shared dialog field, and only its confirm button starts the
 * request. Their network callbacks later dismiss that same dialog. A static _activity reference
 * exposes the live instance and is cleared in onDestroy; onResume refreshes the cache size and
 * version labels.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.login.UserProtocolActivity;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DataCleanManager;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {

    /**
     * Static handle to the running instance, set in onCreate; onDestroy clears it only while it
     * still points to this instance, so an older instance being destroyed cannot wipe out a newer
     * one.
     */
    public static SettingActivity _activity;
    TextView txt_cache_size, txt_update;
    LinearLayout ll_sign_box;
    KeyValueItem file_visit;
    /**
     * The most recently built confirmation dialog, from op case 1 or initDialog; exitApp and
     * LogOffAccount dismiss it from their callbacks, and those requests are only started from that
     * dialog's confirm button, so it is set by then.
     */
    private StandardDialog dialog;
    private TextView txtUpdateTvNew;
    private TextView txtUpdateVersion;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        txt_cache_size = (TextView) findViewById(R.id.txt_cache_size);
        txt_update = (TextView) findViewById(R.id.txt_update);
        txtUpdateTvNew = (TextView) findViewById(R.id.txt_update_tv_new);
        txtUpdateVersion = (TextView) findViewById(R.id.txt_update_version);
        ll_sign_box = (LinearLayout) findViewById(R.id.ll_sign_box);
        file_visit = findViewById(R.id.file_visit);
        _activity = this;
        // A silent check on open: with isClick false only the new-version badge is shown or
        // hidden; no upgrade screen or toast appears.
        updateVersion(false);
        // The all-files access row is shown only on Android 11 (API 30) and later, where the
        // settings action opened by op case 12 exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file_visit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logout is two-step: this only shows the confirmation, and exitApp runs only when the user
     * confirms.
     */
    public void logout(View view) {
        Utils.recordPoint(this, "我的_设置_退出登录");
        initDialog("确定", "取消", "您确定退出吗?");
    }

    /**
     * Every clickable row must carry a numeric tag, which is parsed and used to pick a case; e.g.
     * a view tagged "6" records a point and runs a user-initiated version check. Numbers outside 1
     * to 13 reach default and do nothing.
     */
    public void op(View view) {

        int index = Integer.parseInt(view.getTag().toString());
        switch (index) {
            case 1:
                Utils.recordPoint(SettingActivity.this, "我的_设置_注销账户");
                StandardDialog.Builder builder = new StandardDialog.Builder(this);
                // Confirming calls LogOffAccount; the dialog then stays open until the server
                // answers with res 1, when LogOffAccount dismisses it.
                dialog = builder.setCancleButton("取消").setConfirmButton("确定").setMessage("注销账户后，将清除您在蓝卡网上的个人信息、权限、蓝卡币和会员身份等，您确定要注销蓝卡账户吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        LogOffAccount();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
                break;
            case 2:
                startActivity(new Intent(this, MineSignatureActivity.class));
                break;
            case 3:
                Utils.recordPoint(this, "我的_设置_清除缓存");
                // The clicked view is passed through, but cleanCache does not use it.
                cleanCache(view);
                break;
            case 4:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case 5:
                Utils.recordPoint(this, "我的_设置_关于我们");
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "aboutlancare"));
                break;
            case 6:
                Utils.recordPoint(this, "我的_设置_检查更新");
                updateVersion(true);
                break;
            case 7:
                Utils.recordPoint(this, "我的_设置_修改密码");
                startChangePWD();

                break;
            case 8: //忘记密码
                Utils.recordPoint(this, "我的_设置_找回密码");
                // Password recovery needs a stored mobile number; without one the user only gets a
                // toast asking them to bind a phone.
                if (StringUtils.isEmpty(Constant.getValue(this, "mobile"))) {
                    Utils.showTextToast(this, "请先绑定手机号");
                } else {
                    startActivity(new Intent(this, FindPassActivity.class));
                }

                break;
            case 9: //消息通知
                Utils.recordPoint(this, "我的_设置_消息通知");
                startActivity(new Intent(this, NotificationSettingActivity.class));
                break;
            case 10: //权限管理
                Utils.recordPoint(this, "我的_设置_权限管理");
                startActivity(new Intent(this, PermissionManagerActivity.class));
                break;
            case 11: //个性话设置

                startActivity(new Intent(this, GeXingHuaSettingActivity.class));
                break;
            case 12: //文件管理内存访问
                // The "package:" URI points the system page at this app's own all-files access
                // toggle.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + LCWebApplication.getApp().getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
            case 13:
                DisplayActivity.start(this, LCWebApplication.MAIN_URL + "guides?id=134");
                break;
            default:
                break;

        }
    }

    /**
     * 忽略电池优化
     */
    public void isIgnoringBatteryOptimizations() {
        // On API 23+ an app that is not yet exempt gets the system request dialog for exemption,
        // and an exempt one gets the general battery optimization list. Below API 23, or with no
        // PowerManager, nothing happens.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != powerManager) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                // The settings list is opened only when some activity can handle the intent, so
                // devices without that screen are skipped.
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    public void requestIgnoreBatteryOptimizations() {
        // Asks for the exemption directly without checking the current state; any exception from
        // startActivity, such as no matching activity, is caught and logged.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LogOffAccount() {
        // The progress dialog opened here is closed in both the failure and success callbacks.
        DialogUtil.getInstance().show(this, "正在注销...");
        FinalHttp fh = new FinalHttp();
        // The stored cookie string identifies the logged-in session to the server; the timeout is
        // 20000 ms, i.e. 20 seconds.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DELETEACCOUNT, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SettingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    JSONObject result = new JSONObject(t.toString());
                    // res 1 shows the server message, clears the login state and closes the
                    // confirmation dialog. res 0 only shows the message. Any other value gives no
                    // feedback.
                    if (result.getInt("res") == 1) {
                        Tool.showToast(SettingActivity.this, result.getString("msg"));
                        ResultEntity resultEntity = new ResultEntity();
                        resultEntity.setCode(true);
                        LoginManager.logoutClearCache(SettingActivity.this, resultEntity);
                        dialog.dismiss();
                    } else if (result.getInt("res") == 0) {
                        Tool.showToast(SettingActivity.this, result.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported to the user as a network failure.
                    e.printStackTrace();
                    Tool.showToast(SettingActivity.this, "数据请求失败，请检查网络");
                } catch (NullPointerException e) {

                }
            }
        });
    }


    /**
     * Deletes the external cache first, then recomputes the size from getExternalCacheDir so the
     * label shows the size after cleaning; a failure to read the size is only logged and the
     * success dialog is still shown.
     */
    public void cleanCache(View view) {
        DataCleanManager.cleanExternalCache(this);
        try {
            txt_cache_size.setText(DataCleanManager.getCacheSize(this.getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.getInstance().SeccussDialogShow(this, "缓存清除成功!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume so the cache size and version name reflect changes made
            // while the screen was in the background.
            txt_cache_size.setText(DataCleanManager.getCacheSize(this.getExternalCacheDir()));
            txtUpdateVersion.setText("v" + Tool.getAppVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp() {
        DialogUtil.getInstance().show(this, "正在退出...");
        // Declared final so the success callback can read the response cookies from this same
        // client.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The logout request carries both push registration ids along with device_type "1".
        params.put("push_id", Constant.getValue(SettingActivity.this, "baidu_push_user_id"));
        params.put("jiguangpush", LCWebApplication.getApp().getJpushRegistrationId());
        params.put("device_type", "1");
        fh.post(UrlManager.LGOINOUT, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure both the progress dialog and the confirmation dialog are closed,
                // leaving the user logged in.
                DialogUtil.getInstance().close();
                dialog.dismiss();
                Utils.showTextToast(SettingActivity.this, "退出失败!请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    DialogUtil.getInstance().close();
                    dialog.dismiss();
                    // When the logout response sets a cookie, it is copied into the WebView
                    // CookieManager for MAIN_URL so web pages use the updated session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    // Only res 1 clears the local login; any other res, and any exception while
                    // handling the reply, shows the same failure toast.
                    JSONObject result = new JSONObject(t.toString());
                    if (result.getInt("res") == 1) {
                        ResultEntity resultEntity = new ResultEntity();
                        resultEntity.setCode(true);
                        LoginManager.logoutClearCache(SettingActivity.this, resultEntity);

                    } else {
                        Utils.showTextToast(SettingActivity.this, "退出失败!请检查网络!");
                        return;
                    }
                } catch (Exception e) {
                    Utils.showTextToast(SettingActivity.this, "退出失败!请检查网络!");
                    return;
                }

            }

        });
    }


    public void updateVersion(final boolean isClick) {
        // Sends the platform "android" and the current version code; the server decides, through
        // res and mustup, whether an update exists.
        HttpHelper.getJsonService()
                .getVersionInfo("android", String.valueOf(Tool.getAppVersionCode(this)))
                .enqueue(new Callback<VersionInfo>() {
                    @Override
                    public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                        // Closes any open progress dialog on every response; this method itself
                        // does not open one.
                        DialogUtil.getInstance().close();
                        // Unsuccessful HTTP responses and null bodies change nothing on screen.
                        if (response.isSuccessful()) {
                            VersionInfo versionInfo = response.body();
                            // res 1 means an update exists, so the badge is shown even on the
                            // silent check at startup. Only a user click goes on to open the
                            // upgrade screen.
                            if (versionInfo != null && versionInfo.getRes() == 1) {
                                txtUpdateTvNew.setVisibility(View.VISIBLE);
                                if (!isClick) {
                                    return;
                                }
                                // mustup values 0, 1 and 2 all open MultiModeUpgradeActivity with
                                // the VersionInfo passed as the "version" extra; any other mustup
                                // opens nothing.
                                if (versionInfo.getMustup() == 1) {//强制更新
                                    //强制更新页面
                                    startActivity(new Intent(SettingActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                                } else if (versionInfo.getMustup() == 0 || versionInfo.getMustup() == 2) {//弹出更新页面
                                    //弹出更新框
                                    startActivity(new Intent(SettingActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                                }
                            } else if (versionInfo != null && versionInfo.getRes() == 0) {
                                // res 0 hides the badge; the server's message is toasted only for
                                // a user-initiated check.
                                txtUpdateTvNew.setVisibility(View.GONE);
                                if (isClick) {
                                    Toast.makeText(SettingActivity.this, versionInfo.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Builds and shows the logout confirmation and stores it in the dialog field so exitApp's
     * callbacks can dismiss it; confirming runs exitApp.
     */
    private void initDialog(String confirm, String cancle, String message) {
        StandardDialog.Builder builder = new StandardDialog.Builder(this);
        dialog = builder.setCancleButton(cancle).setConfirmButton(confirm).setMessage(message).setDialogListener(new StandardDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                exitApp();

            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();

            }
        }).create();
        dialog.show();
    }

    /**
     * 修改密码流程
     */
    private void startChangePWD() {
        // Looks up whether the account already has a password before opening the change screen.
        // pass_status 1 sends isHasPassword true; any other value, e.g. 0, sends false. A
        // malformed reply is only logged and no screen opens.
        DialogUtil.getInstance().show(SettingActivity.this, "数据请求中，请稍候...");

        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("uid", Constant.getUserId(SettingActivity.this)));
        HttpRequest.getInstance().requestPost(UrlManager.GET_PWD_STATUE, valuePairs, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject jsonObject = resultJson.getJSONObject("data");
                    int passStatus = jsonObject.getInt("pass_status");
                    startActivity(new Intent(SettingActivity.this, ChangePwdActivity.class).putExtra("isHasPassword", passStatus == 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared against this instance so only the instance that set the static reference clears
        // it.
        if (_activity == this) {
            _activity = null;
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows the user's latest weight and BMI record and starts a scale measurement once its
 * preconditions are met. onCreate binds the views, stores the instance in _activity and calls
 * getData; onNewIntent calls getData again. getData sends a POST with the session cookie and user
 * agent, copies any response cookie into the WebView CookieManager, and passes either the parsed
 * record (mode 1) or placeholders (mode 2) to settingData. tellString is shared between the fetch
 * and the scale button: while it is empty, the button asks for a height instead. Otherwise the
 * button checks permissions, then Bluetooth, then (outside Android 12 mode) location services,
 * each in turn, before it opens MelnovelStepOnScaleActivity.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.EditTextDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.GpsUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.DashboardView;
import com.mitano.lancareweb.widget.MineTextView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/***
 * 亚科赛电子称体重
 **/
public class MelnovelMainActivity extends BaseActivity {

    /**
     * onCreate sets this to the most recently created instance, and this class never resets it.
     */
    public static MelnovelMainActivity _activity;
    /**
     * Holds the height: the "tall" field of the last record, or the value typed into the height
     * dialog. While it is empty, the scale button opens the dialog instead of the measurement
     * checks.
     */
    String tellString = "";


    @BindView(R.id.btn_scale)
    Button btn_scale;

    @BindView(R.id.d_view)
    DashboardView d_view;
    @BindView(R.id.txt_weight)
    MineTextView txt_weight;
    @BindView(R.id.txt_weight_result)
    TextView txt_weight_result;

    @BindView(R.id.txt_unit)
    MineTextView txt_unit;
    @BindView(R.id.txt_date)
    MineTextView txt_date;


    @BindView(R.id.txt_one_title)
    MineTextView txt_one_title;
    @BindView(R.id.txt_two_title)
    MineTextView txt_two_title;
    @BindView(R.id.txt_three_title)
    MineTextView txt_three_title;

    @BindView(R.id.txt_one_value)
    MineTextView txt_one_value;
    @BindView(R.id.txt_two_value)
    MineTextView txt_two_value;
    @BindView(R.id.txt_three_value)
    MineTextView txt_three_value;

    @BindView(R.id.txt_three_unit)
    MineTextView txt_three_unit;
    @BindView(R.id.rl_report)
    RelativeLayout rl_report;

    /**
     * Reassigned from BluetoothAdapter.getDefaultAdapter() before each use in onClick and
     * openBluetooth. It is null on devices without Bluetooth.
     */
    private BluetoothAdapter bluetoothAdapter;

    public static final int REQUEST_PERMISSION_CODE = 9527;
    private static final int REQUEST_ENABLE_BLUETOOTH = 100;

    /**
     * Checked when isRunOnAndroid12Mode is false. The location services check in onClick applies
     * in the same mode.
     */
    private String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Checked instead of the location set when isRunOnAndroid12Mode is true.
     */
    private String[] ANDROID_S_PERMISSIONS_STORAGE = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,Manifest.permission.BLUETOOTH_CONNECT};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before getData,
        // because every getData callback writes into the bound views.
        setContentView(R.layout.melnovel_main_layout);
        ButterKnife.bind(this);
        _activity = this;
        getData();
    }

    /**
     * Every callback path closes the progress dialog and calls settingData exactly once, so the
     * screen always leaves the loading state. Failures also show a network toast, except when a
     * valid reply carries a ResultCode other than 1.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "正在请求...");
        FinalHttp finalHttp = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The timeout is in milliseconds, so 20000 gives 20 seconds.
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.GETBMILASTONE, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

                // Placeholder mode: the weight field shows a text message, and the dial is reset
                // to 0.
                settingData("", "请绑定设备并测量", "无数据", "暂无", "暂无", 2);
                Utils.showTextToast(MelnovelMainActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {

                    // The cookie is copied into the WebView CookieManager under MAIN_URL, so
                    // WebView requests to that host send it.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }

                    JSONObject result = new JSONObject(t.toString());

                    // Only ResultCode 1 counts as a record. Result is itself a JSON string and is
                    // parsed a second time. A missing ResultCode or Result throws JSONException
                    // and ends in the catch block.
                    if (result.getInt("ResultCode") == 1) {

                        JSONObject jsonObject = new JSONObject(result.getString("Result"));

                        // Storing the height here lets the scale button skip the height dialog
                        // whenever the server returned one.
                        tellString = jsonObject.optString("tall");

                        settingData(jsonObject.optString("bmi_status"),
                                jsonObject.optString("time_string"),
                                jsonObject.optString("weight"),
                                tellString,
                                jsonObject.optString("bmi"), 1);


                    } else {
                        settingData("", "请绑定设备并测量", "无数据", "暂无", "暂无", 2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    settingData("", "请绑定设备并测量", "无数据", "暂无", "暂无", 2);

                    Utils.showTextToast(MelnovelMainActivity.this, "数据请求失败，请检查网络");
                }
            }

        });
    }


    /**
     * para selects the mode: 1 shows a real weight, and any other value shows placeholders. Both
     * modes fill the status, weight, date, height and BMI texts. The weight goes into two fields
     * in mode 1 and into only the large field in placeholder mode.
     */
    public void settingData(String type, String date, String weight, String tall, String bmi, int para) {
        txt_weight_result.setText(type);
        txt_weight.setText(weight);
        txt_date.setText(date);
        txt_two_value.setText(tall);
        txt_three_value.setText(bmi);

        if (para == 1) {
            txt_weight.setTextSize(Util.dip2px(this, 16));
            txt_one_value.setText(weight);
            txt_unit.setVisibility(View.VISIBLE);
            // The dial takes an int, so the weight is truncated: "62.8" becomes 62.
            d_view.setCreditValue((int) Double.parseDouble(weight));

        } else {
            // Placeholder mode uses 12 dip instead of 16, shows "暂无" in the first value field and
            // hides the unit.
            txt_weight.setTextSize(Util.dip2px(this, 12));
            txt_one_value.setText("暂无");
            txt_unit.setVisibility(View.GONE);
            d_view.setCreditValue(0);
        }
    }

    @OnClick({R.id.rl_report, R.id.btn_scale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scale:
                // With no height known, the dialog only stores the input. The user must tap the
                // button again to go on to the checks.
                if (StringUtils.isEmpty(tellString)) {
                    new EditTextDialog.Builder(this)
                            .setCancleButton("取消")
                            .setConfirmButton("确定")
                            .setHintText("请输入您的身高（CM）")
                            .setDialogListener(new EditTextDialog.OnDialogClickListener() {

                                @Override
                                public void onConfirmClick(Dialog dialog, String edit) {

                                    if (StringUtils.isEmpty(edit)) {
                                        Utils.showTextToast(MelnovelMainActivity.this, "请输入您的身高");
                                    } else {
                                        // The height is kept only in memory. The next successful
                                        // getData overwrites it with the server's "tall" value,
                                        // even if that value is empty.
                                        tellString = edit;
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancleClick(Dialog dialog) {

                                }
                            })
                            .create().show();

                } else {

                    // The checks run in a fixed order: permissions, Bluetooth enabled, location
                    // services. Each failed check shows its own prompt and returns, so the user
                    // taps again once it is resolved.
                    if (com.mitano.lancareweb.natives.util.Utils.isRunOnAndroid12Mode(this) && !EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                        checkAndroidVersion();
                        return;
                    }
                    if (!com.mitano.lancareweb.natives.util.Utils.isRunOnAndroid12Mode(this) && !EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                        checkAndroidVersion();
                        return;
                    }

                    // The adapter is refreshed here; a null result means the device has no
                    // Bluetooth and this check is skipped.
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                        openBluetooth();
                        return;
                    }


                    // Location services are checked only outside Android 12 mode, matching the
                    // permission set used there.
                    if (!com.mitano.lancareweb.natives.util.Utils.isRunOnAndroid12Mode(this) && !GpsUtil.isOPen(this)) {
                        final SelfDialog selfDialog = new SelfDialog(this);
                        selfDialog.setTitle("温馨提示");
                        selfDialog.setMessage("您的手机尚未打开定位功能,定位功能无法使用。请在手机上下拉菜单中开启定位功能。");
                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 887);

                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    } else {
                        // This is reached only when a height is known, the mode's permissions are
                        // granted, the adapter is absent or enabled, and, outside Android 12 mode,
                        // location is on.
                        MelnovelStepOnScaleActivity.startActivity(this);
                    }
                }

                break;
            case R.id.rl_report:
                // Opens the BMI report page through locationToWebView, which BaseActivity provides
                // since it is not declared here.
                String url = LCWebApplication.MAIN_URL + "bloodsugarpressuretemperature/controller:bmi-index/point_api_id:LK_M_000369";
                if (!StringUtils.isEmpty(url)) {
                    locationToWebView(url);
                }
                break;
        }
    }


    private void checkAndroidVersion() {
        requestPermission();
    }

    /**
     * When EasyPermissions calls this after a grant, the has-permissions branch runs and goes on
     * to openBluetooth. A fresh request shows the rationale text and a toast together.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void requestPermission() {

        if (com.mitano.lancareweb.natives.util.Utils.isRunOnAndroid12Mode(this)) {
            if (EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                //没有权限进行申请
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, ANDROID_S_PERMISSIONS_STORAGE);
                com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "请打开蓝牙或者授权APP定位权限！");
            }
        } else {
            if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                //没有权限进行申请
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, PERMISSIONS_STORAGE);
                com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "请打开蓝牙或者授权APP定位权限！");
            }
        }
    }

    /***
     * 开启蓝牙
     **/
    public void openBluetooth() {
        // Shows a toast and stops if Bluetooth is already on. Otherwise it opens the system enable
        // prompt with ACTION_REQUEST_ENABLE. In Android 12 mode it first needs BLUETOOTH_CONNECT,
        // which that intent requires on Android 12.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "蓝牙已打开");
            } else {
                //判断有权限没有的方法
                if (com.mitano.lancareweb.natives.util.Utils.isRunOnAndroid12Mode(this) && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "请打开蓝牙或者授权APP定位权限！");
                    return;
                }
                Intent bIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(bIntent, REQUEST_ENABLE_BLUETOOTH);
            }

        } else {
            com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "你的设备不支持蓝牙");
        }
    }


    /**
     * Starts the activity with a plain intent that carries no extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MelnovelMainActivity.class));
    }

    /**
     * Runs when an intent is delivered to an existing instance, and refreshes the record shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData();
    }
}

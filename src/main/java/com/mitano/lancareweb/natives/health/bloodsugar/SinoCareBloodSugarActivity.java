/*
 * Runs a screen that reads a Bluetooth blood glucose meter, shows the value and posts in-range
 * readings to the server. Control starts at the connect button: startScanDevice checks runtime
 * permissions, Bluetooth and, below Android 12, location, returning early at the first gap. It
 * then scans through MulticriteriaSDKManager. A matching scan result is stored as a one-entry
 * SNDevice list in snDevice before connect is called. The SnCallBack in connect updates the button
 * and status text and passes readings to upload, which sends them with the condition chosen in
 * selectTimeInterval. A help panel with clickable links appears when Bluetooth or location is off,
 * and onDestroy stops the scan and disconnects the stored list.
 */
package com.mitano.lancareweb.natives.health.bloodsugar;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.ImageReaderActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.GpsUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mirelor.MirelorDevTestDef.MirelorConstant;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.sinocare.multicriteriasdk.ScanCallBack;
import com.sinocare.multicriteriasdk.SnCallBack;
import com.sinocare.multicriteriasdk.bean.BaseDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * SN-4Y 血糖仪
 */
public class SinoCareBloodSugarActivity extends BaseActivity {

    /**
     * Measurement condition, "A" by default and otherwise "B"; it is sent as the upload's
     * condition parameter and is also part of the checksum input, so both always carry the same
     * value.
     */
    String condition = "A";
    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call, so
     * no method below may run earlier.
     */
    @BindView(R.id.txt_one)
    TextView txt_one;
    @BindView(R.id.txt_two)
    TextView txt_two;
    @BindView(R.id.txt_three)
    TextView txt_three;
    @BindView(R.id.btn_connection)
    Button btn_connection;
    @BindView(R.id.txt_state)
    TextView txt_state;
    @BindView(R.id.txt_connect_status)
    TextView txt_connect_status;
    @BindView(R.id.img_a)
    ImageView img_a;
    @BindView(R.id.img_b)
    ImageView img_b;
    /**
     * Help panel with the permission and settings instructions built in initText; the close icon
     * hides it.
     */
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.img_close)
    ImageView img_close;
    // 蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;
    // 打开蓝牙请求码
    private static final int REQUEST_ENABLE_BLUETOOTH = 100;
    // 权限申请请求码
    public static final int REQUEST_PERMISSION_CODE = 9527;
    /**
     * Null until the first matching scan result; each match replaces it with a new one-entry list,
     * and connect and onDestroy both work on whatever list it holds.
     */
    List<SNDevice> snDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_sino_care_blood_sugar_layout);
        ButterKnife.bind(this);
        //获得蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Requests the runtime permissions as soon as the screen opens, so the connect button
        // usually finds them already granted.
        checkAndroidVersion();
        initText();
        // The help panel is shown only while Bluetooth or location is unavailable at creation
        // time; it is not re-checked later.
        if (Utils.isBluetoothAndLocationAvailable(this)){
            rl_content.setVisibility(View.GONE);
        }else{
            rl_content.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Span offsets are hard-coded character indexes into each literal, so editing any text means
     * recomputing them; an end past the string length throws. For example, 15 to 22 in the first
     * string covers exactly the seven characters for "Bluetooth and location permission".
     */
    void initText() {
        SpannableString firstSpannableString = new SpannableString("1.连接前请开启当前打开应用的蓝牙和定位权限，开启方法如下");
        firstSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 15, 22,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_one.setText(firstSpannableString);

        // This string is 36 characters long, so 0 to 4 colours the step label and 30 to 36 covers
        // the bracketed "tap to open settings" tail, which is also the clickable range.
        SpannableString spannableString = new SpannableString("第一步:设置>应用管理>选择蓝卡网>权限>允许位置和定位权限【点击设置】");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 30, 36,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //构造一个可点击的Span（这是一个抽象类）
        ClickableSpan clickableSpan = new ClickableSpan() {
            //在这里实现文字的点击事件
            @Override
            public void onClick(View widget) {
                PermissionUtils.toAppSetting(SinoCareBloodSugarActivity.this);
            }

            //这里是去掉文字的下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_two.setText(spannableString);
        //设置MovementMethod后才可点击，并去掉点击高亮
        txt_two.setMovementMethod(LinkMovementMethod.getInstance());
        txt_two.setHighlightColor(Color.TRANSPARENT);



        // This string is 30 characters long; 22 to 30 is the bracketed "tap to view picture" tail,
        // which is coloured blue and made clickable.
        SpannableString firstSpannableString1 = new SpannableString("第二步:打开手机顶部控制中心，开启蓝牙和位置(点击查看图示)");
        firstSpannableString1.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstSpannableString1.setSpan(new ForegroundColorSpan(Color.BLUE), 22, 30,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //构造一个可点击的Span（这是一个抽象类）
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            //在这里实现文字的点击事件（打开图示页面）
            @Override
            public void onClick(View widget) {
                // Opens the image viewer with a picture URL built from the application's main URL.
                startActivity(new Intent(SinoCareBloodSugarActivity.this, ImageReaderActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL+"themes/simplicity/images/miniProgram/android_tip-2.jpg"));
            }

            //这里是去掉文字的下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        firstSpannableString1.setSpan(clickableSpan1, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_three.setText(firstSpannableString1);
        //设置MovementMethod后才可点击，并去掉点击高亮
        txt_three.setMovementMethod(LinkMovementMethod.getInstance());
        txt_three.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick({R.id.btn_connection, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_connection:
                //开启扫描 连接
                startScanDevice();
                break;
            case R.id.img_close:
                rl_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Any tag other than "A" selects "B". Both radio images are reset first so exactly one shows
     * as checked; the view must carry a non-null tag.
     */
    public void selectTimeInterval(View v) {
        condition = v.getTag().toString();
        img_a.setBackgroundResource(R.drawable.radio_no_checked);
        img_b.setBackgroundResource(R.drawable.radio_no_checked);
        if (condition.equals("A")) {
            condition = "A";
            img_a.setBackgroundResource(R.drawable.radio_checked);
        } else {
            condition = "B";
            img_b.setBackgroundResource(R.drawable.radio_checked);
        }
    }

    /**
     * Each check either triggers a prompt and returns, or falls through. The user must tap connect
     * again after granting a permission or enabling a setting, because nothing here resumes the
     * scan.
     */
    public void startScanDevice() {
        //检查权限、蓝牙以及手机位置是否开启(Android12 及以上系统 不需要开启位置)
        if (Utils.isRunOnAndroid12Mode(this)){
            if (!EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                checkAndroidVersion();
                return;
            }
        }
        else {
            if (!EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                checkAndroidVersion();
                return;
            }
        }
        // When the device has no Bluetooth adapter this check is skipped and the flow continues to
        // the location check and the scan.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                openBluetooth();
                return;
            }
        }
        if (!Utils.isRunOnAndroid12Mode(this)) {
            if (!GpsUtil.isOPen(this)) {
                SelfDialog selfDialog = new SelfDialog(this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("您的手机尚未打开定位功能,定位功能无法使用。请在手机上下拉菜单中开启定位功能。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        Intent callGPSSettingIntent =
                                new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 887 is not handled in onActivityResult, so returning from
                        // the location settings does not restart the scan.
                        startActivityForResult(callGPSSettingIntent, 887);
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
        }

            //开始扫描
            txt_state.setText("0.0mmol/L");
            //蓝牙状态  未连接 连接
            btn_connection.setEnabled(false);
            btn_connection.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
            btn_connection.setText("正在连接...");
            Context context = getApplication();
            MulticriteriaSDKManager.scanDevice(context, "SN-4Y", false, 200, new ScanCallBack() {
                @Override
                public void getScanResult(BluetoothDevice device) {
                    String devicename =device.getName();
                    // Devices with an empty name are skipped. The first name containing the model
                    // string wins, and the scan is stopped before connecting so no further result
                    // rebuilds the list.
                    if (!StringUtils.isEmpty(devicename) && devicename.contains("SN-4Y")) {

                        snDevice = new ArrayList<>();
                        SNDevice sndevice = new SNDevice();
                        // Machine, protocol and product codes are fixed literals that the SDK
                        // needs to pick the data format; only the MAC comes from the scanned
                        // device.
                        sndevice.setMachineCode("2000");
                        sndevice.setDataProtocolCode("sino_standard_ble_01");
                        sndevice.setProductCode("100015");
                        sndevice.setMac(device.getAddress());
                        snDevice.add(sndevice);
                        MulticriteriaSDKManager.stopScan();
                        connect();
                    }
                }
                @Override
                public void getData(BluetoothDevice device, byte[] data) {


                }
                @Override
                public void complete() {
                    Log.e("bloodsugar_dev", "complete:成功!");
                    SelfDialog selfDialog=new SelfDialog(SinoCareBloodSugarActivity.this);
                    selfDialog.setMessage("请检查手机蓝牙及定位是否开启，当前测量仪器是否开机并放在手机附近。");
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener(null, null);
                    selfDialog.setCancelable(false);
                    selfDialog.show();

                    //蓝牙状态  未连接 连接
                    btn_connection.setEnabled(true);
                    btn_connection.setBackgroundColor(getResources().getColor(R.color.top_blue));
                    btn_connection.setText("连接设备");

                    txt_connect_status.setText("未连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                }
            });

    }

    public void connect() {
        MulticriteriaSDKManager.startConnect(snDevice, false, new SnCallBack() {
            @Override
            public void onDataComing( SNDevice connectedDevice, BaseDetectionData baseDetectionData) {
                try {
                    // Only code "04" carries a reading. Its data is JSON with a type, and for
                    // glucose the value is result.GLU.indicatorOriginalResult; a missing field
                    // gives NaN through optDouble.
                    if (baseDetectionData.getCode().equals("04")) {
                        JSONObject result = new JSONObject(baseDetectionData.getData());
                        if (result.getString("type").equals("bloodGlucose")) {
                            JSONObject v = result.getJSONObject("result");
                            float f = (float)v.getJSONObject("GLU").optDouble("indicatorOriginalResult");
                            // Low and high values are displayed unformatted and are never
                            // uploaded. Only in-range values go to upload, and then the display
                            // and the upload differ: 5.63 shows as "5.6mmol/L" while upload
                            // receives "5.63".
                            if (MirelorConstant.isLowValue(f)) {
                                txt_state.setText(" 血糖  " + f + "mmol/L 过低(LOW)");
                            } else if (MirelorConstant.isHighValue(f)) {
                                txt_state.setText(" 血糖  " + f + "mmol/L 过高(HIGH)");
                            } else {
                                txt_state.setText("血糖  " + String.format("%.1f", f) + "mmol/L");
                                upload(String.valueOf(f));
                            }

                        }
                    } else {
                        // Code "02" carries a message for the user, which is posted to the UI
                        // thread as a toast; any other code is ignored.
                        if (baseDetectionData.getCode().equals("02")){
                            runOnUiThread(()->{
                                Utils.showTextToast(SinoCareBloodSugarActivity.this,baseDetectionData.getMsg());
                            });

                        }
                    }
                }catch (JSONException e){
                    // Malformed JSON is only logged; the display keeps its previous value.
                    Log.e("bloodsugar_dev", "JSONException: "+e.getMessage());
                }

            }
            @Override
            // 设备连接状态  mState 为 0 表示未连接
            public void onDeviceStateChange(SNDevice connectedDevice, BoothDeviceConnectState deviceConnectState) {

                Log.e("bloodsugar_dev", "onDeviceStateChange:"+deviceConnectState.getmState()+","+deviceConnectState.getDesc());
                // Any state other than 0 counts as connected and keeps the button disabled, so
                // reconnecting is only possible after the SDK reports state 0.
                if (deviceConnectState.getmState() == 0) {
                    //蓝牙状态  未连接 连接
                    btn_connection.setEnabled(true);
                    btn_connection.setBackgroundColor(getResources().getColor(R.color.top_blue));
                    btn_connection.setText("连接设备");
                    txt_connect_status.setText("未连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                }else{
                    btn_connection.setEnabled(false);
                    btn_connection.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
                    btn_connection.setText("已连接");

                    txt_connect_status.setText("已连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.green));
                }

            }

            @Override
            public void onDetectionStateChange(SNDevice connectedDevice, DeviceDetectionState deviceDetectionState) {
                Log.e("bloodsugar_dev", "deviceDetectionState:"+deviceDetectionState.getStatus()+","+deviceDetectionState.getExtraData());
                // Every detection state is logged, but only statuses 1, 2 and 8 produce a toast
                // with the SDK's own description.
                int status = deviceDetectionState.getStatus().status;
                // 只在这几种检测状态下提示用户
                if (status == 1 || status == 2 || status == 8) {
                    Utils.showTextToast(SinoCareBloodSugarActivity.this,deviceDetectionState.getStatus().statusDes);
                }
        }
        });
    }

    /**
     * Sends one reading with the current condition and a checksum, shows a progress dialog that
     * both callbacks close, and on success may move to a web page.
     */
    public void upload(String result) {
        DialogUtil.getInstance().show(this, "数据上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        String userId = Constant.getUserId(this);
        // checkTime is whole seconds since the epoch as a string; it is sent both as a parameter
        // and inside the checksum, so both must use the same value.
        String checkTime = (System.currentTimeMillis() / 1000) + "";
        // The checksum is an MD5 over uid, condition, checkTime, glu and a fixed suffix
        // concatenated in that order. Changing any parameter value or the order without changing
        // this line makes the two disagree.
        String key = StringUtil.md5(userId + condition + checkTime + result + "sinocare_2000lancare2016");
        params.put("uid", userId);
        params.put("condition", condition);
        params.put("checkTime", checkTime);
        params.put("glu", String.valueOf(result));
        params.put("serial", "sinocare_2000");
        params.put("deviceName", "sinocare_2000");
        params.put("guid", "zalvevo2016");
        params.put("crc", key);
        FinalHttp fh = new FinalHttp();
        // Sends the app's cookie string and user agent so the request shares the session, and caps
        // the request at 20 seconds.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SUGERNURSE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(SinoCareBloodSugarActivity.this, strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any cookie returned by the response is copied into the WebView cookie store
                    // under the main URL, so the page opened next sees it.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jo = new JSONObject(t.toString());
                    int code = jo.getInt("statusCode");
                    // statusCode 1 opens the returned url in DisplayActivity; any other code shows
                    // the server's statusMsg. The dialog close below still runs after a
                    // JSONException because the catch does not return.
                    if (code == 1) {
                        DisplayActivity.start(SinoCareBloodSugarActivity.this, jo.optString("url"));
                        Tool.showToast(SinoCareBloodSugarActivity.this, "数据上传成功!");
                    } else {
                        Tool.showToast(SinoCareBloodSugarActivity.this, jo.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });
    }


    /**
     * Below Android 6.0 there are no runtime permissions, so it only reports the Bluetooth state.
     */
    private void checkAndroidVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //连接蓝牙设备需要定位权限
            requestPermission();
        } else {
            openBluetooth();
        }
    }

    /**
     * Location permissions required for scanning below Android 12; startScanDevice and
     * requestPermission must check the same array.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Bluetooth permissions used instead when running in Android 12 mode, where location is not
     * checked.
     */
    private String[] ANDROID_S_PERMISSIONS_STORAGE = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    /**
     * Re-reads the default adapter and only shows a toast about its state; it does not turn
     * Bluetooth on.
     */
    public void openBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                Utils.showTextToast(this, "蓝牙已打开");
            } else {
                Utils.showTextToast(this, "请打开蓝牙");
            }
        } else {
            Utils.showTextToast(this, "你的设备不支持蓝牙");
        }
    }

    /**
     * EasyPermissions calls this method again after every permission requested under
     * REQUEST_PERMISSION_CODE is granted, and that second pass reaches openBluetooth.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void requestPermission() {
        //判断是否已经赋予权限
        if (Utils.isRunOnAndroid12Mode(this)) {
            if (EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                // The toast is shown together with the system permission dialog, not after the
                // user answers it.
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, ANDROID_S_PERMISSIONS_STORAGE);
                Utils.showTextToast(this, "请打开蓝牙或者授权APP定位权限！");
            }
        } else {
            if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                //如果权限不足，则提示用户开启权限
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, PERMISSIONS_STORAGE);
                Utils.showTextToast(this, "请打开蓝牙或者授权APP定位权限！");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to a successful result for REQUEST_ENABLE_BLUETOOTH and just reports the
        // adapter state; it assumes bluetoothAdapter is non-null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
                // 检查蓝牙是否开启
                if (bluetoothAdapter.isEnabled()) {
                    Utils.showTextToast(this, "蓝牙已打开");
                } else {
                    Utils.showTextToast(this, "请打开蓝牙");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any scan still running so its callbacks no longer reach this activity. The stored
        // device list is disconnected only when a scan result ever filled it.
        MulticriteriaSDKManager.stopScan();
        super.onDestroy();
        if (snDevice != null && !snDevice.isEmpty())
            MulticriteriaSDKManager.disConectDevice(snDevice);
    }
}

/*
 * Drives a Bluetooth blood pressure meter through MulticriteriaSDKManager, shows the reading and
 * uploads it. onCreate binds the views, asks for the permissions that fit the Android mode, and
 * shows a help panel when Bluetooth or location is not ready. The connect button runs
 * startScanDevice. After its permission, adapter and location checks pass, it scans; the first
 * matching device becomes a one-element snDevices list and is handed to connect(). The SnCallBack
 * in connect() updates the connection status and starts measuring. It parses each result and
 * passes it to upload(), which posts a hashed form and opens DisplayActivity with the returned
 * url. onDestroy stops scanning and disconnects whatever snDevices holds.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.sinocare.multicriteriasdk.ScanCallBack;
import com.sinocare.multicriteriasdk.SnCallBack;
import com.sinocare.multicriteriasdk.bean.BaseDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;

import java.util.ArrayList;
import java.util.List;

import net.csdn.roundview.RoundButton;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SinoCareBloodPressureActivity extends BaseActivity {
    /**
     * Null until the first matching scan result, then replaced by a fresh one-element list on each
     * match. It is read by connect(), by the disconnect in onDataComing's finally block and by
     * onDestroy.
     */
    List<SNDevice> snDevices;
    public static final int REQUEST_PERMISSION_CODE = 9527;
    private BluetoothAdapter bluetoothAdapter;

    @BindView(R.id.btn_star)
    RoundButton btn_star;
    @BindView(R.id.txt_one)
    TextView txt_one;
    @BindView(R.id.txt_two)
    TextView txt_two;

    @BindView(R.id.txt_three)
    TextView txt_three;
    //收缩压
    @BindView(R.id.txt_sbp)
    TextView txt_sbp;
    //舒张压
    @BindView(R.id.txt_dbp)
    TextView txt_dbp;
    @BindView(R.id.txt_pulse)
    TextView txt_pulse;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.txt_connect_status)
    TextView txt_connect_status;

    /**
     * Permission set checked when Utils.isRunOnAndroid12Mode is false; in that mode
     * startScanDevice also requires location services to be on.
     */
    private String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Permission set checked when Utils.isRunOnAndroid12Mode is true; in that mode the
     * location-services check in startScanDevice is skipped.
     */
    private String[] ANDROID_S_PERMISSIONS_STORAGE = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT};

    private static final int REQUEST_ENABLE_BLUETOOTH = 100; // 开启蓝牙请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sino_care_blood_pressure_layout);
        ButterKnife.bind(this);
        // May be null on hardware without Bluetooth; startScanDevice tests for null before calling
        // isEnabled, and openBluetooth fetches the adapter again.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Permissions are requested as soon as the screen opens, so a later tap on the connect
        // button usually finds them already granted.
        checkAndroidVersion();
        initText();
        // The setup instructions panel appears only when Bluetooth or location is not ready;
        // img_close hides it again.
        if(Utils. isBluetoothAndLocationAvailable(this)){
            rl_content.setVisibility(View.GONE);
        }else{
            rl_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each span offset is a character index into its literal, so any change to the wording means
     * recounting every start and end pair.
     */
    void initText(){
        //一
        SpannableString ss = new SpannableString("1.连接前请开启当前打开应用的蓝牙和定位权限，开启方法如下");
        ss.setSpan(new ForegroundColorSpan(Color.RED), 15, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        txt_one.setText(ss);
        //二
        ss = new SpannableString("第一步:设置>应用管理>选择蓝卡网>权限>允许位置和定位权限【点击设置】");
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // In this 36-character string, offsets 30 to 36 cover the trailing 【点击设置】. The blue colour
        // and the ClickableSpan share that range, so the coloured text is exactly the tappable
        // area.
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PermissionUtils.toAppSetting(SinoCareBloodPressureActivity.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline so the span shows only as coloured text.
                ds.setUnderlineText(false);
            }
        }, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_two.setText(ss);
        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // hides the selection flash when the text is pressed.
        txt_two.setMovementMethod(LinkMovementMethod.getInstance());
        txt_two.setHighlightColor(Color.TRANSPARENT);
        //三
        ss = new SpannableString("第二步:打开手机顶部控制中心，开启蓝牙和位置(点击查看图示)");
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // Offsets 22 to 30 mark the trailing parenthesised text, again shared by the colour span
        // and the click span.
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The image address is LCWebApplication.MAIN_URL plus a fixed path, passed under
                // the "url" extra.
                startActivity(new Intent(SinoCareBloodPressureActivity.this, ImageReaderActivity.class).putExtra("url",LCWebApplication.MAIN_URL+"themes/simplicity/images/miniProgram/android_tip-2.jpg"));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_three.setText(ss);
        txt_three.setMovementMethod(LinkMovementMethod.getInstance());
        txt_three.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick({R.id.btn_star,R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_star://链接设备
                startScanDevice();
                break;
            case R.id.img_close://关闭bluetooth提示
                rl_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A chain of gates, each of which returns early. Missing permissions for the current mode
     * rerun checkAndroidVersion, a disabled adapter calls openBluetooth, and outside Android 12
     * mode disabled location services show a dialog. Only when every gate passes does it clear the
     * display, lock the button and start the scan.
     */
    public void startScanDevice() {
        if (Utils.isRunOnAndroid12Mode(SinoCareBloodPressureActivity.this) && !EasyPermissions.hasPermissions(SinoCareBloodPressureActivity.this, ANDROID_S_PERMISSIONS_STORAGE)) {
            checkAndroidVersion();
            return;
        }  else if(!Utils.isRunOnAndroid12Mode(SinoCareBloodPressureActivity.this) && !EasyPermissions.hasPermissions(SinoCareBloodPressureActivity.this, PERMISSIONS_STORAGE)){
            checkAndroidVersion();
            return;
        } else {
            //判断手机蓝牙是否打开
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                openBluetooth();
                return;
            }
            //判断手机定位是否打开
            if (!Utils.isRunOnAndroid12Mode(SinoCareBloodPressureActivity.this) && !GpsUtil.isOPen(SinoCareBloodPressureActivity.this)) {
                SelfDialog selfDialog = new SelfDialog(SinoCareBloodPressureActivity.this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("您的手机尚未打开定位功能,定位功能无法使用。请在手机上下拉菜单中开启定位功能。");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887); // 此为设置完成后返回到获取界面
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
            // Clearing first means an attempt that fails leaves blank fields rather than the
            // previous reading.
            cleanValue();
            // The button stays disabled until complete() or a state-0 device change enables it
            // again, which keeps a second scan from starting on top of this one.
            btn_star.setEnabled(false);
            btn_star.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
            btn_star.setText("正在连接...");
            //蓝牙主动连接，如果连接失败会会调的地方：1.扫描不到设备 2蓝牙/定位未开启
            MulticriteriaSDKManager.scanDevice(getApplication(), "ClinkBlood", false, 200, new ScanCallBack() {
                @Override
                public void getScanResult(BluetoothDevice device) {
                    // Null or empty names are rejected before contains is called; the first match
                    // wins because the scan is stopped right afterwards.
                    if (!StringUtils.isEmpty(device.getName()) && device.getName().contains("ClinkBlood")) {
                        // A new list is built for each match, so a later hit replaces the device
                        // rather than adding a second one.
                        snDevices = new ArrayList<>();
                        SNDevice snDevice = new SNDevice();
                        // The machine, protocol and product codes are fixed; only the MAC comes
                        // from the scanned device.
                        snDevice.setMachineCode("");//固定值
                        snDevice.setDataProtocolCode("one_test_BPG_ble");//固定值
                        snDevice.setProductCode("100019");//固定值
                        snDevice.setMac(device.getAddress());

                        snDevices.add(snDevice);
                        //拿到连接设备信息，去请求连接设备
                        MulticriteriaSDKManager.stopScan();
                        connect();
                    }
                }

                @Override
                public void complete() {
                    Log.e("baoshan", "complete:成功!");
                    SelfDialog dialog = new SelfDialog(SinoCareBloodPressureActivity.this);
                    dialog.setMessage("请检查手机蓝牙及定位是否开启，当前测量仪器是否开机并放在手机附近。");
                    dialog.setTitle("温馨提示");
                    dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener(null, null);
                    // With cancel disabled, the dialog can only be closed through the confirm
                    // button.
                    dialog.setCancelable(false);
                    dialog.show();
                    btn_star.setEnabled(true);
                    btn_star.setBackgroundColor(getResources().getColor(R.color.top_blue));
                    btn_star.setText("重新连接");
                    txt_connect_status.setText("未连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                }

                @Override
                public void getData(BluetoothDevice device, byte[] values) {

                }
            });

        }
    }

    /**
     * Connects to whatever snDevices holds, so it must run after a scan hit has filled the list.
     * Readings, connection changes and measurement triggers all arrive through the SnCallBack
     * below.
     */
    public void connect() {
        //蓝牙已配对过的，请直接连接，不用扫描，如果配对不了会调的地方：1.连不上设备
        MulticriteriaSDKManager.startConnect(snDevices, false, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice snDevice, BaseDetectionData detectionData) {
                try {
                    // Only code "04" is parsed as a reading, and code "02" shows the SDK message
                    // as a toast; any other code goes straight to the finally block.
                    if (detectionData.getCode().equals("04")) {
                        JSONObject jsonResult = new JSONObject(detectionData.getData());
                        Log.e("baoshan", "data: " + detectionData.getData());
                        // A reading needs type "bloodPressure" and a result object holding
                        // BloodMeasureHigh, BloodMeasureLow and P. A missing object throws
                        // JSONException and skips the upload, while a missing value becomes 0
                        // through optInt.
                        if (jsonResult.getString("type").equals("bloodPressure")) {
                            // Example: result
                            // {"BloodMeasureHigh":{"value":128},"BloodMeasureLow":{"value":82},"P":{"value":71}}
                            // shows 128 mmHg, 82 mmHg and 71 bmp, then calls upload(128, 82, 71).
                            int sbp = jsonResult.getJSONObject("result").getJSONObject("BloodMeasureHigh").optInt("value");
                            int dbp = jsonResult.getJSONObject("result").getJSONObject("BloodMeasureLow").optInt("value");
                            int pulse = jsonResult.getJSONObject("result").getJSONObject("P").optInt("value");

                            txt_sbp.setText(sbp+" mmHg");
                            txt_dbp.setText(dbp+" mmHg");
                            txt_pulse.setText(pulse+" bmp");

                            upload(sbp, dbp, pulse);
                        }
                    } else if (detectionData.getCode().equals("02")) {
                        runOnUiThread(() -> {
                            Utils.showTextToast(SinoCareBloodPressureActivity.this, detectionData.getMsg());
                        });
                    }
                } catch (JSONException e) {
                    Log.e("baoshan", "JSONException: " + e.getMessage());
                } finally {
                    // Runs after every data callback, whether it parsed or not, so the device list
                    // is disconnected after each delivery.
                    if (snDevice != null && !(snDevices.isEmpty())) {
                        MulticriteriaSDKManager.disConectDevice(snDevices);//断开连接
                    }
                }

            }

            @Override
            public void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState boothDeviceConnectState) {
                //连接
                Log.e("baoshan", "onDeviceStateChange:" + boothDeviceConnectState.getmState() + "," + boothDeviceConnectState.getDesc());
                // State 0 is handled as not connected and re-enables the button; every other state
                // is shown as connected, with the button locked.
                if (boothDeviceConnectState.getmState() == 0) {
                    btn_star.setEnabled(true);
                    btn_star.setBackgroundColor(getResources().getColor(R.color.top_blue));
                    btn_star.setText("连接设备");
                    txt_connect_status.setText("未连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                } else {
                    btn_star.setEnabled(false);
                    btn_star.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
                    btn_star.setText("已连接");
                    txt_connect_status.setText("已连接");
                    txt_connect_status.setTextColor(getResources().getColor(R.color.green));
                }
            }

            @Override
            public void onDetectionStateChange(SNDevice snDevice, DeviceDetectionState deviceDetectionState) {
                Log.e("baoshan", "deviceDetectionState:" + deviceDetectionState.getStatus() + "," + deviceDetectionState.getExtraData());
                // Status 4 calls startMeasuring on the reporting device, so measuring starts
                // without any user action. Status 8 shows its description as a toast, and other
                // statuses are only logged.
                switch (deviceDetectionState.getStatus().status) {
                    case 4:
                        //开始测量
                        MulticriteriaSDKManager.startMeasuring(snDevice);
                        btn_star.setText("测量中...");
                        break;
                    case 8:
                        Utils.showTextToast(SinoCareBloodPressureActivity.this, deviceDetectionState.getStatus().statusDes);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Posts one reading to UrlManager.KANGKANG behind a loading dialog that both callbacks close.
     * The crc field is an MD5 of the request fields joined as text plus a fixed suffix, so
     * changing the order or format of any part changes the hash.
     */
    public void upload(int sbp, int dbp, int pulse) {
        DialogUtil.getInstance().show(SinoCareBloodPressureActivity.this, "数据上传中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        String uid = Constant.getUserId(this);
        // Epoch seconds by integer division, for example 1700000000123 ms becomes "1700000000";
        // the same string is both hashed and sent.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        // The parts are joined with no separators. For example, uid "42", checkTime "1700000000"
        // and a reading of 128/82/71 give "4217000000001288271", followed by the suffix.
        String crcStr = uid + checkTime + sbp + dbp + pulse + "sinocare_BA_803lancare2016";
        String crc = StringUtil.md5(crcStr);

        param.put("uid", uid);
        param.put("checkTime", checkTime);
        param.put("sbp", sbp+"");
        param.put("dbp", dbp+"");
        param.put("pulse", pulse+"");
        param.put("serial", "sinocare_BA_803");
        param.put("deviceName", "sinocare_BA_803");
        param.put("guid", "zalvevo2016");
        param.put("crc", crc);
        FinalHttp finalHttp = new FinalHttp();
        // The form carries the stored session cookie and the app's user agent, and the request
        // times out after 20 seconds.
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.KANGKANG, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Utils.showTextToast(SinoCareBloodPressureActivity.this, "上传失败!,请检查网络!");
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object obj) {

                super.onSuccess(obj);
                try {
                    // A cookie returned by this response is copied into the WebView CookieManager
                    // for MAIN_URL, so later web pages send it too.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // statusCode 1 opens DisplayActivity with the returned url; any other code
                    // shows statusMsg. A JSON error only prints the stack trace, and the dialog is
                    // still closed below.
                    if (jsonObject.getInt("statusCode") == 1) {
                        DisplayActivity.start(SinoCareBloodPressureActivity.this,jsonObject.optString("url"));
                        Utils.showTextToast(SinoCareBloodPressureActivity.this, "数据上传成功!");
                    } else {
                        Utils.showTextToast(SinoCareBloodPressureActivity.this, jsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install, so it goes straight to openBluetooth.
     */
    private void checkAndroidVersion() {
        // Android 6.0 及以上版本，需动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            // Android 6.0 以下直接开启
            openBluetooth();
        }
    }

    /**
     * Only fetches the adapter again and reports its state in a toast; it does not change the
     * Bluetooth state itself.
     */
    public void openBluetooth() {
        // 获取默认蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 判断同意权限之后确保手机具备蓝牙功能
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                Utils.showTextToast(this,"蓝牙已打开");
            } else {
                Utils.showTextToast(this,"请打开蓝牙");
            }
        } else {
            Utils.showTextToast(this,"你的设备不支持蓝牙");
        }
    }

    /**
     * 动态申请定位权限，用于蓝牙扫描, 必须Android 6.0以上版本
     * 使用EasyPermission动态请求
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void requestPermission() {
        // Chooses the permission set with the same Android 12 mode test as startScanDevice. If the
        // set is already granted it reports the Bluetooth state; otherwise it requests the set and
        // shows a reminder toast.
        if(Utils.isRunOnAndroid12Mode(SinoCareBloodPressureActivity.this)){
            if (EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, ANDROID_S_PERMISSIONS_STORAGE);
                Utils.showTextToast(this,"请打开蓝牙或者授权APP定位权限！");
            }
        }else {
            if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, PERMISSIONS_STORAGE);
                Utils.showTextToast(this,"请打开蓝牙或者授权APP定位权限！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for REQUEST_ENABLE_BLUETOOTH is reported; other request codes
        // and cancelled results do nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
                if (bluetoothAdapter.isEnabled()) {
                    Utils.showTextToast(this,"蓝牙已打开");
                } else {
                    Utils.showTextToast(this,"请打开蓝牙");
                }
            }
        }
    }
    /**
     * Keeps the unit suffixes with no number, so the fields still show their units between
     * readings.
     */
    void cleanValue(){
        txt_sbp.setText(" mmHg");
        txt_dbp.setText(" mmHg");
        txt_pulse.setText(" bmp");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan and, if a device list was built, disconnects it, so the SDK is
        // not left scanning or connected after the screen closes.
        MulticriteriaSDKManager.stopScan();
        if (snDevices != null && snDevices.size() > 0) {
            MulticriteriaSDKManager.disConectDevice(snDevices);
        }
    }
}

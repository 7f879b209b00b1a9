/*
 * Finds a Bluetooth LE glucose meter by its advertised name, connects to it over GATT and converts
 * characteristic notifications into readings through GlsAnalyst. Each reading is shown and then
 * uploaded together with a meal-time condition. Control runs from the connect button to
 * startScanDevice, which checks permissions, the adapter and location. The scan callback then
 * connects when the name matches. BleCallback reports connection and characteristic events back
 * here as ResultCallBack, and transformation passes the bytes to GlsAnalyst, whose
 * GlsMeasureCallback methods update the UI and call uploadData. The fields mBluetoothGatt,
 * scanCallback, bluetoothAdapter and condition are shared across these steps, and every UI change
 * made from these callbacks goes through runOnUiThread.
 */
package com.mitano.lancareweb.natives.health.bloodsugar;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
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
import com.mitano.lancareweb.natives.health.bloodsugar.callback.BleCallback;
import com.mitano.lancareweb.natives.health.bloodsugar.callback.ResultCallBack;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.GpsUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.PermissionUtils;
import com.yuwell.analysis.GlsAnalyst;
import com.yuwell.analysis.data.gls.GlucoseData;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 有悦血糖
 */
public class YuYueBloodSugarActivity extends BaseActivity implements GlsAnalyst.GlsMeasureCallback, ResultCallBack {

    private final static String TAG =  YuYueBloodSugarActivity.class.getSimpleName();
    /**
     * Request code for the system dialog that enables Bluetooth; onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 100;
    @BindView(R.id.txt_state)
    TextView txt_state;

    @BindView(R.id.btn_connection)
    Button btn_connection;

    @BindView(R.id.txt_connect_status)
    TextView txt_connect_status;

    @BindView(R.id.img_close)
    ImageView img_close;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.txt_one)
    TextView txt_one;

    @BindView(R.id.txt_two)
    TextView txt_two;

    @BindView(R.id.txt_three)
    TextView txt_three;

    @BindView(R.id.img_a)
    ImageView img_a;

    @BindView(R.id.img_b)
    ImageView img_b;

    /**
     * The current GATT connection. It is replaced each time a matching device is found and is
     * closed in onDestroy.
     */
    BluetoothGatt mBluetoothGatt;

    public static final int REQUEST_PERMISSION_CODE = 9527;

    /**
     * Location permissions, checked only when not running in Android 12 mode.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * Bluetooth runtime permissions, checked instead of the location set when running in Android
     * 12 mode.
     */
    private String[] ANDROID_S_PERMISSIONS_STORAGE = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Shared parser instance; init registers this activity as its callback target.
     */
    GlsAnalyst mGlsAnalyst;

    private BleCallback bleCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_yu_yue_blood_sugar_layout);
        // Binding has to come before init, because init and initText write to the bound views.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Starts the permission flow as soon as the screen opens. It also creates scanCallback before
     * any scan can begin, and shows the help panel only when Bluetooth or location is not
     * available.
     */
    private void init(){
        checkAndroidVersion();
        mGlsAnalyst = GlsAnalyst.getInstance();
        mGlsAnalyst.setGlsCallbacks(this);
        bleCallback = new BleCallback(this);
        ScanCallback();
        initText();
        if(Utils.isBluetoothAndLocationAvailable(this)){
            rl_content.setVisibility(View.GONE);
        }else{
            rl_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Span offsets are character indices into the literal strings, with the end index excluded.
     * For example, 30 to 36 in s covers its last six characters, the bracketed
     * tap-to-open-settings part. If the text is edited, every offset must be recounted.
     */
    void initText(){
        String s1 = "1.连接前请开启当前打开应用的蓝牙和定位权限，开启方法如下";
        SpannableString spannableString1 = new SpannableString(s1);
        // 0xffff0000 is opaque red and covers characters 15 to 21, the words for Bluetooth and
        // location permission.
        spannableString1.setSpan( new ForegroundColorSpan(0xffff0000), 15,22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_one.setText(spannableString1);
        String s = "第一步:设置>应用管理>选择蓝卡网>权限>允许位置和定位权限【点击设置】";
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan( new ForegroundColorSpan(0xffff0000), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan( new ForegroundColorSpan(0xff0000ff), 30,36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable range matches the blue span. Tapping it opens this app's system settings
        // page, and the underline is turned off so that only the colour marks the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                        PermissionUtils.toAppSetting(YuYueBloodSugarActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_two.setText(spannableString);
        // A ClickableSpan receives taps only with LinkMovementMethod. The transparent highlight
        // stops a colour flash when the link is pressed.
        txt_two.setMovementMethod(LinkMovementMethod.getInstance());
        txt_two.setHighlightColor(Color.TRANSPARENT);

        String s2 = "第二步:打开手机顶部控制中心，开启蓝牙和位置(点击查看图示)";
        SpannableString spannableString2 = new SpannableString(s2);
        spannableString2.setSpan( new ForegroundColorSpan(0xffff0000), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan( new ForegroundColorSpan(0xff0000ff), 22,30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                        // Opens the image viewer on an illustration whose URL is built from
                        // MAIN_URL.
                        startActivity(new Intent(YuYueBloodSugarActivity.this, ImageReaderActivity.class)
                                .putExtra("url", LCWebApplication.MAIN_URL+"themes/simplicity/images/miniProgram/android_tip-2.jpg"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_three.setText(spannableString2);
        txt_three.setMovementMethod(LinkMovementMethod.getInstance());
        txt_three.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Meal-time condition, either "A" or "B", with "A" as the default. It is sent in the upload
     * and is part of the crc input.
     */
    String condition = "A";

    /**
     * Reads the condition from the tapped view's tag, and any tag other than "A" (for example "C")
     * becomes "B". Both radio images are reset first, so exactly one ends up checked.
     */
    public void selectTimeInterval(View v){
        condition = v.getTag().toString();
        img_a.setBackgroundResource(R.drawable.radio_no_checked);
        img_b.setBackgroundResource(R.drawable.radio_no_checked);
        if(condition.equals("A")) {
            condition = "A";
            img_a.setBackgroundResource(R.drawable.radio_checked);
        } else  {
            condition = "B";
            img_b.setBackgroundResource(R.drawable.radio_checked);
        }
    }

    /**
     * Builds the scan callback once; startScanDevice and stopScanDevice must use this same
     * instance. A match is a device name equal to "Yuwell Glucose" ignoring case. Unnamed devices
     * are only logged.
     */
    public void ScanCallback(){
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                Log.e(TAG, result.getDevice().getName() == null ? "无名" : result.getDevice().getName());
                if (result.getDevice().getName() != null && result.getDevice().getName().equalsIgnoreCase("Yuwell Glucose")) {
                    // Stops scanning before connecting, so later results for the same device
                    // cannot start a second connection.
                    stopScanDevice();
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    // Any earlier connection is closed just above before this one replaces it.
                    // autoConnect false asks for a direct connection, and bleCallback receives the
                    // GATT events.
                    mBluetoothGatt = result.getDevice().connectGatt(YuYueBloodSugarActivity.this, false, bleCallback);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Puts the button back in its connectable state, undoing what startScanDevice set
                // before the scan.
                Log.e(TAG, "onScanFailed: " + errorCode);
                runOnUiThread(() -> {
                    btn_connection.setEnabled(true);
                    btn_connection.setBackgroundColor(getResources().getColor(R.color.top_blue));
                    btn_connection.setText("连接设备");
                });
            }
        };
    }

    private ScanCallback scanCallback;

    @OnClick({R.id.btn_connection, R.id.img_close})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_connection:
                startScanDevice();
                break;

            case R.id.img_close:
                rl_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs its gates in order: permissions (which set depends on Android 12 mode), then whether
     * the adapter is enabled, then location services (only outside Android 12 mode), and finally
     * the scan. Each gate that fails starts its remedy and returns, so the user has to tap again
     * afterwards.
     */
    public void startScanDevice(){
        if (Utils.isRunOnAndroid12Mode(this) && !EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)){
            checkAndroidVersion();
            return;
        }else if (!Utils.isRunOnAndroid12Mode(this) && !EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)){
            checkAndroidVersion();
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
            openBluetooth();
            return;
        }
        if (!Utils.isRunOnAndroid12Mode(this) && !GpsUtil.isOPen(this)) {
            // Offers to open the system location settings; cancelling only closes the dialog.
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
            return;
        }
        // Resets the reading display and disables the button, so repeated taps cannot start a
        // second scan. The scan-failure and disconnect paths enable it again.
        txt_state.setText("0.0mmol/L");
        btn_connection.setEnabled(false);
        btn_connection.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
        btn_connection.setText("正在连接...");
        BluetoothLeScannerCompat.getScanner().startScan(scanCallback);
    }

    /**
     * Each raw notification is passed to both the measurement parser and the error parser. Results
     * come back through the GlsMeasureCallback methods below.
     */
    public void transformation(BluetoothDevice device, byte[] value) {
            mGlsAnalyst.onGlucoseDataReceived(device, value);
            mGlsAnalyst.onGlucoseErrorDataReceived(device, value);
    }

    private void checkAndroidVersion() {
            // Runtime permissions exist only from API 23 on; on older systems they are granted at
            // install, so the flow goes straight to enabling Bluetooth.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();  //校验是否已具有模糊定位权限
            } else {
                openBluetooth();  //系统不高于6.0直接执行
            }
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void requestPermission(){
        if(Utils.isRunOnAndroid12Mode(this)){
            if (EasyPermissions.hasPermissions(this, ANDROID_S_PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, ANDROID_S_PERMISSIONS_STORAGE);
                Utils.showTextToast(this,"请打开蓝牙或者授权APP定位权限！");
            }
        }else{
            //具有权限
            if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
                openBluetooth();
            } else {
                //不具有获取权限，需要进行权限申请
                EasyPermissions.requestPermissions(this, "App需要定位权限", REQUEST_PERMISSION_CODE, PERMISSIONS_STORAGE);
                Utils.showTextToast(this,"请打开蓝牙或者授权APP定位权限！");
            }
        }

    }

    /**
     * A null default adapter means the device has no Bluetooth. An adapter that is switched off
     * triggers the system enable dialog, whose result is handled in onActivityResult.
     */
    public void openBluetooth(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Utils.showTextToast(this,"你的设备不支持蓝牙");
        }else{
            if(bluetoothAdapter.isEnabled()){
                Utils.showTextToast(this,"蓝牙已打开");
            }else{
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            }
        }
    }

    public void stopScanDevice(){
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions; without this the @AfterPermissionGranted method
        // would never run again.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is handled, and the adapter state is checked again rather than
        // trusting the reply.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_ENABLE_BLUETOOTH:
                    if(bluetoothAdapter.isEnabled()){
                        Utils.showTextToast(this,"蓝牙已打开");
                    }else{
                        Utils.showTextToast(this,"请打开蓝牙");
                    }
                    break;
            }
        }
    }

    @Override
    public void onGlucoseMeasurementRead(BluetoothDevice bluetoothDevice, GlucoseData glucoseData) {
        Log.e(TAG, "回传数据:value-" + glucoseData.value + "-type-" + glucoseData.type + "-time-" + glucoseData.time + "-unit-" + glucoseData.unit);
        String s = "回传数据:" + glucoseData.value;
            runOnUiThread(() -> {
                float numDt = glucoseData.value;
                txt_state.setText(glucoseData.value + "mmol/L");
                if(numDt < 1)
                    Utils.showTextToast(YuYueBloodSugarActivity.this,"数值过低。");
                else
                    uploadData(numDt);
            });
    }

    @Override
    public void onGlucoseErrorRead(BluetoothDevice bluetoothDevice, int i) {
        Log.e(TAG, "错误码:" + i);
        runOnUiThread(() ->Utils.showTextToast(YuYueBloodSugarActivity.this,"出错!错误码:" + i));
    }

    /**
     * History and record-access callbacks do nothing here, so only live readings are shown and
     * uploaded.
     */
    @Override
    public void onNumberOfRecordsReceived(BluetoothDevice bluetoothDevice, int i) {

    }

    @Override
    public void onHistoryGlucoseMeasurementsRead(BluetoothDevice bluetoothDevice, List<GlucoseData> list) {

    }

    @Override
    public void onRecordAccessOperationError(BluetoothDevice bluetoothDevice, int i, int i1) {

    }

    @Override
    public void onBloodTook() {
        Log.e(TAG, "退试纸");
        runOnUiThread(() -> Utils.showTextToast(YuYueBloodSugarActivity.this,"试纸退出!"));
    }

    /**
     * A non-success status is handled like a disconnect. On success, only the connected and
     * disconnected states change the UI, and any other state is ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    runOnUiThread(() -> {
                        btn_connection.setEnabled(true);
                        btn_connection.setBackgroundColor(getResources().getColor(R.color.top_blue));
                        btn_connection.setText("连接设备");
                        txt_connect_status.setText("未连接");
                        txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                        Utils.showTextToast(YuYueBloodSugarActivity.this,"断开连接");
                    });
                    break;
                // While connected the button stays disabled, so no new scan can start until a
                // disconnect.
                case BluetoothProfile.STATE_CONNECTED:
                    runOnUiThread(() -> {
                        btn_connection.setEnabled(false);
                        btn_connection.setBackgroundColor(getResources().getColor(R.color.color_7f9cbd));
                        btn_connection.setText("已连接");
                        txt_connect_status.setText("已连接");
                        txt_connect_status.setTextColor(getResources().getColor(R.color.green));
                        Utils.showTextToast(YuYueBloodSugarActivity.this,"连接成功");
                    });
                    break;
            }
        }else {
            Log.e(TAG, "onConnectionStateChange: "+status );
            runOnUiThread(() -> {
                btn_connection.setEnabled(true);
                btn_connection.setBackgroundColor(getResources().getColor(R.color.top_blue));
                btn_connection.setText("连接设备");
                txt_connect_status.setText("未连接");
                txt_connect_status.setTextColor(getResources().getColor(R.color.red));
                Utils.showTextToast(YuYueBloodSugarActivity.this,"断开连接");
            });
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic characteristic) {
        // The parameter hides the field of the same name; the device is taken from the GATT object
        // that raised the event.
        transformation(mBluetoothGatt.getDevice(), characteristic.getValue());
    }

    /**
     * Posts one reading as a form. checkTime is in whole seconds since the epoch. crc is the MD5
     * of uid, condition, checkTime, glu, serial and guid joined in that order. For example, a
     * float of 5.4 contributes "5.4" in both the hash and the glu parameter. The progress dialog
     * opened first is closed on both failure and success.
     */
    public  void uploadData(float dataId){
        DialogUtil.getInstance().show(this, "数据上传中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        String checkTime = "" + System.currentTimeMillis()/1000; // 当前时间戳
        String userId = Constant.getUserId(this);
        String str = userId +
                condition + checkTime + dataId + "yuewell_760B" +"zalvevo2016" ;
        String crc = StringUtil.md5(str);
        param.put("uid", userId);
        param.put("condition",condition);
        param.put("checkTime",checkTime);
        param.put("glu", ""+dataId);
        param.put("serial","yuewell_760B");
        param.put("deviceName","yuewell_760B");
        param.put("guid","zalvevo2016");
        param.put("crc",crc);
        FinalHttp http = new FinalHttp();
        // Sends the stored session cookie and the app's user agent with the post.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.configTimeout(20000);
        http.post(UrlManager.SUGERNURSE, param,new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int strMsg, String errorNo) {
                super.onFailure(t, strMsg, errorNo);
                Utils.showTextToast(YuYueBloodSugarActivity.this, errorNo == null ? "上传失败!" : errorNo);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                JSONObject object;
                try {

                    // Copies any response cookie into the WebView cookie store for MAIN_URL, so
                    // web pages share the updated session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
                    }
                    object = new JSONObject(obj.toString());
                    // A statusCode of 1 opens the returned url in DisplayActivity. Any other code
                    // shows the server's statusMsg, and unparsable JSON shows a generic failure
                    // toast.
                    if (object.getInt("statusCode") == 1) {
                        DisplayActivity.start(YuYueBloodSugarActivity.this, object.optString("url"));
                        Utils.showTextToast(YuYueBloodSugarActivity.this, "数据上传成功!");
                    }else {
                        Utils.showTextToast(YuYueBloodSugarActivity.this,object.getString("statusMsg"));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showTextToast(YuYueBloodSugarActivity.this,"数据上传失败,请检查网络！");
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and disconnects and closes GATT when the screen is destroyed, so the
        // radio is not left scanning or connected.
        if(scanCallback != null)
            stopScanDevice();
        if(mBluetoothGatt != null){
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

}

/*
 * Serves two devices, chosen by the "index" extra. Index 1 hides the measuring controls and loads
 * the glucose meter's web page for uid. Index 0, the default, drives a Bluetooth blood-pressure
 * meter through BTMeasure: the button starts a reading, and BTMeasure reports connection changes
 * and results through the two callback interfaces. Each callback is reposted to the main thread
 * before it touches views. A successful reading is uploaded with a checksum, and a success status
 * opens the returned url in DisplayActivity. btMeasure exists only on the blood-pressure path,
 * which is why onDestroy checks it for null.
 */
package com.mitano.lancareweb.natives.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.comoncare.kang.bluetooth.le.BTMeasure;
import com.mitano.lancareweb.comoncare.kang.bluetooth.le.IDeviceConnectStateCallBack;
import com.mitano.lancareweb.comoncare.kang.bluetooth.le.IMeasurementResultCallBack;
import com.mitano.lancareweb.comoncare.kang.data.BPMeasurementInfo;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备页: index 0 为康康 A666B 蓝牙血压计(连接测量并上传, 用户为 "uid"), index 1 为糖护士血糖仪(显示其数据页)
 */
public class DeviceDisplayActivity extends BaseActivity implements IDeviceConnectStateCallBack, IMeasurementResultCallBack {

    /**
     * Sent as both serial and deviceName, and also included in the checksum string.
     */
    private static final String SERIAL = "kangkang_A666B";

    private String uid;
    private BTMeasure btMeasure;
    private TextView txt_device_state, txt_device_result;
    private Button btn_device_measure;
    /**
     * Bound to the main looper, so callbacks arriving on any thread can update views through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_display_layout);
        uid = getIntent().getStringExtra("uid");
        int index = getIntent().getIntExtra("index", 0);
        TitleLayout title = (TitleLayout) findViewById(R.id.title_layout);
        TitleLayout.setBackEvent(this);
        txt_device_state = (TextView) findViewById(R.id.txt_device_state);
        txt_device_result = (TextView) findViewById(R.id.txt_device_result);
        btn_device_measure = (Button) findViewById(R.id.btn_device_measure);
        WebView web_device = (WebView) findViewById(R.id.web_device);
        // The glucose branch returns before BTMeasure is created, so btMeasure stays null and no
        // Bluetooth callbacks are registered.
        if (index == 1) {
            title.setTitle("糖护士手机血糖仪");
            findViewById(R.id.ll_measure_box).setVisibility(View.GONE);
            web_device.getSettings().setJavaScriptEnabled(true);
            web_device.loadUrl(LCWebApplication.MAIN_URL + "mirelorglucosemonitor/controller:mirelorglucosemonitor-index/uid:" + uid);
            return;
        }
        title.setTitle("康康蓝牙血压计");
        web_device.setVisibility(View.GONE);
        btMeasure = new BTMeasure(this);
        btMeasure.setDeviceConnectStatusCallBack(this);
        btMeasure.setMeasurementResultCallBack(this);
        // When initialize returns false the button is disabled, so startBPMeasurement is not
        // reached after a failed setup.
        if (!btMeasure.initialize()) {
            txt_device_state.setText("蓝牙不可用");
            btn_device_measure.setEnabled(false);
        } else {
            txt_device_state.setText("未连接");
        }
        btn_device_measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous reading so a stale value is not shown while the new one is
                // taken.
                txt_device_result.setText("");
                btMeasure.startBPMeasurement();
            }
        });
    }

    @Override
    public void onConnectStateChange(final int state) {
        // Any state other than connected or connecting, unknown values included, shows as not
        // connected.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == BTMeasure.STATE_CONNECTED) {
                    txt_device_state.setText("已连接, 测量中...");
                } else if (state == BTMeasure.STATE_CONNECTING) {
                    txt_device_state.setText("正在连接...");
                } else {
                    txt_device_state.setText("未连接");
                }
            }
        });
    }

    @Override
    public void OnDataAvailable(final BPMeasurementInfo data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed reading shows its note, or nothing after the label when the note is
                // null, and is not uploaded.
                if (data.getMeasFlag() != BPMeasurementInfo.MEAS_SUCCESS) {
                    txt_device_result.setText("测量失败 " + (data.getNote() == null ? "" : data.getNote()));
                    return;
                }
                txt_device_result.setText("收缩压 " + data.getSbpValue() + " mmHg  舒张压 " + data.getDbpValue()
                        + " mmHg  心率 " + data.getPulseValue() + " bmp");
                upload(data.getSbpValue(), data.getDbpValue(), data.getPulseValue());
            }
        });
    }

    private void upload(int sbp, int dbp, int pulse) {
        DialogUtil.getInstance().show(this, "数据上传中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        // Whole seconds since the epoch as a string; for example, 12345678 ms becomes "12345". The
        // same string goes into the checksum, so both values must come from this one variable.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        param.put("uid", uid);
        param.put("checkTime", checkTime);
        param.put("sbp", sbp + "");
        param.put("dbp", dbp + "");
        param.put("pulse", pulse + "");
        param.put("serial", SERIAL);
        param.put("deviceName", SERIAL);
        param.put("guid", "zalvevo2016");
        // The checksum is the MD5 of uid, checkTime, sbp, dbp, pulse and SERIAL joined with no
        // separators, followed by a fixed suffix. For example, sbp 120, dbp 80 and pulse 70
        // contribute "1208070". Changing the order or format of any field here changes the hash.
        param.put("crc", StringUtil.md5(uid + checkTime + sbp + dbp + pulse + SERIAL + "lancare2016"));
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 ms, i.e. a 20-second timeout.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.KANGKANG, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(DeviceDisplayActivity.this, "上传失败!,请检查网络!");
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    // A non-empty cookie from the response is copied into the WebView
                    // CookieManager for MAIN_URL, so the page opened next sends it.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }
                    // A body that is not JSON, or one missing statusCode or statusMsg, throws
                    // JSONException and ends in the generic failure toast.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // statusCode 1 means success and opens the page at "url", passing an empty
                    // string if that key is absent. Any other code shows the server's statusMsg.
                    if (jsonObject.getInt("statusCode") == 1) {
                        Utils.showTextToast(DeviceDisplayActivity.this, "数据上传成功!");
                        DisplayActivity.start(DeviceDisplayActivity.this, jsonObject.optString("url"));
                    } else {
                        Utils.showTextToast(DeviceDisplayActivity.this, jsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    Utils.showTextToast(DeviceDisplayActivity.this, "上传失败!");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null on the glucose path, which never created it; otherwise the measurement is stopped
        // before the connection is closed.
        if (btMeasure != null) {
            btMeasure.stopBPMeasurement();
            btMeasure.close();
        }
    }
}

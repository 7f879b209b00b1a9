/*
 * Reads blood pressure records from one Omron device model over Bluetooth LE, shows the newest and
 * uploads it. The connect button runs startRead, which checks Bluetooth and starts a scan;
 * onBleScan binds to the first matching device, and records reaching onBindComplete are forwarded
 * to onDataReadComplete, which saves each one locally, picks the latest by measure time and hands
 * it to upload. The reading flag is shared by the scan callbacks so only one device is bound per
 * scan and a cycle end after a bind is ignored. Every UI change from a callback is posted to the
 * main looper.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.BpDataInfo;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.omron.lib.BleScanDevice;
import com.omron.lib.BleScanDeviceCallback;
import com.omron.lib.OMRONLib;
import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.device.bp.OmronBpBleCallBack;
import com.omron.lib.model.BPData;

import net.csdn.roundview.RoundRelativeLayout;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 欧姆龙 BP73A3T 血压计: 连接设备读取测量记录, 显示最新一次结果并上传
 */
public class OmRonBloodPressureActivity extends BaseActivity implements BleScanDeviceCallback, OmronBpBleCallBack {

    private static final String TAG = "OmRonBloodPressure";
    /**
     * Compared with each scanned device's type and passed to bindBpDevice, so only this model is
     * bound.
     */
    private static final String MODEL_NAME = "BP73A3T";
    /**
     * Sent as both serial and deviceName in the upload and included in its checksum.
     */
    private static final String SERIAL = "omron_bp73a3t";
    /**
     * Scan length handed to startBindScan; if a cycle ends while reading is still true, onCycleEnd
     * reports that no device was found.
     */
    private static final int SCAN_PERIOD = 30;

    //收缩压
    TextView txt_sbp;
    //舒张压
    TextView txt_dbp;
    TextView txt_pulse;
    TextView txt_connect_status;
    ImageView img_close;
    RelativeLayout rl_content;
    TextView txt_one;
    TextView txt_two;
    TextView txt_three;
    TextView txt_modle_label;
    Button btn_connection;
    RoundRelativeLayout rl_box;

    private OMRONLib omronLib;
    /**
     * True from startRead until the first matching scan result, a scan failure or the end of a
     * scan cycle; it keeps onBleScan from binding twice and lets onCycleEnd tell a miss from a
     * finished bind.
     */
    private boolean reading = false;
    /**
     * Callbacks post UI work here so views are only touched on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, OmRonBloodPressureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omron_blood_pressure_layout);
        ButterKnife.bind(this);
        // Reuses the library singleton if it exists; otherwise it is first initialised with this
        // activity.
        omronLib = OMRONLib.getInstance();
        if (omronLib == null) {
            OMRONLib.init(this);
            omronLib = OMRONLib.getInstance();
        }
        txt_modle_label.setText("欧姆龙 " + MODEL_NAME);
        txt_one.setText("1.连接前请开启手机蓝牙和定位权限");
        txt_two.setText("2.按下血压计蓝牙键, 让设备进入传输状态");
        txt_three.setText("3.点击\"连接设备\", 读取最新测量结果");
        // The hint panel is hidden when Bluetooth and location are already usable, and shown
        // otherwise.
        rl_content.setVisibility(Utils.isBluetoothAndLocationAvailable(this) ? View.GONE : View.VISIBLE);
        setConnectState(false, "连接设备");
    }

    /**
     * Dispatches by view id; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close://关闭提示
                rl_content.setVisibility(View.GONE);
                break;
            case R.id.rl_box://绑定设备
                BindDeviceActivity.startActivity(this);
                break;
            case R.id.btn_connection://连接设备
                startRead();
                break;
        }
    }

    private void startRead() {
        // A null default adapter means no Bluetooth hardware; both checks return before reading is
        // set, so no scan starts.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Utils.showTextToast(this, "你的设备不支持蓝牙");
            return;
        }
        if (!adapter.isEnabled()) {
            Utils.showTextToast(this, "请打开蓝牙");
            return;
        }
        reading = true;
        // Clears earlier values down to their units while the new read runs.
        txt_sbp.setText(" mmHg");
        txt_dbp.setText(" mmHg");
        txt_pulse.setText(" bmp");
        // Disabled until a callback calls setConnectState with connected false, which enables it
        // again.
        btn_connection.setEnabled(false);
        btn_connection.setText("正在连接...");
        omronLib.startBindScan(1, SCAN_PERIOD, this);
    }

    /**
     * connected drives the button and status together: the button is disabled while connected, and
     * the status text and colour switch between connected and not connected.
     */
    private void setConnectState(final boolean connected, final String buttonText) {
        btn_connection.setEnabled(!connected);
        btn_connection.setText(buttonText);
        txt_connect_status.setText(connected ? "已连接" : "未连接");
        txt_connect_status.setTextColor(getResources().getColor(connected ? R.color.green : R.color.red));
    }

    @Override
    public void onBleScan(BleScanDevice bleScanDevice, int i, byte[] bytes) {
        // Results are ignored unless a read is pending and the type matches, so later matches from
        // the same scan are dropped once reading is cleared.
        if (reading && MODEL_NAME.equals(bleScanDevice.getDeviceType())) {
            // Cleared before stopping the scan so onCycleEnd, if it follows, returns early instead
            // of reporting a miss.
            reading = false;
            omronLib.stopScan();
            omronLib.bindBpDevice(MODEL_NAME, this, bleScanDevice.getAddress());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setConnectState(true, "读取中...");
                }
            });
        }
    }

    @Override
    public void onCycleEnd() {
        // The scan is stopped whatever the state; the not-found message shows only if no device
        // matched, since a match has already cleared reading.
        omronLib.stopScan();
        if (!reading)
            return;
        reading = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setConnectState(false, "重新连接");
                Utils.showTextToast(OmRonBloodPressureActivity.this, "未找到设备, 请确认血压计已开启蓝牙传输");
            }
        });
    }

    @Override
    public void onBleScanFailure(final OMRONBLEErrMsg omronbleErrMsg) {
        reading = false;
        omronLib.stopScan();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setConnectState(false, "重新连接");
                Utils.showTextToast(OmRonBloodPressureActivity.this, omronbleErrMsg.getErrMsg());
            }
        });
    }

    @Override
    public void onBindComplete(String type, String name, String address, DeviceInfo deviceInfo, List<BPData> list) {
        // Records delivered with the bind take the same path as a later read.
        onDataReadComplete(type, name, address, list);
    }

    /**
     * 读到的记录先存入本地, 再显示并上传其中测量时间最新的一条
     */
    @Override
    public void onDataReadComplete(String type, String name, String address, List<BPData> list) {
        BPData latest = null;
        // A null list is treated like an empty one: nothing is saved and the user is told there
        // are no new records.
        if (list != null) {
            for (BPData data : list) {
                BpDataInfo info = new BpDataInfo();
                info.setmSystolic(data.getSystolic());
                info.setmDiastolic(data.getDiastolic());
                info.setmPulse(data.getPulse());
                info.setmArrhythmiaFlg(data.getArrhythmiaFlg());
                info.setmBmFlg(data.getBmFlg());
                info.setmCwsFlg(data.getCwsFlg());
                info.setmMeasureTime(data.getMeasureTime());
                info.setmDeviceType(type);
                info.setmAfibMode(data.getAfibMode());
                info.setmAfibFlg(data.getAfibFlg());
                // Every record is saved locally, not only the latest.
                info.saveData();
                // The strict comparison keeps the first of equal times, e.g. times 100, 250, 250
                // select the first record at 250.
                if (latest == null || data.getMeasureTime() > latest.getMeasureTime())
                    latest = data;
            }
        }
        // Copied to a final local so the posted Runnable can read it.
        final BPData result = latest;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The read is over in either case, so the button returns to its idle text and is
                // enabled again.
                setConnectState(false, "连接设备");
                if (result == null) {
                    Utils.showTextToast(OmRonBloodPressureActivity.this, "设备中没有新的测量记录");
                    return;
                }
                txt_sbp.setText(result.getSystolic() + " mmHg");
                txt_dbp.setText(result.getDiastolic() + " mmHg");
                txt_pulse.setText(result.getPulse() + " bmp");
                upload(result.getSystolic(), result.getDiastolic(), result.getPulse());
            }
        });
    }

    @Override
    public void onFailure(final OMRONBLEErrMsg omronbleErrMsg) {
        reading = false;
        omronLib.stopScan();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setConnectState(false, "重新连接");
                Utils.showTextToast(OmRonBloodPressureActivity.this, "读取失败!" + omronbleErrMsg.getErrMsg());
            }
        });
    }

    /**
     * Posts one reading with the user id, the current Unix time in seconds and an MD5 crc over
     * uid, checkTime, sbp, dbp, pulse, SERIAL and a fixed suffix, concatenated in that order; the
     * crc uses the same values that are sent, so a changed parameter needs the same change in that
     * string.
     */
    public void upload(int sbp, int dbp, int pulse) {
        DialogUtil.getInstance().show(this, "数据上传中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        String uid = Constant.getUserId(this);
        // Milliseconds divided by 1000 with integer division, e.g. 12345678 ms gives "12345".
        String checkTime = System.currentTimeMillis() / 1000 + "";
        // Numbers are appended as decimal text with no separators, e.g. sbp 120, dbp 80 and pulse
        // 70 contribute "1208070".
        String crc = StringUtil.md5(uid + checkTime + sbp + dbp + pulse + SERIAL + "lancare2016");
        param.put("uid", uid);
        param.put("checkTime", checkTime);
        param.put("sbp", sbp + "");
        param.put("dbp", dbp + "");
        param.put("pulse", pulse + "");
        param.put("serial", SERIAL);
        param.put("deviceName", SERIAL);
        param.put("guid", "zalvevo2016");
        param.put("crc", crc);
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.KANGKANG, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Utils.showTextToast(OmRonBloodPressureActivity.this, "上传失败!,请检查网络!");
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                try {
                    // A non-empty response cookie is copied into the WebView cookie store for the
                    // main URL, so web pages share the refreshed session.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // getInt throws when statusCode is missing, and that, like a non-JSON body or
                    // a missing statusMsg, lands in the catch and is only logged.
                    if (jsonObject.getInt("statusCode") == 1) {
                        // On success the returned url is opened in DisplayActivity.
                        DisplayActivity.start(OmRonBloodPressureActivity.this, jsonObject.optString("url"));
                        Utils.showTextToast(OmRonBloodPressureActivity.this, "数据上传成功!");
                    } else {
                        Utils.showTextToast(OmRonBloodPressureActivity.this, jsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "upload: " + e);
                }
                // Closed after the try so the dialog also goes away on parse errors.
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running when the screen closes.
        if (omronLib != null)
            omronLib.stopScan();
    }
}

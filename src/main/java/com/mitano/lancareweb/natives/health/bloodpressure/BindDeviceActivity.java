/*
 * Runs the flow that binds an Omron blood-pressure monitor. A tap on the bind button disables it
 * and starts a bind scan, and each scan result whose device type is BP73A3T is passed to the
 * library for binding. A completed bind stores the device and its readings in the local database
 * if it is new, then finishes the activity. The cycle-end and both failure callbacks stop the scan
 * and restore the button. Library callbacks touch views only through a handler on the main looper,
 * and the scan is also stopped when the activity is destroyed.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.BpDataInfo;
import com.mitano.lancareweb.natives.dao.BpDeviceInfo;
import com.mitano.lancareweb.util.Utils;
import com.omron.lib.BleScanDevice;
import com.omron.lib.BleScanDeviceCallback;
import com.omron.lib.OMRONLib;
import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.device.bp.OmronBpBleCallBack;
import com.omron.lib.model.BPData;

import java.util.ArrayList;
import java.util.List;

import net.csdn.roundview.RoundButton;

public class BindDeviceActivity extends BaseActivity implements BleScanDeviceCallback, OmronBpBleCallBack {

    @BindView(R.id.btn_bind)
    RoundButton btn_bind;

    OMRONLib omronLib;

    private static final int SCAN_PERIOD = 30;

    /**
     * Posts UI updates from library callbacks so they run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    List<BleScanDevice> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_device_layout);
        ButterKnife.bind(this);
        omronLib = OMRONLib.getInstance();
        // If getInstance() returns null, the library is initialised with this activity first and
        // then fetched again.
        if(omronLib==null){
            OMRONLib.init(BindDeviceActivity.this);
            omronLib = OMRONLib.getInstance();
        }
    }

    public static void startActivity(Activity pActivity) {
        Intent intent = new Intent(pActivity, BindDeviceActivity.class);
        pActivity.startActivity(intent);

    }


    @OnClick({R.id.btn_bind})
    public void onClick(View view) {

        if (view.getId() == R.id.btn_bind) {
            bindDevice();
        }
    }


    public void bindDevice() {
        deviceList.clear();
        // The button stays disabled until a callback below resets its text and re-enables it,
        // which keeps a second tap from starting an overlapping scan.
        btn_bind.setText("绑定中…");
        btn_bind.setEnabled(false);
        omronLib.startBindScan(1, SCAN_PERIOD, this);
    }

    @Override
    public void onBleScan(BleScanDevice bleScanDevice, int i, byte[] bytes) {
        Log.e("baoshan", "onBleScan");
        String modleName = bleScanDevice.getDeviceType();
        // Other device types are ignored; bindBpDevice reports back through this activity's
        // OmronBpBleCallBack methods, onBindComplete or onFailure.
        if ("BP73A3T".equals(modleName)) {

            Log.e("baoshan", "进入");
            omronLib.bindBpDevice(modleName, this, bleScanDevice.getAddress());
        }
    }

    @Override
    public void onCycleEnd() {
        Log.e("baoshan", "onCycleEnd");
        omronLib.stopScan();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                btn_bind.setText("开始绑定");
                btn_bind.setEnabled(true);
            }
        });
    }


    @Override
    public void onBleScanFailure(OMRONBLEErrMsg omronbleErrMsg) {
        Log.e("baoshan", "onBleScanFailure");
        omronLib.stopScan();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                btn_bind.setText("开始绑定");
                btn_bind.setEnabled(true);
                Utils.showTextToast(BindDeviceActivity.this, omronbleErrMsg.getErrMsg());
            }
        });
    }


    /**
     * The lookup takes the device's name, type and address in that order.
     */
    @Override
    public void onBindComplete(String deviceType, String deviceName, String deviceAddress, DeviceInfo deviceInfo, List<BPData> list) {

        // A null result means the device is not yet stored, so only then are its readings and
        // details written; an already stored device skips straight to the success toast and
        // finish().
        BpDeviceInfo targetDeviceInfo =  BpDeviceInfo.getTargetDeviceInfo(deviceName, deviceType, deviceAddress);
        if (targetDeviceInfo == null) { // 判断是否已存在
            // A null or empty reading list still lets the device record below be saved.
            if (list != null && !list.isEmpty()) {
                List<BpDataInfo> bpDataInfoList = new ArrayList<>();
                // Each reading is copied field by field, tagged with the bound device's type, run
                // through BpDataInfo.filter and collected; the whole list is then saved in one
                // saveAll call after the loop.
                for (int i = 0; i < list.size(); i++) {
                    BPData mBPData = list.get(i);
                    BpDataInfo bpDataInfo = new BpDataInfo();
                    bpDataInfo.setmSystolic(mBPData.getSystolic());
                    bpDataInfo.setmDiastolic(mBPData.getDiastolic());
                    bpDataInfo.setmPulse(mBPData.getPulse());
                    bpDataInfo.setmArrhythmiaFlg(mBPData.getArrhythmiaFlg());
                    bpDataInfo.setmBmFlg(mBPData.getBmFlg());
                    bpDataInfo.setmCwsFlg(mBPData.getCwsFlg());
                    bpDataInfo.setmMeasureTime(mBPData.getMeasureTime());
                    bpDataInfo.setmDeviceType(deviceType);
                    bpDataInfo.setmAfibMode(mBPData.getAfibMode());
                    bpDataInfo.setmAfibFlg(mBPData.getAfibFlg());
                    //过滤重复数据
                    BpDataInfo.filter(bpDataInfo);
                    bpDataInfoList.add(bpDataInfo);
                }
                //写入数据库
                BpDataInfo.saveAll(bpDataInfoList);
            }


            // Device details come from the DeviceInfo passed with the callback, which is
            // dereferenced on this path, so it must not be null here.
            BpDeviceInfo bpDeviceInfo = new BpDeviceInfo();
            //绑定信息的保存
            bpDeviceInfo.setmDeviceType(deviceType);
            bpDeviceInfo.setmDeviceName(deviceName);
            bpDeviceInfo.setmDeviceAddress(deviceAddress);
            bpDeviceInfo.setSerialNumber(deviceInfo.getSerialNumber());
            bpDeviceInfo.setHardwareVersion(deviceInfo.getHardwareVersion());
            bpDeviceInfo.setSoftwareVersion(deviceInfo.getSoftwareVersion());
            bpDeviceInfo.setFirmwareVersion(deviceInfo.getFirmwareVersion());
            bpDeviceInfo.setManufacturerName(deviceInfo.getManufacturerName());
            bpDeviceInfo.setBatteryLevel(deviceInfo.getBatteryLevel());

            bpDeviceInfo.save();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showTextToast(BindDeviceActivity.this, "绑定成功!");
            }
        });
        // The activity closes after every successful bind, whether or not a new record was saved.
        finish();
    }

    @Override
    public void onDataReadComplete(String s, String s1, String s2, List<BPData> list) {

    }

    @Override
    public void onFailure(OMRONBLEErrMsg omronbleErrMsg) {
        // Bind failures share the scan-failure handling, but the toast puts a failure notice
        // before the library's message.
        Log.e("baoshan", "onBleScanFailure");
        omronLib.stopScan();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                btn_bind.setText("开始绑定");
                btn_bind.setEnabled(true);
                Utils.showTextToast(BindDeviceActivity.this, "绑定失败!" + omronbleErrMsg.getErrMsg());

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running when the screen is destroyed.
        omronLib.stopScan();
    }
}

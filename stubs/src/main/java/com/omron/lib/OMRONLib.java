// Stand-in for the Omron library (com.omron.lib): a plain device stand-in with no Bluetooth of its own. A bind
// scan runs for its period and then ends (onCycleEnd); what a caller or test hands in (handScanDevice,
// handBound, handReadings, handFailure) reaches the app's callbacks on the main thread.
package com.omron.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.device.bp.OmronBpBleCallBack;
import com.omron.lib.model.BPData;

import java.util.List;

public class OMRONLib {

    private static OMRONLib instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private BleScanDeviceCallback scanCallback;
    private OmronBpBleCallBack bpCallback;
    private String bindType;
    private String bindAddress;

    private final Runnable cycleEnd = new Runnable() {
        @Override
        public void run() {
            BleScanDeviceCallback cb = scanCallback;
            scanCallback = null;
            if (cb != null) {
                cb.onCycleEnd();
            }
        }
    };

    public static synchronized OMRONLib getInstance() {
        if (instance == null) {
            instance = new OMRONLib();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public void startBindScan(int deviceCategory, long periodMs, BleScanDeviceCallback callback) {
        scanCallback = callback;
        main.removeCallbacks(cycleEnd);
        main.postDelayed(cycleEnd, periodMs);
    }

    public void stopScan() {
        main.removeCallbacks(cycleEnd);
        scanCallback = null;
    }

    public void bindBpDevice(String deviceType, OmronBpBleCallBack callback, String address) {
        bindType = deviceType;
        bindAddress = address;
        bpCallback = callback;
    }

    /** A monitor seen by the running bind scan. */
    public void handScanDevice(final BleScanDevice device, final int rssi, final byte[] scanRecord) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (scanCallback != null) {
                    scanCallback.onBleScan(device, rssi, scanRecord);
                }
            }
        });
    }

    /** The monitor being bound answers with its name, details and stored readings. */
    public void handBound(final String deviceName, final DeviceInfo info, final List<BPData> data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stopScan();
                if (bpCallback != null) {
                    bpCallback.onBindComplete(bindType, deviceName, bindAddress, info, data);
                }
            }
        });
    }

    public void handReadings(final String deviceName, final List<BPData> data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bpCallback != null) {
                    bpCallback.onDataReadComplete(bindType, deviceName, bindAddress, data);
                }
            }
        });
    }

    public void handFailure(final OMRONBLEErrMsg errMsg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bpCallback != null) {
                    bpCallback.onFailure(errMsg);
                } else if (scanCallback != null) {
                    scanCallback.onBleScanFailure(errMsg);
                }
            }
        });
    }
}

// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): a plain device stand-in with no
// Bluetooth of its own. It keeps the app's scan and connection callbacks and passes them, on the main thread,
// what a caller or test hands in (handScanResult, handConnectState, handDetectionState, handData); a
// disconnect reports state 0. A scan that is not stopped within its timeout completes (nothing found). Through standin.DeviceLink (the launcher's `device` command) a device found by the
// scan is handed on, connects when the app connects it, and a reading `CODE DATA` (as the SDK gives it) comes in.
package com.sinocare.multicriteriasdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinocare.multicriteriasdk.bean.BaseDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.DeviceLink;

public class MulticriteriaSDKManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ScanCallBack scanCallBack;
    private static SnCallBack snCallBack;
    private static final List<SNDevice> CONNECTED = new ArrayList<SNDevice>();
    private static final Set<String> SEEN = new HashSet<String>();
    private static final DeviceLink.Receiver LINK = new DeviceLink.Receiver() {
        @Override
        public void found(BluetoothDevice device, int rssi, byte[] scanRecord) {
            SEEN.add(device.getAddress());
            handScanResult(device);
        }

        @Override
        public void sent(String words) {
            String[] w = words.trim().split("\\s+", 2);
            for (SNDevice d : new ArrayList<SNDevice>(CONNECTED)) { // the words after the code: its data, and the message of a state (02)
                handData(d, w[0], w.length > 1 ? w[1] : "", w.length > 1 ? w[1] : "");
            }
        }
    };

    /** The scan's end when nothing stopped it: it completes. */
    private static final Runnable TIMEOUT = new Runnable() {
        @Override
        public void run() {
            ScanCallBack cb = scanCallBack;
            scanCallBack = null;
            if (cb != null) cb.complete();
        }
    };

    public static void scanDevice(Context context, String nameFilter, boolean continuous, int timeoutSeconds,
                                  ScanCallBack callBack) {
        scanCallBack = callBack;
        DeviceLink.listen("sinocare", LINK);
        MAIN.removeCallbacks(TIMEOUT);
        MAIN.postDelayed(TIMEOUT, timeoutSeconds * 1000L);
    }

    public static void stopScan() {
        scanCallBack = null;
        MAIN.removeCallbacks(TIMEOUT);
    }

    public static void startConnect(List<SNDevice> devices, boolean autoReconnect, SnCallBack callBack) {
        snCallBack = callBack;
        CONNECTED.clear();
        CONNECTED.addAll(devices);
        DeviceLink.listen("sinocare", LINK);
        for (SNDevice d : devices) {
            if (SEEN.contains(d.getMac())) {
                handConnectState(d, BoothDeviceConnectState.DEVICE_STATE_CONNECTED, "connected");
            }
        }
    }

    /** Asks the connected meter to measure; its results come through handData. */
    public static void startMeasuring(SNDevice device) {
    }

    public static void disConectDevice(List<SNDevice> devices) {
        for (SNDevice d : new ArrayList<SNDevice>(devices)) {
            if (CONNECTED.remove(d)) {
                handConnectState(d, BoothDeviceConnectState.DEVICE_STATE_DISCONNECTED, "disconnected");
            }
        }
    }

    /** A meter found by the running scan. */
    public static void handScanResult(final BluetoothDevice device) {
        final ScanCallBack cb = scanCallBack;
        if (cb != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.getScanResult(device);
                }
            });
        }
    }

    public static void handConnectState(final SNDevice device, final int state, final String desc) {
        final SnCallBack cb = snCallBack;
        if (cb != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.onDeviceStateChange(device, new BoothDeviceConnectState(state, desc));
                }
            });
        }
    }

    public static void handDetectionState(final SNDevice device, final int status, final String desc, final String extra) {
        final SnCallBack cb = snCallBack;
        if (cb != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.onDetectionStateChange(device, new DeviceDetectionState(
                            new DeviceDetectionState.DetectionStatus(status, desc), extra));
                }
            });
        }
    }

    public static void handData(final SNDevice device, final String code, final String data, final String msg) {
        final SnCallBack cb = snCallBack;
        if (cb != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.onDataComing(device, new BaseDetectionData(code, data, msg));
                }
            });
        }
    }
}

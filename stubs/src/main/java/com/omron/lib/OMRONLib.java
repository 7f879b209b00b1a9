// Stand-in for the Omron library (com.omron.lib): a plain device stand-in with no Bluetooth of its own. A bind
// scan runs for its period (seconds) and then ends (onCycleEnd); what a caller or test hands in (handScanDevice,
// handBound, handReadings, handFailure) reaches the app's callbacks on the main thread. Through standin.DeviceLink
// (the launcher's `device` command) a monitor found by the scan is handed on, and the frame it sends, the Bluetooth
// Blood Pressure Measurement characteristic (0x2A35) in hex, becomes its reading: it completes the binding, or is read.
package com.omron.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.device.bp.OmronBpBleCallBack;
import com.omron.lib.model.BPData;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLink;

public class OMRONLib {

    private static OMRONLib instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private BleScanDeviceCallback scanCallback;
    private OmronBpBleCallBack bpCallback;
    private String bindType;
    private String bindAddress;
    private boolean bound;
    private String foundName;
    private final DeviceLink.Receiver link = new DeviceLink.Receiver() {
        @Override
        public void found(android.bluetooth.BluetoothDevice device, int rssi, byte[] scanRecord) {
            foundName = device.getName();
            handScanDevice(new BleScanDevice(device.getName(), device.getAddress()), rssi, scanRecord);
        }

        @Override
        public void sent(String words) {
            List<BPData> data = new ArrayList<BPData>();
            try {
                data.add(reading(words.replaceAll("\\s", "")));
            } catch (RuntimeException notAFrame) {
                return; // a reading for another stand-in (Sinocare's CODE DATA) is not this monitor's
            }
            if (bound) {
                handReadings(foundName, data);
            } else {
                bound = true;
                handBound(foundName, new DeviceInfo("", "", "", "", "OMRON", 100), data);
            }
        }
    };

    /** The reading in a Blood Pressure Measurement frame: flags, systolic, diastolic, mean (SFLOAT), [time], [pulse]. */
    static BPData reading(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        int flags = b[0], at = 7;
        long time = System.currentTimeMillis();
        if ((flags & 2) != 0) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set((b[7] & 0xff) | (b[8] & 0xff) << 8, b[9] - 1, b[10], b[11], b[12], b[13]);
            time = c.getTimeInMillis();
            at += 7;
        }
        int pulse = (flags & 4) != 0 ? sfloat(b, at) : 0;
        return new BPData(sfloat(b, 1), sfloat(b, 3), pulse, time);
    }

    private static int sfloat(byte[] b, int at) {
        int raw = (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
        int mantissa = raw & 0x0fff, exponent = raw >> 12;
        if (mantissa >= 0x0800) mantissa -= 0x1000;
        if (exponent >= 8) exponent -= 16;
        return (int) Math.round(mantissa * Math.pow(10, exponent));
    }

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

    public void startBindScan(int deviceCategory, long periodSeconds, BleScanDeviceCallback callback) {
        scanCallback = callback;
        DeviceLink.listen("omron", link);
        main.removeCallbacks(cycleEnd);
        main.postDelayed(cycleEnd, periodSeconds * 1000);
    }

    public void stopScan() {
        main.removeCallbacks(cycleEnd);
        scanCallback = null;
    }

    public void bindBpDevice(String deviceType, OmronBpBleCallBack callback, String address) {
        bindType = deviceType;
        bindAddress = address;
        bpCallback = callback;
        bound = false;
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

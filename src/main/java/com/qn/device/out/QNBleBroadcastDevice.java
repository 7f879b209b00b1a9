/*
 * Broadcast scale identity copied from one scan result: MAC, advertised name and signal strength.
 */
package com.qn.device.out;

import android.content.Context;

import com.qingniu.qnble.scanner.ScanResult;

/**
 * 广播秤设备，测量数据随广播发出
 */
public class QNBleBroadcastDevice {
    private String mac;
    private String bluetoothName;
    private int rssi;

    /**
     * Overwrites all three fields, so calling it again with a new result replaces the earlier
     * values.
     */
    void buildData(Context context, ScanResult result) {
        mac = result.getDevice().getAddress();
        bluetoothName = result.getScanRecord().getDeviceName();
        rssi = result.getRssi();
    }

    public String getMac() {
        return mac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }
}

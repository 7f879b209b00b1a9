/*
 * Kitchen scale identity taken from a scan result, with a flag that tells the two kitchen device
 * types apart.
 */
package com.qn.device.out;

import com.qingniu.qnble.scanner.ScanResult;

/**
 * 蓝牙厨房秤设备
 */
public class QNBleKitchenDevice {
    private String mac;
    private String bluetoothName;
    /**
     * 设备类型 101 的厨房秤为 true，123 为 false
     */
    private boolean bluetoothKitchen;

    /**
     * Overwrites every field. The flag comes from the caller, not from the scan record.
     */
    void buildData(ScanResult result, boolean bluetoothKitchen) {
        mac = result.getDevice().getAddress();
        bluetoothName = result.getScanRecord().getDeviceName();
        this.bluetoothKitchen = bluetoothKitchen;
    }

    public String getMac() {
        return mac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }
}

// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): told of each meter found by a scan and of the scan's end.
package com.sinocare.multicriteriasdk;

import android.bluetooth.BluetoothDevice;

public interface ScanCallBack {
    void getScanResult(BluetoothDevice device);

    void complete();

    void getData(BluetoothDevice device, byte[] data);
}

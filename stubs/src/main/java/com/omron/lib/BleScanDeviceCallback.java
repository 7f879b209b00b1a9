// Stand-in for the Omron library (com.omron.lib): told of the monitors seen by a bind scan and of its end.
package com.omron.lib;

import com.omron.lib.common.OMRONBLEErrMsg;

public interface BleScanDeviceCallback {
    void onBleScan(BleScanDevice device, int rssi, byte[] scanRecord);

    void onCycleEnd();

    void onBleScanFailure(OMRONBLEErrMsg errMsg);
}

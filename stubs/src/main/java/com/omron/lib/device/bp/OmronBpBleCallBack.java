// Stand-in for the Omron library (com.omron.lib): told of a bind and of readings (device type, name, address first).
package com.omron.lib.device.bp;

import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceInfo;
import com.omron.lib.model.BPData;

import java.util.List;

public interface OmronBpBleCallBack {
    void onBindComplete(String deviceType, String deviceName, String address, DeviceInfo info, List<BPData> data);

    void onDataReadComplete(String deviceType, String deviceName, String address, List<BPData> data);

    void onFailure(OMRONBLEErrMsg errMsg);
}

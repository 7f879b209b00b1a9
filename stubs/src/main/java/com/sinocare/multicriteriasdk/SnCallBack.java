// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): told of a connected meter's data and states.
package com.sinocare.multicriteriasdk;

import com.sinocare.multicriteriasdk.bean.BaseDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public interface SnCallBack {
    void onDataComing(SNDevice device, BaseDetectionData data);

    void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state);

    void onDetectionStateChange(SNDevice device, DeviceDetectionState state);
}

// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): a meter's connection state (0: disconnected).
package com.sinocare.multicriteriasdk.entity;

public class BoothDeviceConnectState {

    public static final int DEVICE_STATE_DISCONNECTED = 0;
    public static final int DEVICE_STATE_CONNECTED = 2;

    private final int mState;
    private final String desc;

    public BoothDeviceConnectState(int state, String desc) {
        this.mState = state;
        this.desc = desc;
    }

    public int getmState() {
        return mState;
    }

    public String getDesc() {
        return desc;
    }
}

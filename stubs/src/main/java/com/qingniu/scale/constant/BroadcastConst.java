// Stand-in for the QN SDK broadcast extras: keys the scale services put on their local broadcasts.
package com.qingniu.scale.constant;

public class BroadcastConst {
    public static final String EXTRA_MAC = "extra_mac";
    public static final String EXTRA_WEIGHT = "extra_weight";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_STATE = "extra_state";
    public static final String EXTRA_BATTERY = "extra_battery";
    public static final String EXTRA_CHARGING = "extra_charging";
    public static final String EXTRA_SN = "extra_sn";
    public static final String EXTRA_PROGRESS = "extra_progress";
    public static final String EXTRA_ERROR = "extra_error";
    public static final String EXTRA_VALUE = "extra_value";

    /** connection states carried by com.qingniu.ble.BROADCAST_CONNECTION_STATE */
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2, STATE_DISCONNECTING = 3;
}

/*
 * Listener that BTMeasure calls with STATE_NONE, STATE_CONNECTING or STATE_CONNECTED values.
 */
package com.mitano.lancareweb.comoncare.kang.bluetooth.le;

/**
 * 
 * @Description:设备连接状态变化的回调接口
 */

public abstract interface IDeviceConnectStateCallBack {
	public abstract void onConnectStateChange(int state);
}

/*
 * Listener that receives each parsed six-byte notification from BTMeasure as BPMeasurementInfo,
 * including error results.
 */
package com.mitano.lancareweb.comoncare.kang.bluetooth.le;

import com.mitano.lancareweb.comoncare.kang.data.BPMeasurementInfo;

/**
 * 
 * @Description:测量结果的回调接口
 */

public abstract interface IMeasurementResultCallBack {
	public abstract void OnDataAvailable(BPMeasurementInfo data);
}

package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.IDevicePluginImplListener;

import java.util.List;

/**
 * Gets each batch of records the analyser sent.
 */
public interface OnBloodLipidsListener extends IDevicePluginImplListener<List<IDevBloodLipidsData>> {
}

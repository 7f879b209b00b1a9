package com.garvarel.device.plugin.biochemistry;

import com.garvarel.device.plugin.IDevicePluginImplListener;
import com.garvarel.device.plugin.biochemistry.mnchip.CelercareM1Data;

import java.util.List;

/**
 * Gets the results of each batch of frames the analyser sent.
 */
public interface OnBiochemistryListener extends IDevicePluginImplListener<List<CelercareM1Data>> {
}

/*
 * Mutable settings object whose defaults are kg, cm, location check performed, enhanced broadcast
 * off and duration 0.
 */
package com.qn.device.out;

import com.qn.device.constant.QNUnit;

/**
 * SDK 全局配置：体重单位、身高单位、是否跳过定位检查、增强广播及其时长
 */
public class QNConfig {
    private int unit = QNUnit.WEIGHT_UNIT_KG;
    /**
     * 0：cm，1：ft/in
     */
    private int heightUnit = 0;
    /**
     * False means the location check is performed; true skips it.
     */
    private boolean notCheckGPS = false;
    private boolean enhanceBleBroadcast = false;
    /**
     * Paired with enhanceBleBroadcast. setDuration stores any int without range checks.
     */
    private int duration = 0;

    public int getUnit() {
        return unit;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public boolean isNotCheckGPS() {
        return notCheckGPS;
    }

    public boolean isEnhanceBleBroadcast() {
        return enhanceBleBroadcast;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

/*
 * Carries the options for connecting to a user-managing scale: the current user, the known users,
 * the slots to delete, on/off switches, buzzer mode, area code, and Wi-Fi and OTA settings. Only
 * getters are shown, so each value is either its field default or whatever is assigned in the
 * class itself or a subclass. QNWspConfig adds dual-mode fields on top of these.
 */
package com.qn.device.out;

import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBuzzerMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理秤连接配置
 */
public class QNUserScaleConfig {
    /**
     * There is no default, so both read null until assigned.
     */
    private QNUser curUser;
    private List<QNUser> userlist;
    /**
     * Starts empty rather than null, so callers can iterate it without a null check.
     */
    private List<Integer> deleteUsers = new ArrayList<>();
    private boolean visitor;
    private boolean change;
    private boolean regist;
    private boolean delayScreenOff;
    private boolean readSN;
    private boolean closeMeasureFat;
    private boolean longTimeValid;
    private boolean babyCarryingModel;
    private QNBuzzerMode buzzerMode = QNBuzzerMode.DEFAULT;
    /**
     * Stored as the enum's int code rather than the enum, so getQnAreaType hands out the code
     * directly.
     */
    private int qnAreaType = QNAreaType.AreaTypeAsia.getCode();
    private QNWiFiConfig wifiConfig;
    private QNBleOTAConfig otaConfig;
    private String otaUrl;
    private String encryption;

    public QNUser getCurUser() {
        return curUser;
    }

    public List<QNUser> getUserlist() {
        return userlist;
    }

    public List<Integer> getDeleteUsers() {
        // Returns the field itself, not a copy, so entries a caller adds become part of this
        // config.
        return deleteUsers;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isRegist() {
        return regist;
    }

    public boolean isDelayScreenOff() {
        return delayScreenOff;
    }

    public boolean isReadSN() {
        return readSN;
    }

    public boolean isCloseMeasureFat() {
        return closeMeasureFat;
    }

    public boolean isLongTimeValid() {
        return longTimeValid;
    }

    public boolean isBabyCarryingModel() {
        return babyCarryingModel;
    }

    public QNBuzzerMode getBuzzerMode() {
        return buzzerMode;
    }

    public int getQnAreaType() {
        return qnAreaType;
    }

    public QNWiFiConfig getWifiConfig() {
        return wifiConfig;
    }

    public QNBleOTAConfig getOtaConfig() {
        return otaConfig;
    }

    public String getOtaUrl() {
        return otaUrl;
    }

    public String getEncryption() {
        return encryption;
    }
}

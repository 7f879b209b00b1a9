// Stand-in for the QN SDK user description handed to a connection service.
package com.qingniu.scale.model;

import com.qingniu.scale.model.vaconfig.VaScaleConfig;

import java.util.Calendar;
import java.util.Date;

public class BleUser {
    private String userId;
    private int height;
    /** 1 male, 0 female */
    private int gender;
    private Date birthday;
    private int athleteType;
    private double clothesWeight;
    private int userIndex;
    private int userKey;
    private int algorithm;
    private int fatGrade;
    private boolean visitorMode, needSyncUserInfo, changeScaleBodyAge, closeMeasureBodyFat, hideIndicator, hideWeight,
            closeHeartRate, bleTransfer;
    private VaScaleConfig vaScaleConfig;
    private VaCustomConfig vaCustomConfig;
    private WspCustomConfig wspCustomConfig;

    /** Whole years from the birthday to today. */
    public int calcAge() {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public int getGender() { return gender; }

    public void setGender(int gender) { this.gender = gender; }

    public Date getBirthday() { return birthday; }

    public void setBirthday(Date birthday) { this.birthday = birthday; }

    public int getAthleteType() { return athleteType; }

    public void setAthleteType(int athleteType) { this.athleteType = athleteType; }

    public void setClothesWeight(double clothesWeight) { this.clothesWeight = clothesWeight; }

    public int getUserIndex() { return userIndex; }

    public void setUserIndex(int userIndex) { this.userIndex = userIndex; }

    public int getUserKey() { return userKey; }

    public void setUserKey(int userKey) { this.userKey = userKey; }

    public int getAlgorithm() { return algorithm; }

    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }

    public boolean isVisitorMode() { return visitorMode; }

    public void setVisitorMode(boolean visitorMode) { this.visitorMode = visitorMode; }

    public void setNeedSyncUserInfo(boolean v) { needSyncUserInfo = v; }

    public void setChangeScaleBodyAge(boolean v) { changeScaleBodyAge = v; }

    public void setCloseMeasureBodyFat(boolean v) { closeMeasureBodyFat = v; }

    public void setHideIndicator(boolean v) { hideIndicator = v; }

    public void setHideWeight(boolean v) { hideWeight = v; }

    public void setCloseHeartRate(boolean v) { closeHeartRate = v; }

    public void setBleTransfer(boolean v) { bleTransfer = v; }

    public void setFatGrade(int fatGrade) { this.fatGrade = fatGrade; }

    public void setVaScaleConfig(VaScaleConfig vaScaleConfig) { this.vaScaleConfig = vaScaleConfig; }

    public void setVaCustomConfig(VaCustomConfig vaCustomConfig) { this.vaCustomConfig = vaCustomConfig; }

    public void setWspCustomConfig(WspCustomConfig wspCustomConfig) { this.wspCustomConfig = wspCustomConfig; }
}

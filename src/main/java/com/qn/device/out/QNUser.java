/*
 * Holds one person's measuring profile and converts it to and from the BleUser form the scale
 * layer uses. init, reached through buildUser, fills the profile fields. index and secret are
 * filled only by fromBleUser, reached through applyBleUser, so a slot and key read back from the
 * scale are carried into later toBleUser calls. toBleUser maps gender to 1 or 0 and turns on
 * visitor mode only for tourist users on a user-managing scale. The shape, goal and selfhood
 * getters feed the algorithm choice in ScaleDataHelper.getMethod.
 */
package com.qn.device.out;

import com.qingniu.scale.model.BleUser;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;

import java.util.Date;

/**
 * 测量用户，由 QNBleApi.buildUser 校验后创建
 */
public class QNUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private UserShape userShape = UserShape.SHAPE_NONE;
    private UserGoal userGoal = UserGoal.GOAL_NONE;
    private double clothesWeight;
    /**
     * 用户选定的算法号，大于 0 时有效
     */
    private int selfhood;
    /**
     * 大于 0 时为游客
     */
    private int touristState;
    private QNIndicateConfig indicateConfig;
    /**
     * 用户管理秤上的坑位与密钥
     */
    private int index;
    private int secret;
    private boolean adjustBodyAge;

    /**
     * Assigns every profile field from the arguments, null included, and returns this for
     * chaining; index, secret and adjustBodyAge keep their current values.
     */
    QNUser init(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape,
                UserGoal userGoal, double clothesWeight, int selfhood, int touristState, QNIndicateConfig indicateConfig) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        this.selfhood = selfhood;
        this.touristState = touristState;
        this.indicateConfig = indicateConfig;
        return this;
    }

    QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape,
                     UserGoal userGoal, double clothesWeight, int selfhood, int touristState, QNIndicateConfig indicateConfig) {
        return init(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, selfhood, touristState, indicateConfig);
    }

    /**
     * 性别不是 "male" 或 "female" 时返回 null；用户管理秤上的游客用户进入游客模式
     */
    BleUser toBleUser(QNUser user, boolean isUserScale) {
        // Reads the argument's fields, not this object's; ScaleDataHelper passes the same object
        // as both. The literal comes first, so a null gender also returns null, and the match is
        // case-sensitive, so "Male" is rejected.
        if (!"male".equals(user.gender) && !"female".equals(user.gender)) {
            return null;
        }
        BleUser bleUser = new BleUser();
        bleUser.setUserId(user.userId);
        bleUser.setHeight(user.height);
        bleUser.setGender("male".equals(user.gender) ? 1 : 0);
        bleUser.setBirthday(user.birthDay);
        bleUser.setAthleteType(user.athleteType);
        bleUser.setClothesWeight(user.clothesWeight);
        // Both are 0 until fromBleUser has copied a slot and key from the scale.
        bleUser.setUserIndex(user.index);
        bleUser.setUserKey(user.secret);
        // Both conditions are needed: touristState 1 on a scale that is not user-managing still
        // leaves visitor mode off.
        bleUser.setVisitorMode(isUserScale && user.touristState > 0);
        return bleUser;
    }

    BleUser convertToBleUser(QNUser user, boolean isUserScale) {
        return toBleUser(user, isUserScale);
    }

    void fromBleUser(BleUser bleUser) {
        userId = bleUser.getUserId();
        height = bleUser.getHeight();
        // Every code except 1 reads as "female", so 0 and 2 both do; with toBleUser's 1/0 mapping,
        // a male or female user comes back unchanged.
        gender = bleUser.getGender() == 1 ? "male" : "female";
        birthDay = bleUser.getBirthday();
        athleteType = bleUser.getAthleteType();
        index = bleUser.getUserIndex();
        secret = bleUser.getUserKey();
    }

    void applyBleUser(BleUser bleUser) {
        fromBleUser(bleUser);
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    public boolean isSelfhoodValid() {
        return selfhood > 0;
    }

    public int getSelfhood() {
        return selfhood;
    }

    public boolean isAdjustBodyAge() {
        return adjustBodyAge;
    }

    public int getIndex() {
        return index;
    }

    public int getSecret() {
        return secret;
    }

    /**
     * 测脂默认开启
     */
    public boolean isMeasureFat() {
        return true;
    }

    /**
     * 给出指示配置时秤端显示指标
     */
    public boolean isIndicateDis() {
        // Only whether a config is present counts; its contents are not examined.
        return indicateConfig != null;
    }

    @Override
    public String toString() {
        return "QNUser{userId=" + userId + ", height=" + height + ", gender=" + gender + ", birthDay=" + birthDay
                + ", athleteType=" + athleteType + ", shape=" + userShape + ", goal=" + userGoal + "}";
    }
}

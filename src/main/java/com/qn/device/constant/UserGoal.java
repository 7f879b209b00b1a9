/*
 * Goal codes 0 to 6. isPower treats any code of 4 or more as an exercise level, so a new
 * body-shape goal must use a code below 4.
 */
package com.qn.device.constant;

/**
 * 用户目标：GOAL_* 为体型目标，POWER_* 为运动量
 */
public enum UserGoal {
    GOAL_NONE(0), GOAL_LOSE_FAT(1), GOAL_STAY_HEALTH(2), GOAL_GAIN_MUSCLE(3),
    POWER_OFTEN_EXERCISE(4), POWER_LITTLE_EXERCISE(5), POWER_OFTEN_RUN(6);

    private final int code;

    UserGoal(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isPower() {
        return code >= 4;
    }
}

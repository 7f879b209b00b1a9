/*
 * Mutable holder for the profile used when connecting a scale: id, height, gender, birth date and
 * three integer choices. Setters store values unchanged, with no validation.
 */
package com.mitano.lancareweb.natives.health.scale.bean;

import java.util.Date;

// 连接秤时用于创建 QNUser 的当前用户
public class User {
    private String userId;
    private int height;
    private String gender;
    /**
     * Held by reference: the getter and setter share the same Date object with callers, so
     * changing that object later also changes this user.
     */
    private Date birthDay;
    /**
     * Like height, these int fields read as 0 when never set.
     */
    private int athleteType;
    private int choseShape;
    private int choseGoal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public int getChoseShape() {
        return choseShape;
    }

    public void setChoseShape(int choseShape) {
        this.choseShape = choseShape;
    }

    public int getChoseGoal() {
        return choseGoal;
    }

    public void setChoseGoal(int choseGoal) {
        this.choseGoal = choseGoal;
    }
}

/*
 * Immutable user profile with boxed fields, any of which may be null.
 */
package com.melnovel.melnovel.core.configs;

public final class User {
    public final Integer sex; // 性别
    public final Integer height; // 身高  cm
    public final Integer weight; // 体重 kg
    public final Integer day;
    public final Integer month;
    public final Integer age; // 年龄
    public final Integer smoking; // 是否吸烟

    /**
     * Month and day default to 1 here. The argument order (sex, age, smoking, height, weight)
     * differs from the order in which the fields are declared.
     */
    public User(Integer sex, Integer age, Integer smoking, Integer height, Integer weight) {
        this.sex = sex;
        this.age = age;
        this.smoking = smoking;
        this.height = height;
        this.weight = weight;
        this.month = 1;
        this.day = 1;
    }

    public User(Integer sex, Integer age, Integer smoking, Integer height, Integer weight, Integer month, Integer day) {
        this.sex = sex;
        this.age = age;
        this.smoking = smoking;
        this.height = height;
        this.weight = weight;
        this.month = month;
        this.day = day;
    }
}

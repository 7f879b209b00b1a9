/*
 * Holds a single avatar string with a getter and setter; it is null until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 聊天对方的用户信息（头像文件名）
 */
public class RongyunUserInfoEntity implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

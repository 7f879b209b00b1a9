/*
 * One group member with avatar, fullname and userid strings behind plain getters and setters.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class GroupUserBean implements Serializable {

    private String avatar;
    private String fullname;
    /**
     * userid is text, so compare it with equals; it is null until set.
     */
    private String userid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

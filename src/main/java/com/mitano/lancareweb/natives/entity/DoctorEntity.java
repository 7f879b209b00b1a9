/*
 * Plain serializable holder of four strings: about_me, avatar, fullname and link. Each has a
 * getter and setter that store and return the value unchanged and accept null.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class DoctorEntity implements Serializable {

    private String about_me;
    private String avatar;
    private String fullname;
    private String link;

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

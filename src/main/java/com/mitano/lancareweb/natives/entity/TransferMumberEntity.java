/*
 * Serializable holder of one member: uid, username, fullname, mobile and a do_is_doctor marker,
 * all strings.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TransferMumberEntity implements Serializable {

    /**
     * do_is_doctor is a string, not a boolean, so callers compare its text; this class does not
     * fix which values mean yes or no.
     */
    private String do_is_doctor;
    private String fullname;
    /**
     * mobile is stored exactly as given, with no format check.
     */
    private String mobile;
    private String uid;
    private String username;

    public String getDo_is_doctor() {
        return do_is_doctor;
    }

    public void setDo_is_doctor(String do_is_doctor) {
        this.do_is_doctor = do_is_doctor;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

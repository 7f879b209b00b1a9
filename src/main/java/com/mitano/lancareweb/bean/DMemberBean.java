/*
 * Serializable record of one member: avatat, fullname, id_number, location, member_id and mobile,
 * all strings. Each is a public field and also has a getter and setter that only copy that field.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class DMemberBean implements Serializable {

    /**
     * The accessors follow this spelling (getAvatat, setAvatat), so mapping by property name must
     * use avatat.
     */
    public String avatat;
    public String fullname;
    public String id_number;
    public String location;
    /**
     * member_id is text, so compare ids with equals rather than ==.
     */
    public String member_id;
    public String mobile;

    public String getAvatat() {
        return avatat;
    }

    public void setAvatat(String avatat) {
        this.avatat = avatat;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

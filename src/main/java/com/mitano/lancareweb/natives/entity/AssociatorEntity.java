package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Serializable profile summary holding avatar, birth date, full name, gender, location and
 * user_crowd, all as strings. The accessors only copy values in and out, so nothing is parsed or
 * validated and unset fields are null.
 */
public class AssociatorEntity implements Serializable {

    private String avater;
    /**
     * birthdate stays a raw string; no date format is enforced or parsed.
     */
    private String birthdate;
    private String fullname;
    private String gender;
    private String location;
    private String user_crowd;

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUser_crowd() {
        return user_crowd;
    }

    public void setUser_crowd(String user_crowd) {
        this.user_crowd = user_crowd;
    }
}

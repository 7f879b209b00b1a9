/*
 * Serializable profile of one user: ids, names, contact numbers, region names, credential strings,
 * a session id, family doctor details, membership and meal plan strings, and one int score field.
 * Every field has a single getter and setter pair that stores and returns the value unchanged. No
 * field is derived from another and nothing is validated, so a partly filled instance is normal
 * and unset strings read null. None of the fields is transient, so all of them go into the
 * serialized form whenever an instance is serialized.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * The only primitive field: it reads 0 when never set, while every other field is a string and
     * reads null.
     */
    private int active_score_return;
    /**
     * age is a string, so any numeric use needs parsing by the caller.
     */
    private String age;
    /**
     * areName, cityName, provinceName and streetName hold region names as plain strings with no
     * link to any id.
     */
    private String areName;
    private String avatar;
    /**
     * id, userId and buserId are three separate fields with independent setters; setting one does
     * not change the others, so callers must read the one their source filled.
     */
    private String buserId;
    private String citizen_id_number;
    private String cityName;
    /**
     * The four family_doctor_* fields are set independently and none is checked against the
     * others, so a name can be present while the id is null.
     */
    private String family_doctor_avatar;
    private String family_doctor_id;
    private String family_doctor_link;
    private String family_doctor_name;
    /**
     * fullName and fullname are distinct fields differing only in case; each has its own accessor
     * pair, and nothing copies a value from one to the other.
     */
    private String fullName;
    private String fullname;
    private String gender;
    private String id;
    private String ipassword;
    private String is_reg_doctor;
    private String level;
    /**
     * mealleftday and totleday are strings, so any arithmetic on them needs parsing first.
     */
    private String mealleftday;
    private String mealtitle;
    private String mobile;
    /**
     * password, ipassword and userPass are three independent string fields, each stored and
     * returned exactly as set.
     */
    private String password;
    private String provinceName;
    private String rank;
    private String role;
    private String streetName;
    private String totleday;
    /**
     * userMobile is separate from mobile, as userName is from the full-name fields and userImage
     * from avatar; each field is stored independently.
     */
    private String userMobile;
    private String userName;
    /**
     * verified, vip and is_reg_doctor are strings rather than booleans; which values count as true
     * is left to the code that reads them.
     */
    private String verified;
    private String vip;
    /**
     * sessionId is an ordinary field; nothing in this class expires or clears it.
     */
    private String sessionId;
    private String userId;
    private String userImage;
    private String userPass;

    public int getActive_score_return() {
        return active_score_return;
    }

    public void setActive_score_return(int active_score_return) {
        this.active_score_return = active_score_return;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAreName() {
        return areName;
    }

    public void setAreName(String areName) {
        this.areName = areName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBuserId() {
        return buserId;
    }

    public void setBuserId(String buserId) {
        this.buserId = buserId;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFamily_doctor_avatar() {
        return family_doctor_avatar;
    }

    public void setFamily_doctor_avatar(String family_doctor_avatar) {
        this.family_doctor_avatar = family_doctor_avatar;
    }

    public String getFamily_doctor_id() {
        return family_doctor_id;
    }

    public void setFamily_doctor_id(String family_doctor_id) {
        this.family_doctor_id = family_doctor_id;
    }

    public String getFamily_doctor_link() {
        return family_doctor_link;
    }

    public void setFamily_doctor_link(String family_doctor_link) {
        this.family_doctor_link = family_doctor_link;
    }

    public String getFamily_doctor_name() {
        return family_doctor_name;
    }

    public void setFamily_doctor_name(String family_doctor_name) {
        this.family_doctor_name = family_doctor_name;
    }

    /**
     * Returns the camel-case fullName field, which setFullname never writes.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the lower-case fullname field, which setFullName never writes.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIpassword() {
        return ipassword;
    }

    public void setIpassword(String ipassword) {
        this.ipassword = ipassword;
    }

    public String getIs_reg_doctor() {
        return is_reg_doctor;
    }

    public void setIs_reg_doctor(String is_reg_doctor) {
        this.is_reg_doctor = is_reg_doctor;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMealleftday() {
        return mealleftday;
    }

    public void setMealleftday(String mealleftday) {
        this.mealleftday = mealleftday;
    }

    public String getMealtitle() {
        return mealtitle;
    }

    public void setMealtitle(String mealtitle) {
        this.mealtitle = mealtitle;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getTotleday() {
        return totleday;
    }

    public void setTotleday(String totleday) {
        this.totleday = totleday;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }
}

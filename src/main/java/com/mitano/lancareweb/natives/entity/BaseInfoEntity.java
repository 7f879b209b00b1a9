/*
 * Serializable profile record combining a six-level place hierarchy, account names, doctor
 * details, contact data and several boolean flags. Every value is a String or a boolean, so the
 * whole object serializes as is. The accessors copy values straight in and out with no validation
 * or cross-field updates, so unset strings are null and unset flags are false.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class BaseInfoEntity implements Serializable {

    /**
     * Each place level (province, city, area, street, community, village) has its own id string
     * and name string. The fields are independent, so nothing keeps an id matched to its name or a
     * level inside its parent.
     */
    private String areaid;
    private String areaname;
    private String cityid;
    private String cityname;
    private String communityid;
    private String communityname;
    /**
     * fullname, nickname and username are separate strings; none falls back to another when empty.
     */
    private String fullname;
    /**
     * mylocation is free text kept apart from the id and name pairs; setting it changes none of
     * them.
     */
    private String mylocation;
    private String nickname;
    private String provinceid;
    private String provincename;
    private String streetid;
    private String streetname;
    private String username;
    /**
     * verified is a string, not a boolean, so it holds whatever text was stored, and no true/false
     * parsing happens.
     */
    private String verified;
    private String villageid;
    private String villagename;
    /**
     * From here on, numeric-looking values such as doctor_age and the _number fields are strings,
     * so no digit or range check happens here.
     */
    private String about_me;
    /**
     * citizen_id_number is stored as plain text with no length or format check.
     */
    private String citizen_id_number;
    /**
     * clinics is one string here, not a list of Clinics objects.
     */
    private String clinics;
    private String doctor_age;
    /**
     * Department and position each come as a text field plus a separate _number string.
     * BaseInfoResult carries the department_info and positional_info lists alongside this record.
     */
    private String doctor_department;
    private String doctor_department_number;
    private String doctor_positional;
    private String doctor_positional_number;
    private String email;
    private String gender;
    /**
     * gender and genderType are two independent strings; setting one leaves the other untouched.
     */
    private String genderType;
    private String hospital;
    /**
     * The is_doctor string and the doctor boolean are separate fields; setting one does not update
     * the other.
     */
    private String is_doctor;
    private String mobile;
    private String tags;
    private String telephone;
    /**
     * These flags default to false when never set, so an absent value cannot be told apart from an
     * explicit false.
     */
    private boolean doctor;
    /**
     * emailOpen and mobileOpen are stored separately from email and mobile and are not derived
     * from them.
     */
    private boolean emailOpen;
    private boolean idEditable;
    private boolean mobileOpen;
    private boolean emailType;
    private boolean mobileType;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMylocation() {
        return mylocation;
    }

    public void setMylocation(String mylocation) {
        this.mylocation = mylocation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getStreetid() {
        return streetid;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getClinics() {
        return clinics;
    }

    public void setClinics(String clinics) {
        this.clinics = clinics;
    }

    public String getDoctor_age() {
        return doctor_age;
    }

    public void setDoctor_age(String doctor_age) {
        this.doctor_age = doctor_age;
    }

    public String getDoctor_department() {
        return doctor_department;
    }

    public void setDoctor_department(String doctor_department) {
        this.doctor_department = doctor_department;
    }

    public String getDoctor_department_number() {
        return doctor_department_number;
    }

    public void setDoctor_department_number(String doctor_department_number) {
        this.doctor_department_number = doctor_department_number;
    }

    public String getDoctor_positional() {
        return doctor_positional;
    }

    public void setDoctor_positional(String doctor_positional) {
        this.doctor_positional = doctor_positional;
    }

    public String getDoctor_positional_number() {
        return doctor_positional_number;
    }

    public void setDoctor_positional_number(String doctor_positional_number) {
        this.doctor_positional_number = doctor_positional_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderType() {
        return genderType;
    }

    public void setGenderType(String genderType) {
        this.genderType = genderType;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIs_doctor() {
        return is_doctor;
    }

    public void setIs_doctor(String is_doctor) {
        this.is_doctor = is_doctor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isDoctor() {
        return doctor;
    }

    public void setDoctor(boolean doctor) {
        this.doctor = doctor;
    }

    public boolean isEmailOpen() {
        return emailOpen;
    }

    public void setEmailOpen(boolean emailOpen) {
        this.emailOpen = emailOpen;
    }

    public boolean isIdEditable() {
        return idEditable;
    }

    public void setIdEditable(boolean idEditable) {
        this.idEditable = idEditable;
    }

    public boolean isMobileOpen() {
        return mobileOpen;
    }

    public void setMobileOpen(boolean mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    /**
     * emailType and mobileType use get accessors while the other flags use is. Both are valid
     * boolean getters, and Java serialization reads the fields, not these methods.
     */
    public boolean getEmailType() {
        return emailType;
    }

    public void setEmailType(boolean emailType) {
        this.emailType = emailType;
    }

    public boolean getMobileType() {
        return mobileType;
    }

    public void setMobileType(boolean mobileType) {
        this.mobileType = mobileType;
    }
}

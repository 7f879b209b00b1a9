/*
 * Mutable holder of the person fields read from an ID card. Setters fill it and IIDCardPersonInfo
 * reads it; getSexText is the only getter that derives its result instead of returning a field as
 * stored.
 */
package com.garvarel.device.plugin.idcard;

import android.graphics.Bitmap;

public class CommonPersonInfo implements IIDCardPersonInfo {
    private String name;
    /**
     * Raw card code that getSexText turns into text; the default 0 reads as unknown.
     */
    private int sex;
    /**
     * Kept beside nation but not part of IIDCardPersonInfo, so only code holding this class sees
     * it.
     */
    private int nationCode;
    private String nation;
    /**
     * Kept as the string given and never parsed here.
     */
    private String birthday;
    private String address;
    private String id;
    private Bitmap photo;
    /**
     * Set apart from photo, so a caller checks isPhotoValid rather than whether photo is null.
     */
    private boolean photoValid;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Card sex codes: 1 male, 2 female, others unknown.
     */
    @Override
    public String getSexText() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "未知";
    }

    public int getNationCode() {
        return nationCode;
    }

    public void setNationCode(int nationCode) {
        this.nationCode = nationCode;
    }

    @Override
    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    @Override
    public boolean isPhotoValid() {
        return photoValid;
    }

    public void setPhotoValid(boolean photoValid) {
        this.photoValid = photoValid;
    }

    @Override
    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}

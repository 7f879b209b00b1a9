/*
 * Data for an upgrade or exchange screen: the current level name and image, two URL strings, two
 * int fields and data_level. data_level is the UpgradeBean list of levels that UpgradeAdapter
 * turns into rows. All members are simple accessors with no checks.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class ExchangeBean {
    private String level_name;
    private String now_img;
    private String url_sign;
    private String url_ph;
    /**
     * Both ints are 0 when never set; nothing here says what other values mean.
     */
    private int family_doctor;
    private int health_records;
    /**
     * Returned by reference, so edits to the returned list change this bean's list too.
     */
    private List<UpgradeBean> data_level;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getNow_img() {
        return now_img;
    }

    public void setNow_img(String now_img) {
        this.now_img = now_img;
    }

    public String getUrl_sign() {
        return url_sign;
    }

    public void setUrl_sign(String url_sign) {
        this.url_sign = url_sign;
    }

    public String getUrl_ph() {
        return url_ph;
    }

    public void setUrl_ph(String url_ph) {
        this.url_ph = url_ph;
    }

    public int getFamily_doctor() {
        return family_doctor;
    }

    public void setFamily_doctor(int family_doctor) {
        this.family_doctor = family_doctor;
    }

    public int getHealth_records() {
        return health_records;
    }

    public void setHealth_records(int health_records) {
        this.health_records = health_records;
    }

    public List<UpgradeBean> getData_level() {
        return data_level;
    }

    public void setData_level(List<UpgradeBean> data_level) {
        this.data_level = data_level;
    }
}

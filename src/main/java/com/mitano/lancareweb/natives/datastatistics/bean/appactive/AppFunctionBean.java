/*
 * Holds one function's usage figures, all as strings, including a total, a user count and separate
 * Android, iOS and wap visit counts. AppDetialAdapter passes each instance whole to
 * AppActiveDetialItem.setSearchData for display.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.appactive;

public class AppFunctionBean {
    private String title;
    private String class_name;
    private String total_visit;
    private String user_count;
    /**
     * user_scale is kept as received text; nothing here turns it into a number.
     */
    private String user_scale;
    /**
     * The three platform counts are separate strings; nothing here checks that they add up to
     * total_visit.
     */
    private String android_visit_count;
    private String ios_visit_count;
    private String wap_visit_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getTotal_visit() {
        return total_visit;
    }

    public void setTotal_visit(String total_visit) {
        this.total_visit = total_visit;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getUser_scale() {
        return user_scale;
    }

    public void setUser_scale(String user_scale) {
        this.user_scale = user_scale;
    }

    public String getAndroid_visit_count() {
        return android_visit_count;
    }

    public void setAndroid_visit_count(String android_visit_count) {
        this.android_visit_count = android_visit_count;
    }

    public String getIos_visit_count() {
        return ios_visit_count;
    }

    public void setIos_visit_count(String ios_visit_count) {
        this.ios_visit_count = ios_visit_count;
    }

    public String getWap_visit_count() {
        return wap_visit_count;
    }

    public void setWap_visit_count(String wap_visit_count) {
        this.wap_visit_count = wap_visit_count;
    }
}

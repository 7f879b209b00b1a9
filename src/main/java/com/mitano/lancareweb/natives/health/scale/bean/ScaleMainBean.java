/*
 * Plain data holder for a scale result: a curve link, the user, a summary report and a list of
 * measurement items. Getters and setters store and return values unchanged, with no checks, so any
 * object field stays null until it is set.
 */
package com.mitano.lancareweb.natives.health.scale.bean;

import java.util.ArrayList;

public class ScaleMainBean {
    private String curveUrl;
    private UserBean user;
    private Report report;
    /**
     * Stored and returned by reference, so changes a caller makes to the list show up here.
     */
    private ArrayList<Items> items;

    public String getCurveUrl() {
        return curveUrl;
    }

    public void setCurveUrl(String curveUrl) {
        this.curveUrl = curveUrl;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public ArrayList<Items> getItems() {
        return items;
    }

    public void setItems(ArrayList<Items> items) {
        this.items = items;
    }

    /**
     * User details attached to a result. Every field is a string except height.
     */
    public static class UserBean {
        private String buserId;
        private String fullName;
        private String avatar;
        private String gender;
        private String birthday;
        private String age;
        /**
         * Primitive, so a height that was never set reads as 0, not null.
         */
        private int height;

        public String getBuserId() {
            return buserId;
        }

        public void setBuserId(String buserId) {
            this.buserId = buserId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Summary of a measurement: a level label, the weight as a double and the last measurement
     * time kept as text.
     */
    public static class Report {
        private String level;
        /**
         * Defaults to 0.0 when not set; this class fixes no unit for it.
         */
        private double weight;
        private String lasttime;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getLasttime() {
            return lasttime;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
        }
    }

    /**
     * One row of a result breakdown. Value and level are kept as text, so any number formatting is
     * left to the code that displays them.
     */
    public static class Items {
        private String title;
        private String value;
        private String level;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}

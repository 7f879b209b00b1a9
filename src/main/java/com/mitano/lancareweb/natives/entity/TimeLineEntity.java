/*
 * Serializable holder of one timeline item: a title, a url, an int type and a moment split into
 * separate year, month, day, hour and minute strings.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TimeLineEntity implements Serializable {

    /**
     * Each date part is its own string with no range check, so callers must combine them into a
     * date themselves, and any part reads null if never set.
     */
    private String day;
    private String hour;
    private String minute;
    private String month;
    private String title;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int type;
    private String url;
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

/*
 * Holds a date string, an int type and a url through plain getters and setters. type reads 0 until
 * set, and date is never parsed here.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class PhotographBean implements Serializable {

    private String date;
    private int type;
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
}

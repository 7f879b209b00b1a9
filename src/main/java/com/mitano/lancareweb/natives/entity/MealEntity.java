/*
 * Describes one package entry as flat fields with getters and setters. No method checks or
 * converts a value, so begintime, endtime and price stay exactly the text that was set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class MealEntity implements Serializable {

    private String begintime;
    private String endtime;
    /**
     * hascontent and ispay are ints rather than booleans; the class gives no meaning to their
     * values, and both read 0 until set.
     */
    private int hascontent;
    private String id;
    private int ispay;
    /**
     * month is a double, so a fractional value such as 1.5 can be stored; unset, it reads 0.0.
     */
    private double month;
    private String name;
    private String name_other;
    private String price;

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getHascontent() {
        return hascontent;
    }

    public void setHascontent(int hascontent) {
        this.hascontent = hascontent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public double getMonth() {
        return month;
    }

    public void setMonth(double month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_other() {
        return name_other;
    }

    public void setName_other(String name_other) {
        this.name_other = name_other;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

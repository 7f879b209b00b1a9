/*
 * A calendar day held in three public mutable fields, with getters. toString joins the numbers
 * with dashes and no zero padding, so year 7, month 3, day 5 prints as "7-3-5".
 */
package com.mitano.lancareweb.widget.calendarview;

import java.io.Serializable;

/**
 * A calendar day: year, month (1..12) and day of month.
 */
public class CustomDate implements Serializable {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}

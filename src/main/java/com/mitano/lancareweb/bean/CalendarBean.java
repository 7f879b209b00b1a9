/*
 * One day of running data: daystr names the day, records holds that day's runs as
 * RunningRecordsBean, and totaldistance gives a total as a string. RunningDataBean keeps a list of
 * these beside a month total.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;
import java.util.List;

public class CalendarBean implements Serializable {

    private String daystr;
    private List<RunningRecordsBean> records;
    /**
     * Stored as set; nothing here computes it from records.
     */
    private String totaldistance;

    public String getDaystr() {
        return daystr;
    }

    public void setDaystr(String daystr) {
        this.daystr = daystr;
    }

    public List<RunningRecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RunningRecordsBean> records) {
        this.records = records;
    }

    public String getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }
}

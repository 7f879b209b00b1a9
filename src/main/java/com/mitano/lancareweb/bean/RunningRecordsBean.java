/*
 * One run with its day, start time, distance and duration, all strings; CalendarBean groups these
 * per day in its records list.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class RunningRecordsBean implements Serializable {

    private String daystr;
    /**
     * distance and duration carry no unit or format here, so any arithmetic needs parsing first,
     * and unset values are null.
     */
    private String distance;
    private String duration;
    private String starttime;

    public String getDaystr() {
        return daystr;
    }

    public void setDaystr(String daystr) {
        this.daystr = daystr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}

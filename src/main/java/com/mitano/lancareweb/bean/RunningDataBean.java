/*
 * A month of running data: a list of per-day CalendarBean entries and the month's total distance
 * as a string.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;
import java.util.List;

public class RunningDataBean implements Serializable {

    private List<CalendarBean> calendar;
    /**
     * Stored as set; it is not derived from the calendar list here.
     */
    private String monthtotaldistance;

    public List<CalendarBean> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<CalendarBean> calendar) {
        this.calendar = calendar;
    }

    public String getMonthtotaldistance() {
        return monthtotaldistance;
    }

    public void setMonthtotaldistance(String monthtotaldistance) {
        this.monthtotaldistance = monthtotaldistance;
    }
}

/*
 * Pairs a date_time string with the ExpertInfoEntity entries listed under it. Java serialization
 * of this object also serializes every entry in time_list.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

public class ExpertWorkTimeEntity implements Serializable {

    private String date_time;
    private List<ExpertInfoEntity> time_list;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public List<ExpertInfoEntity> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<ExpertInfoEntity> time_list) {
        this.time_list = time_list;
    }
}

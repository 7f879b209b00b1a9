/*
 * Holds an id and a mytime string. ExpertWorkTimeEntity keeps a list of these in time_list,
 * grouped under one date_time.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ExpertInfoEntity implements Serializable {

    private String mytime;
    private String id;

    public String getMytime() {
        return mytime;
    }

    public void setMytime(String mytime) {
        this.mytime = mytime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

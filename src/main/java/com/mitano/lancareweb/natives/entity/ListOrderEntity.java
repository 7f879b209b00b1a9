/*
 * Holds one order row as apply_id, check_date_time and check_name strings, with accessors that
 * store and return them unchanged. check_date_time is never parsed, so any date handling falls to
 * the caller.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ListOrderEntity implements Serializable {

    private String apply_id;
    private String check_date_time;
    private String check_name;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getCheck_date_time() {
        return check_date_time;
    }

    public void setCheck_date_time(String check_date_time) {
        this.check_date_time = check_date_time;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }
}

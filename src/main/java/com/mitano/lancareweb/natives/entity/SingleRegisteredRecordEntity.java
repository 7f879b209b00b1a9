/*
 * Serializable holder of one registration record: user, hospital and department names, the
 * register date, and status and time descriptions, all kept as strings.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class SingleRegisteredRecordEntity implements Serializable {

    private String dept_name;
    private String hospital_name;
    /**
     * Kept as a string, not a date type, so nothing is parsed or checked here; getRegister_date
     * returns whatever format was set.
     */
    private String register_date;
    /**
     * Free text like the other fields; this class enforces no set of allowed status values.
     */
    private String status_desc;
    private String time_desc;
    private String user_name;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}

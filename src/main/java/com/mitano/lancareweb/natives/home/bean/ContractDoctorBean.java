/*
 * Serializable value object for a doctor: id, name, avatar and clinic name, all held as strings
 * with plain getters and setters and no checks, so any field may be null until set.
 */
package com.mitano.lancareweb.natives.home.bean;

import java.io.Serializable;

public class ContractDoctorBean implements Serializable {
    /**
     * Accessor names keep the underscore spelling of the fields, e.g. getDoctor_id and
     * setDoctor_id.
     */
    private String doctor_id;
    private String doctor_name;
    private String avatar;
    private String clinic_name;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }
}

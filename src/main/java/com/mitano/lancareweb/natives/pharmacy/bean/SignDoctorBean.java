/*
 * Holds a doctor's name, an id kept as a String and a url string as plain fields with getters and
 * setters; no value is checked or transformed on the way in or out.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class SignDoctorBean {
    private String doctor_name;
    private String doctor_id;
    private String url;

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one doctor's detailed consultation figures, all as strings: the doctor's name, the
 * hospital, the asked, read and answered totals, and avtime. VoiceDetialAdapter hands each record
 * whole to VoiceDetialItem.setVoiceData for display.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

public class VoiceDetial {
    private String doctor_name;
    private String hospital;
    private String total_ask;
    private String total_read;
    private String total_reponse;
    /**
     * avtime is kept exactly as received; no unit or format is applied here.
     */
    private String avtime;

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getTotal_ask() {
        return total_ask;
    }

    public void setTotal_ask(String total_ask) {
        this.total_ask = total_ask;
    }

    public String getTotal_read() {
        return total_read;
    }

    public void setTotal_read(String total_read) {
        this.total_read = total_read;
    }

    public String getTotal_reponse() {
        return total_reponse;
    }

    public void setTotal_reponse(String total_reponse) {
        this.total_reponse = total_reponse;
    }

    public String getAvtime() {
        return avtime;
    }

    public void setAvtime(String avtime) {
        this.avtime = avtime;
    }
}

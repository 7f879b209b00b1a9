/*
 * Holds one doctor's consultation summary as strings (doctor name, total asked and total
 * answered), matching the three columns that VoiceAdapater fills. The counts stay as text.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

public class VoiceBean {
    private String doctor_name;
    private String total_ask;
    private String total_reponse;

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getTotal_ask() {
        return total_ask;
    }

    public void setTotal_ask(String total_ask) {
        this.total_ask = total_ask;
    }

    public String getTotal_reponse() {
        return total_reponse;
    }

    public void setTotal_reponse(String total_reponse) {
        this.total_reponse = total_reponse;
    }
}

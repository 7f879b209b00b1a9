/*
 * Holds one doctor's record as private fields with a getter and setter per field, and no logic:
 * nothing is validated, derived or kept in sync between fields. Unset values stay at Java
 * defaults, null for the strings and the list and 0 for the ints and the float, so readers must
 * handle both. Field names keep their underscores and mixed casing, and each accessor pair follows
 * the field's own spelling.
 */
package com.mitano.lancareweb.bean;

import java.util.ArrayList;

public class DoctorBean {

    private String avatar;
    private String doctor_department;
    private String fullname;
    private String doctor_positional;
    private String code;
    /**
     * Stored as a float; the class sets no range, and an unset value reads as 0.0.
     */
    private float star_sum;
    private String chief;

    private String id;
    /**
     * hasmsglog, onTop and showHospital are plain ints with no range enforced; all three default
     * to 0.
     */
    private int hasmsglog;
    private int onTop;
    private int showHospital;
    /**
     * getHospital hands out this same list, so edits made through it change the bean.
     */
    private ArrayList<String>hospital;

    /**
     * The doctor_qrcode_* fields are stored apart from fullname, doctor_positional and
     * doctor_department; setting one group never updates the other.
     */
    private String doctor_qrcode;
    private String doctor_qrcode_describe;
    private String doctor_qrcode_fullname;
    private String doctor_qrcode_positional;
    private String doctor_qrcode_department;
    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    /**
     * link and link_text are independent strings; nothing ties one to the other or checks the
     * link's format.
     */
    private String link;
    private String link_text;
    /**
     * The prefix and the organization are kept separately; no method joins them.
     */
    private String doctor_organization_prefix;
    private String doctor_organization;

    public String getDoctor_qrcode_department() {
        return doctor_qrcode_department;
    }

    public void setDoctor_qrcode_department(String doctor_qrcode_department) {

        this.doctor_qrcode_department = doctor_qrcode_department;
    }

    public String getDoctor_qrcode_positional() {
        return doctor_qrcode_positional;
    }

    public void setDoctor_qrcode_positional(String doctor_qrcode_positional) {
        this.doctor_qrcode_positional = doctor_qrcode_positional;
    }

    public String getDoctor_qrcode_fullname() {
        return doctor_qrcode_fullname;
    }

    public void setDoctor_qrcode_fullname(String doctor_qrcode_fullname) {
        this.doctor_qrcode_fullname = doctor_qrcode_fullname;
    }

    public String getDoctor_organization_prefix() {
        return doctor_organization_prefix;
    }

    public void setDoctor_organization_prefix(String doctor_organization_prefix) {
        this.doctor_organization_prefix = doctor_organization_prefix;
    }

    public String getDoctor_organization() {
        return doctor_organization;
    }

    public void setDoctor_organization(String doctor_organization) {
        this.doctor_organization = doctor_organization;
    }

    public String getDoctor_qrcode() {
        return doctor_qrcode;
    }

    public void setDoctor_qrcode(String doctor_qrcode) {
        this.doctor_qrcode = doctor_qrcode;
    }

    public String getDoctor_qrcode_describe() {
        return doctor_qrcode_describe;
    }

    public void setDoctor_qrcode_describe(String doctor_qrcode_describe) {
        this.doctor_qrcode_describe = doctor_qrcode_describe;
    }

    public int getHasmsglog() {
        return hasmsglog;
    }

    public void setHasmsglog(int hasmsglog) {
        this.hasmsglog = hasmsglog;
    }

    public int getOnTop() {
        return onTop;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

    public int getShowHospital() {
        return showHospital;
    }

    public void setShowHospital(int showHospital) {
        this.showHospital = showHospital;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored reference, not a copy, and returns null until a list has been stored.
     */
    public ArrayList<String> getHospital() {
        return hospital;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes show through getHospital.
     */
    public void setHospital(ArrayList<String> hospital) {
        this.hospital = hospital;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Declared among the accessors, yet an ordinary field like the rest; it defaults to null.
     */
    private String office;

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }


    public String getDoctor_department() {
        return doctor_department;
    }

    public void setDoctor_department(String doctor_department) {
        this.doctor_department = doctor_department;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDoctor_positional() {
        return doctor_positional;
    }

    public void setDoctor_positional(String doctor_positional) {
        this.doctor_positional = doctor_positional;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getStar_sum() {
        return star_sum;
    }

    /**
     * Any float is accepted, including negatives and NaN.
     */
    public void setStar_sum(float star_sum) {
        this.star_sum = star_sum;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_text() {
        return link_text;
    }

    public void setLink_text(String link_text) {
        this.link_text = link_text;
    }
}

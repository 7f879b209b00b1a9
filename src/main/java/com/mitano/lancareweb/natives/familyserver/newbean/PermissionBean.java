/*
 * Carries a set of int fields whose names mostly end in _power, with one plain getter and setter
 * per field and no logic between them. Unlike MemberBean it does not implement Serializable, so
 * writing it with ObjectOutputStream throws NotSerializableException. Every field reads 0 until
 * its setter is called.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

public class PermissionBean {
    private int visit_power;
    private int apply_power;
    private int register_power;
    /**
     * vaccine_power and inocu_power are two distinct fields, and setting one never affects the
     * other.
     */
    private int vaccine_power;
    private int modify_power;
    private int chat_power;
    /**
     * This ishomeowner is independent of MemberBean's field of the same name.
     */
    private int ishomeowner;
    private int referral_power;
    private int inocu_power;
    /**
     * view_report and seeDoc do not use the _power suffix, but they are stored and accessed the
     * same way.
     */
    private int view_report;
    private int chs_power;
    private int seeDoc;

    /**
     * Accessors are listed in a different order from the fields, which has no effect on behaviour.
     */
    public int getChs_power() {
        return chs_power;
    }

    public void setChs_power(int chs_power) {
        this.chs_power = chs_power;
    }

    public int getSeeDoc() {
        return seeDoc;
    }

    public void setSeeDoc(int seeDoc) {
        this.seeDoc = seeDoc;
    }

    public int getView_report() {
        return view_report;
    }

    public void setView_report(int view_report) {
        this.view_report = view_report;
    }

    public int getInocu_power() {
        return inocu_power;
    }

    public void setInocu_power(int inocu_power) {
        this.inocu_power = inocu_power;
    }

    public int getReferral_power() {
        return referral_power;
    }

    public void setReferral_power(int referral_power) {
        this.referral_power = referral_power;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public void setIshomeowner(int ishomeowner) {
        this.ishomeowner = ishomeowner;
    }

    public int getModify_power() {
        return modify_power;
    }

    public void setModify_power(int modify_power) {
        this.modify_power = modify_power;
    }

    public int getChat_power() {
        return chat_power;
    }

    public void setChat_power(int chat_power) {
        this.chat_power = chat_power;
    }

    public int getVisit_power() {
        return visit_power;
    }

    public void setVisit_power(int visit_power) {
        this.visit_power = visit_power;
    }

    public int getApply_power() {
        return apply_power;
    }

    public void setApply_power(int apply_power) {
        this.apply_power = apply_power;
    }

    public int getRegister_power() {
        return register_power;
    }

    public void setRegister_power(int register_power) {
        this.register_power = register_power;
    }

    public int getVaccine_power() {
        return vaccine_power;
    }

    public void setVaccine_power(int vaccine_power) {
        this.vaccine_power = vaccine_power;
    }


}

/*
 * Describes one member for permission settings: user id, avatar, full name, relation and the
 * doctor_visit_power flag, with plain accessors whose names keep the fields' underscores.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

public class MemberPermissionBean {
    private String user_id;
    private String avatar;
    private String fullname;
    private String relation;
    // 1 允许医生查看
    private int doctor_visit_power;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getDoctor_visit_power() {
        return doctor_visit_power;
    }

    public void setDoctor_visit_power(int doctor_visit_power) {
        this.doctor_visit_power = doctor_visit_power;
    }
}

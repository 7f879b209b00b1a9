/*
 * Holds one group member: the groupId it belongs to, identity and contact strings, name and
 * nickName, and two int codes, managetype and role. The accessors only store and return values.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class GroupMemberEntity implements Serializable {

    private String citizen_id_number;
    private String groupId;
    private String header;
    /**
     * id and groupId are separate strings, and nothing in this class checks or links them.
     */
    private String id;
    private String job;
    /**
     * managetype and role are ints, so both read 0 until set, and a 0 cannot be told apart from an
     * unset value.
     */
    private int managetype;
    private String mobile;
    /**
     * name and nickName are independent fields; setting one leaves the other as it was.
     */
    private String name;
    private String nickName;
    private int role;
    private String sex;
    /**
     * Kept as text, with no parsing or ordering done here.
     */
    private String updateTime;

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getManagetype() {
        return managetype;
    }

    public void setManagetype(int managetype) {
        this.managetype = managetype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Carries one family space's details: its title, the lcimgroupid number, two int flags and the
 * member list as MemberBean objects, set and read through plain accessors with no logic.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import java.util.List;

public class FamilySpaceDetialBean {
    private String title;
    private int lcimgroupid;
    /**
     * iscreateuser and ishomeowner are ints rather than booleans, so callers compare them to
     * numbers; unset they read as 0.
     */
    private int iscreateuser;
    private int ishomeowner;
    private List<MemberBean> users;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLcimgroupid() {
        return lcimgroupid;
    }

    public void setLcimgroupid(int lcimgroupid) {
        this.lcimgroupid = lcimgroupid;
    }

    public int getIscreateuser() {
        return iscreateuser;
    }

    public void setIscreateuser(int iscreateuser) {
        this.iscreateuser = iscreateuser;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public void setIshomeowner(int ishomeowner) {
        this.ishomeowner = ishomeowner;
    }

    public List<MemberBean> getUsers() {
        return users;
    }

    public void setUsers(List<MemberBean> users) {
        this.users = users;
    }
}

/*
 * Gathers a member's profile fields and a menu list of MemberInfoEntity items into one
 * Serializable object. Every accessor stores or returns its field as it is, with no formatting or
 * validation.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberSpaceEntity implements Serializable {

    /**
     * age is kept as text, not as a number, so it must be parsed before any arithmetic.
     */
    private String age;
    private String avatar;
    private String doccardnum;
    private String docmobile;
    /**
     * fullmobile and docmobile are separate fields; nothing here derives one from the other.
     */
    private String fullmobile;
    private String fullname;
    /**
     * ishomeowner is an int flag that starts at 0; the class defines no meaning for any value.
     */
    private int ishomeowner;
    private String membercardnum;
    /**
     * The menu list is stored by reference and is null until setMenu is called. MemberInfoEntity
     * implements Serializable, so the list's items can be serialized along with this object.
     */
    private ArrayList<MemberInfoEntity> menu;
    private String mylocation;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDoccardnum() {
        return doccardnum;
    }

    public void setDoccardnum(String doccardnum) {
        this.doccardnum = doccardnum;
    }

    public String getDocmobile() {
        return docmobile;
    }

    public void setDocmobile(String docmobile) {
        this.docmobile = docmobile;
    }

    public String getFullmobile() {
        return fullmobile;
    }

    public void setFullmobile(String fullmobile) {
        this.fullmobile = fullmobile;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public void setIshomeowner(int ishomeowner) {
        this.ishomeowner = ishomeowner;
    }

    public String getMembercardnum() {
        return membercardnum;
    }

    public void setMembercardnum(String membercardnum) {
        this.membercardnum = membercardnum;
    }

    public ArrayList<MemberInfoEntity> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<MemberInfoEntity> menu) {
        this.menu = menu;
    }

    public String getMylocation() {
        return mylocation;
    }

    public void setMylocation(String mylocation) {
        this.mylocation = mylocation;
    }
}

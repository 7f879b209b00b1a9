/*
 * Carries one message record as flat fields with plain getters and setters. Text fields such as
 * addtime stay unparsed strings, and the int fields read 0 until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    private String addtime;
    private String avatar;
    private String content;
    /**
     * data is a plain int here, not a payload object; unset, it reads 0.
     */
    private int data;
    private String fullname;
    private String helpertype;
    private String id;
    /**
     * isread is an int rather than a boolean, so any value can be stored; nothing here limits it
     * to 0 or 1.
     */
    private int isread;
    /**
     * new_num is a separate counter from isread; setting one never changes the other.
     */
    private int new_num;
    /**
     * spaceid, id and user_id are all strings; nothing here checks that they are numeric or
     * non-empty.
     */
    private String spaceid;
    private String urlwap;
    private String user_id;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHelpertype() {
        return helpertype;
    }

    public void setHelpertype(String helpertype) {
        this.helpertype = helpertype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getNew_num() {
        return new_num;
    }

    public void setNew_num(int new_num) {
        this.new_num = new_num;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public String getUrlwap() {
        return urlwap;
    }

    public void setUrlwap(String urlwap) {
        this.urlwap = urlwap;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

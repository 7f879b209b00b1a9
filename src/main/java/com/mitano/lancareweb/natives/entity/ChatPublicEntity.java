/*
 * Holds an owner's id, name and avatar, a notice with its time text, and a gid, through plain
 * getters and setters.
 */
package com.mitano.lancareweb.natives.entity;

public class ChatPublicEntity {

    private String owerid;
    private String ownername;
    private String owneravatar;
    private String notice;
    private String noticetimestr;
    private String gid;

    /**
     * The getters for owner name, avatar, notice and notice time return "" for null, so callers
     * need no null check; getOwerid and getGid return null as stored.
     */
    public String getOwnername() {
        if(ownername == null){
            return "";
        }
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getOwneravatar() {
        if(owneravatar == null){
            return "";
        }
        return owneravatar;
    }

    public void setOwneravatar(String owneravatar) {
        this.owneravatar = owneravatar;
    }

    public String getNotice() {
        if(notice == null){
            return "";
        }
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticetimestr() {
        if(noticetimestr == null){
            return "";
        }
        return noticetimestr;
    }

    public void setNoticetimestr(String noticetimestr) {
        this.noticetimestr = noticetimestr;
    }

    public String getOwerid() {
        return owerid;
    }

    public void setOwerid(String owerid) {
        this.owerid = owerid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}

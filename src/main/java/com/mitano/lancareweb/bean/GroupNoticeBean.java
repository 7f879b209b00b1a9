/*
 * One group notice: the notice text, its ctime and fullname, the readnum and noreadnum counts, and
 * three URL strings. readurl and unreadurl sit beside the two counts, and url stands alone. Every
 * field is a string behind a plain getter and setter.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class GroupNoticeBean implements Serializable {

    /**
     * Kept exactly as received; no date format is enforced or parsed here.
     */
    private String ctime;
    private String fullname;
    /**
     * The counts are strings, so sorting or adding them needs parsing first; a count that was
     * never set is null, not 0.
     */
    private String noreadnum;
    private String notice;
    private String readnum;
    private String readurl;
    private String unreadurl;
    private String url;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNoreadnum() {
        return noreadnum;
    }

    public void setNoreadnum(String noreadnum) {
        this.noreadnum = noreadnum;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getReadnum() {
        return readnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public String getReadurl() {
        return readurl;
    }

    public void setReadurl(String readurl) {
        this.readurl = readurl;
    }

    public String getUnreadurl() {
        return unreadurl;
    }

    public void setUnreadurl(String unreadurl) {
        this.unreadurl = unreadurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

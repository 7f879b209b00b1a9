/*
 * Holds one entry of a member menu: titles, an icon given both as icon and iconurl, a time, a link
 * url, and a usable flag with its message. All of these are set and read through plain accessors.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class MemberInfoEntity implements Serializable {

    private String futitle;
    private String icon;
    private String iconurl;
    private String time;
    private String title;
    private String url;
    /**
     * usable is an int with no range check. usablemsg is a separate text field, and nothing here
     * ties the two together or fills one from the other.
     */
    private int usable;
    private String usablemsg;

    public String getFutitle() {
        return futitle;
    }

    public void setFutitle(String futitle) {
        this.futitle = futitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public String getUsablemsg() {
        return usablemsg;
    }

    public void setUsablemsg(String usablemsg) {
        this.usablemsg = usablemsg;
    }
}

/*
 * Plain data holder for one chat tip: a type tag, two title strings, several id and name strings,
 * a url and how to open that url. It only stores and returns values, with no checking, so any
 * String field may be null and newpage is 0 until set. Being Serializable, an instance can be put
 * whole into an Intent or Bundle extra.
 */
package com.mitano.lancareweb.natives.chat.adapter.entity;

import java.io.Serializable;

// type: noticetodo 群待办公告, gnotice 群公告, ai 智能助手
public class MiddleTipBean implements Serializable {
    /**
     * Not checked against the listed values; any other string is stored as given.
     */
    private String type;
    private String title1;
    private String title2;
    private String gnid;
    private String aiuserid;
    private String aiusername;
    private String url;
    // newpage 2 以弹出页打开, pagepercent 为弹出页高度比例
    private int newpage;
    /**
     * Kept as text rather than a number, so anything that uses it as a ratio has to parse it
     * first.
     */
    private String pagepercent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getGnid() {
        return gnid;
    }

    public void setGnid(String gnid) {
        this.gnid = gnid;
    }

    public String getAiuserid() {
        return aiuserid;
    }

    public void setAiuserid(String aiuserid) {
        this.aiuserid = aiuserid;
    }

    public String getAiusername() {
        return aiusername;
    }

    public void setAiusername(String aiusername) {
        this.aiusername = aiusername;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNewpage() {
        return newpage;
    }

    public void setNewpage(int newpage) {
        this.newpage = newpage;
    }

    public String getPagepercent() {
        return pagepercent;
    }

    public void setPagepercent(String pagepercent) {
        this.pagepercent = pagepercent;
    }
}

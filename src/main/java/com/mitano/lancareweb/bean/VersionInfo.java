/*
 * Version-check reply holding res, msg, versionName, a download url, a fileName and a mustup int,
 * all behind plain getters and setters.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private String fileName;
    private String msg;
    /**
     * mustup reads 0 when unset; its values are not defined here.
     */
    private int mustup;
    private int res;
    private String url;
    /**
     * versionName is text, so comparing it with the installed version is left to callers.
     */
    private String versionName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMustup() {
        return mustup;
    }

    public void setMustup(int mustup) {
        this.mustup = mustup;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

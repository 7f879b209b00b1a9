/*
 * Bundles a result: a boolean code, a message, a session id, links, a barcode, an int view and a
 * User object. Each has a plain accessor and none is checked.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ResultEntity implements Serializable {

    private String barcode;
    private String cover;
    private String msg;
    private String sessionId;
    private String url;
    /**
     * user is stored by reference and may be null. Serializing this object also needs User to be
     * Serializable at runtime.
     */
    private User user;
    private int view;
    /**
     * code is a boolean here, read with isCode, unlike the string code in LoginUserBean.
     */
    private boolean code;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }
}

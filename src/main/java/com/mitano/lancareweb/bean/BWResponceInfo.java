/*
 * Serializable reply holder with a numeric res, a text status and a data payload, all behind plain
 * getters and setters.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class BWResponceInfo implements Serializable {

    /**
     * The payload is kept as a String, so any structured content must be parsed again by the
     * caller.
     */
    private String data;
    private int res;
    private String status;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

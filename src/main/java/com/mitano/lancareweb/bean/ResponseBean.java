/*
 * Minimal reply with a msg string and an int res that reads 0 when unset; both fields are public
 * and have accessors.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    public String msg;
    public int res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}

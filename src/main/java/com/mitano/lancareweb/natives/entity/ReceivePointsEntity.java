/*
 * Holds a result as an int res and a text msg with plain accessors; res reads 0 until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ReceivePointsEntity implements Serializable {

    private String msg;
    private int res;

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

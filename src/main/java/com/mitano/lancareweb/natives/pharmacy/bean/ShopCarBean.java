/*
 * Holds res, msg and num as plain fields with getters and setters; values are stored as given, and
 * both int fields read 0 until set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class ShopCarBean {
    private int res;
    private String msg;
    private int num;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

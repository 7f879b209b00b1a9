/*
 * Carries an int res and a message string as plain fields; res reads 0 until setRes is called.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

public class EventBusAddCar {
    private int res;
    private String msg;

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
}

/*
 * Carries a count, a type telling which count it is, and a message as plain fields; the setters
 * accept any int, so type values other than 1 or 2 pass through unchanged.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

// type 1: 购物车数量, 2: 退款数量
public class EventBusCarNum {
    private int type;
    private int carNum;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

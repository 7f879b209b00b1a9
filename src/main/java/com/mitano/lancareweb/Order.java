/*
 * Serializable holder of four string fields for an order, so it can travel in an Intent or Bundle.
 * Values are set and read only through plain getters and setters with no checks. Because total_fee
 * is a String, its unit and format are whatever the caller puts in.
 */
package com.mitano.lancareweb;

import java.io.Serializable;

/**
 * 微信支付订单
 */
public class Order implements Serializable {

    private String body;
    private String notify_url;
    private String out_trade_no;
    private String total_fee;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}

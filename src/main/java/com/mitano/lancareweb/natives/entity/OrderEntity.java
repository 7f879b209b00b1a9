/*
 * Carries one order as flat fields with paired getters and setters. Every amount, time and status
 * is kept as a string, so fee fields such as orderfee and payfee must be parsed before any
 * arithmetic.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class OrderEntity implements Serializable {

    /**
     * a_flg is the only int field and starts at 0. a_str is an independent string, and setting
     * either one leaves the other unchanged.
     */
    private int a_flg;
    private String a_str;
    private String begintime;
    /**
     * discount, orderfee, orderpay and payfee are separate strings. Nothing here computes payfee
     * from orderfee and discount, so each must be set on its own.
     */
    private String discount;
    private String docname;
    private String endtime;
    private String mealtitle;
    private String mobile;
    private String orderfee;
    private String orderno;
    private String orderpay;
    /**
     * orderstatus is free text, not an enum or a code number, so any comparison must match the
     * exact string that was set.
     */
    private String orderstatus;
    /**
     * ordertime, begintime and endtime are unparsed strings. Comparing them as strings orders them
     * correctly only if they all share one fixed-width format.
     */
    private String ordertime;
    private String payfee;
    private String username;

    public int getA_flg() {
        return a_flg;
    }

    public void setA_flg(int a_flg) {
        this.a_flg = a_flg;
    }

    public String getA_str() {
        return a_str;
    }

    public void setA_str(String a_str) {
        this.a_str = a_str;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMealtitle() {
        return mealtitle;
    }

    public void setMealtitle(String mealtitle) {
        this.mealtitle = mealtitle;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderfee() {
        return orderfee;
    }

    public void setOrderfee(String orderfee) {
        this.orderfee = orderfee;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderpay() {
        return orderpay;
    }

    public void setOrderpay(String orderpay) {
        this.orderpay = orderpay;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPayfee() {
        return payfee;
    }

    public void setPayfee(String payfee) {
        this.payfee = payfee;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds one contract order as plain fields for Java serialization: begintime, endtime, contractid,
 * orderfee, status_str and title as strings, and hasretroactive as an int. The accessors only read
 * and write fields, and nothing is parsed or checked.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ContractOrderEntity implements Serializable {

    private String begintime;
    private String contractid;
    private String endtime;
    /**
     * An int, so it reads 0 when never set, with no separate sign that the value was absent.
     */
    private int hasretroactive;
    /**
     * Kept as text, so any arithmetic on the fee needs the caller to parse it first.
     */
    private String orderfee;
    private String status_str;
    private String title;

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getContractid() {
        return contractid;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getHasretroactive() {
        return hasretroactive;
    }

    public void setHasretroactive(int hasretroactive) {
        this.hasretroactive = hasretroactive;
    }

    public String getOrderfee() {
        return orderfee;
    }

    public void setOrderfee(String orderfee) {
        this.orderfee = orderfee;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Carries one trade record as string fields: id, order number, amount, status, insert date, type,
 * log, user name and pay type. Every getter except getDo_paytype returns an empty string in place
 * of null. Callers can therefore put those values straight into text without a null check. Setters
 * store values unchanged, null included.
 */
package com.mitano.lancareweb.natives.entity;

public class TradeInfoEntity {
    private String id;
    private String orderno;
    private String amount;
    private String status;
    private String insertdate;
    private String type;
    private String log;

    public String getId() {
        // The null-to-empty mapping happens on read, so the field itself can still hold null after
        // setId(null).
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno==null?"":orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAmount() {
        return amount==null?"":amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInsertdate() {
        return insertdate==null?"":insertdate;
    }

    public void setInsertdate(String insertdate) {
        this.insertdate = insertdate;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLog() {
        return log==null?"":log;
    }

    public void setLog(String log) {
        this.log = log;
    }
    private String user_name;

    public String getUser_name() {
        return user_name==null?"":user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    private String do_paytype;

    /**
     * Unlike the other getters, this returns the field as stored, so it gives null when the value
     * was never set.
     */
    public String getDo_paytype() {
        return do_paytype;
    }

    public void setDo_paytype(String do_paytype) {
        this.do_paytype = do_paytype;
    }
}

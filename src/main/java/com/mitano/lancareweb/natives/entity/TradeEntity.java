/*
 * Serializable holder of one trade record: id, amount, type, status, image url and insert date,
 * each kept as a string.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TradeEntity implements Serializable {

    /**
     * amount is a string, not a number, so any sum or comparison needs parsing by the caller, and
     * its format is whatever was set.
     */
    private String amount;
    private String id;
    private String image_url;
    private String insertdate;
    /**
     * status and type are free strings; this class enforces no allowed values for either.
     */
    private String status;
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public void setInsertdate(String insertdate) {
        this.insertdate = insertdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

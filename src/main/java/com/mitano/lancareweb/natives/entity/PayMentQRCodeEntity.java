/*
 * Holds an amount with a type, a uid and a uname through plain accessors. The amount is a float,
 * so a value such as 19.99 is held only approximately and may show extra digits when printed or
 * summed.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class PayMentQRCodeEntity implements Serializable {

    private float amount;
    private String type;
    private String uid;
    private String uname;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}

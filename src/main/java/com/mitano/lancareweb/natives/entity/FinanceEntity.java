/*
 * Holds allmoney and amount as strings, so any sum or comparison needs the caller to parse them
 * first.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class FinanceEntity implements Serializable {

    private String allmoney;
    private String amount;

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

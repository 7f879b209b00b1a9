/*
 * One health value record: type, amount, icon image and inserttime, all strings. amount and
 * inserttime are not parsed here, so any arithmetic, sorting or date handling on them is up to the
 * caller.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class HealthValueDetialBean {
    private String type;
    private String amount;
    private String ico_img;
    private String inserttime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIco_img() {
        return ico_img;
    }

    public void setIco_img(String ico_img) {
        this.ico_img = ico_img;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }
}

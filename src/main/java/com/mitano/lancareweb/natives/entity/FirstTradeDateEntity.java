/*
 * Holds one first_date string; getFirst_date returns "" when it was never set or was set to null.
 */
package com.mitano.lancareweb.natives.entity;

public class FirstTradeDateEntity{

    private String first_date;

    public String getFirst_date() {
        if(first_date == null){
            return "";
        }
        return first_date;
    }

    public void setFirst_date(String first_date) {
        this.first_date = first_date;
    }
}

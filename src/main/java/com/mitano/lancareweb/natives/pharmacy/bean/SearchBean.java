/*
 * Holds a single keywords string with a getter and setter and no other logic.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class SearchBean {
    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}

package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Serializable wrapper for a single title string, null until set; the accessors do no checks.
 */
public class CheckAddressEntity implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

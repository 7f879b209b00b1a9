/*
 * Single-title record: a plain title string with a getter and setter and no checks.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 医生资料中的执业机构
 */
public class Clinics implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

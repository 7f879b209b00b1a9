/*
 * Serializable list item with text content and two int fields, type and used, behind plain getters
 * and setters.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class BWlistInfo implements Serializable {

    private String content;
    /**
     * type and used read 0 until set; no named values for them are defined here.
     */
    private int type;
    private int used;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}

/*
 * Pairs a type string with a desc string through plain getters and setters; both are null until
 * set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class RegisteredTitleEntity implements Serializable {

    private String desc;
    private String type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

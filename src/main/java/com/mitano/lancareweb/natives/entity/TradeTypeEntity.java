/*
 * Serializable pair of a display name and a type string, both set and read through plain
 * accessors.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TradeTypeEntity implements Serializable {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

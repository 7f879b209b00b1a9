/*
 * Serializable holder of one selectable entry: a check_name label, an id and an open flag.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class SelectTypeEntity implements Serializable {

    private String check_name;
    /**
     * open is a primitive boolean, so a new instance reads false until setOpen is called.
     */
    private boolean open;
    private String id;

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

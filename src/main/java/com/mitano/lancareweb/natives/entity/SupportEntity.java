/*
 * Serializable holder of a single support_id string with plain get and set accessors.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class SupportEntity implements Serializable {

    private String support_id;

    public String getSupport_id() {
        return support_id;
    }

    public void setSupport_id(String support_id) {
        this.support_id = support_id;
    }
}

/*
 * Serializable holder of one path string, set and read through plain accessors with no checks.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class SecretConsultEntity implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

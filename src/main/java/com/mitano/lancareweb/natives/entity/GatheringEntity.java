/*
 * Holds a single imageurl string, with a plain getter and setter.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class GatheringEntity implements Serializable {

    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}

/*
 * Plain serializable holder of four values: content, name and tag strings, plus image as an int.
 * The accessors only store and return them.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class DeviceEntity implements Serializable {

    private String content;
    /**
     * An int, so it defaults to 0 when never set.
     */
    private int image;
    private String name;
    private String tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

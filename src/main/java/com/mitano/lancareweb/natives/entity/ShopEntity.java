/*
 * Serializable holder of one shop entry's explain text, img, link, name and an int pharmacyflag,
 * all passed through plain accessors without checks.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ShopEntity implements Serializable {

    private String explain;
    private String img;
    private String link;
    private String name;
    /**
     * Primitive int, so it reads 0 when never set; nothing here gives meaning to any particular
     * value.
     */
    private int pharmacyflag;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPharmacyflag() {
        return pharmacyflag;
    }

    public void setPharmacyflag(int pharmacyflag) {
        this.pharmacyflag = pharmacyflag;
    }
}

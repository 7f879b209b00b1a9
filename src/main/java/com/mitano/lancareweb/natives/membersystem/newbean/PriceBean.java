/*
 * Name and image string for one entry, the element type of LuckDrawBean's list; both are null
 * until set.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class PriceBean {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

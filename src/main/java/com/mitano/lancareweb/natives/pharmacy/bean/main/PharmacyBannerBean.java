/*
 * Holds one image string and one link string as plain fields; both are null until set and are
 * stored as given.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.main;

public class PharmacyBannerBean {
    private String img;
    private String link;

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
}

package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Serializable banner item with an image, a link, two text lines and a title, all strings. Plain
 * accessors set and read them without checks, and unset fields are null.
 */
public class BannerEntity implements Serializable {

    private String img;
    /**
     * link is stored as given; nothing here rejects an empty or null value.
     */
    private String link;
    private String text1;
    private String text2;
    private String title;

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

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

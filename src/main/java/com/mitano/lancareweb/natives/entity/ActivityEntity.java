package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Serializable holder for a styled block made of an image, a title, body text and a link, each
 * text with its own colour and size, plus fill, border and corner values for a button. The fields
 * are plain get/set pairs with no validation, so unset strings stay null and numbers stay 0. The
 * names keep their underscored spelling, so a field-name mapper such as the Gson call in
 * DoctorResultActivity would bind JSON keys spelled the same way.
 */
public class ActivityEntity implements Serializable {

    /**
     * Colours are kept as strings; nothing here parses them or checks their format.
     */
    private String button_bgcolour;
    private String button_border_colour;
    /**
     * Border width is an int while the sizes and button_radian are floats; a value never set reads
     * as 0.
     */
    private int button_border_width;
    private float button_radian;
    private String content;
    private String content_colour;
    private float content_size;
    /**
     * href has its own colour and size fields, following the same pattern as title and content;
     * href_url is a separate string that this class does not link to href.
     */
    private String href;
    private String href_colour;
    private float href_size;
    private String href_url;
    /**
     * img is only a string; nothing here loads or checks it.
     */
    private String img;
    private String title;
    private String title_colour;
    private float title_size;

    public String getButton_bgcolour() {
        return button_bgcolour;
    }

    public void setButton_bgcolour(String button_bgcolour) {
        this.button_bgcolour = button_bgcolour;
    }

    public String getButton_border_colour() {
        return button_border_colour;
    }

    public void setButton_border_colour(String button_border_colour) {
        this.button_border_colour = button_border_colour;
    }

    public int getButton_border_width() {
        return button_border_width;
    }

    public void setButton_border_width(int button_border_width) {
        this.button_border_width = button_border_width;
    }

    public float getButton_radian() {
        return button_radian;
    }

    public void setButton_radian(float button_radian) {
        this.button_radian = button_radian;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_colour() {
        return content_colour;
    }

    public void setContent_colour(String content_colour) {
        this.content_colour = content_colour;
    }

    public float getContent_size() {
        return content_size;
    }

    public void setContent_size(float content_size) {
        this.content_size = content_size;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref_colour() {
        return href_colour;
    }

    public void setHref_colour(String href_colour) {
        this.href_colour = href_colour;
    }

    public float getHref_size() {
        return href_size;
    }

    public void setHref_size(float href_size) {
        this.href_size = href_size;
    }

    public String getHref_url() {
        return href_url;
    }

    public void setHref_url(String href_url) {
        this.href_url = href_url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_colour() {
        return title_colour;
    }

    public void setTitle_colour(String title_colour) {
        this.title_colour = title_colour;
    }

    public float getTitle_size() {
        return title_size;
    }

    public void setTitle_size(float title_size) {
        this.title_size = title_size;
    }
}

/*
 * Serializable holder of one tip: title, department, guidance text, image, link and creation date,
 * all strings passed through the accessors unchanged.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TipsEntity implements Serializable {

    /**
     * createdate is a raw string; no date parsing or validation happens in this class.
     */
    private String createdate;
    private String department;
    /**
     * guidance is free text; this class applies no length limit or formatting, so it returns
     * exactly what was set.
     */
    private String guidance;
    private String img;
    private String link;
    private String title;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGuidance() {
        return guidance;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Describes one headline item with icon, img, input_time, link, needsharebar and title strings. It
 * also holds a list of further HeadLineEntity items, so items can nest.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

public class HeadLineEntity implements Serializable {

    private String icon;
    private String img;
    private String input_time;
    private String link;
    /**
     * Nested items are serialized recursively along with this one, and a null list stays null.
     */
    private List<HeadLineEntity> list;
    /**
     * Held as a string, not a boolean, so callers compare its text.
     */
    private String needsharebar;
    private String title;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInput_time() {
        return input_time;
    }

    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<HeadLineEntity> getList() {
        return list;
    }

    public void setList(List<HeadLineEntity> list) {
        this.list = list;
    }

    public String getNeedsharebar() {
        return needsharebar;
    }

    public void setNeedsharebar(String needsharebar) {
        this.needsharebar = needsharebar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

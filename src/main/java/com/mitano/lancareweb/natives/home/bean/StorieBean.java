/*
 * Serializable story entry: layout type, id, title, tags, link, a share bar flag held as a string,
 * and a list of image strings, each with a plain getter and setter.
 */
package com.mitano.lancareweb.natives.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

// layoutId: 1 无图, 2 单图, 3 多图
public class StorieBean implements Serializable {
    /**
     * An unset layoutId is 0, which matches none of the three layout values listed above the
     * class.
     */
    private int layoutId;
    private String id;
    private String title;
    private String tags;
    private String link;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves; this
     * class never parses it.
     */
    private String needsharebar;
    /**
     * Nothing links the list length to layoutId; a layout of 2 with an empty or null list is not
     * rejected here.
     */
    private ArrayList<String> img_arr;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNeedsharebar() {
        return needsharebar;
    }

    public void setNeedsharebar(String needsharebar) {
        this.needsharebar = needsharebar;
    }

    public ArrayList<String> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(ArrayList<String> img_arr) {
        this.img_arr = img_arr;
    }
}

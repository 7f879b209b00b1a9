/*
 * Holds one menu entry's fields: id, name, alias, link, icon and image strings, a perfect flag
 * string and an integer order, with a plain getter and setter for each. Being Serializable lets it
 * be stored or passed as a Serializable extra.
 */
package com.mitano.lancareweb.natives.dao;

import java.io.Serializable;

public class MenuEntity implements Serializable {

    private String alias;
    private String icon_background;
    private String icon_home;
    private String id;
    private String img;
    private String link;
    private String name;
    /**
     * Left at 0 when never set.
     */
    private int order;
    private String perfect;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon_background() {
        return icon_background;
    }

    public void setIcon_background(String icon_background) {
        this.icon_background = icon_background;
    }

    public String getIcon_home() {
        return icon_home;
    }

    public void setIcon_home(String icon_home) {
        this.icon_home = icon_home;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPerfect() {
        return perfect;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }
}

/*
 * Groups a title, a list of TipsEntity items, and a moreText and moreUrl pair; the accessors store
 * and return the given values unchanged.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomBean implements Serializable {

    /**
     * Java serialization of this bean also writes each TipsEntity in the list, so those items must
     * be Serializable as well, or writeObject throws NotSerializableException.
     */
    private ArrayList<TipsEntity> list;
    private String moreText;
    private String moreUrl;
    private String title;

    public ArrayList<TipsEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TipsEntity> list) {
        this.list = list;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

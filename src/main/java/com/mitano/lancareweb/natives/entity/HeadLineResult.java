/*
 * Wraps a titled list of HeadLineEntity items. Serializing it also serializes every item in data
 * and their nested lists.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

public class HeadLineResult implements Serializable {

    private List<HeadLineEntity> data;
    private String title;

    public List<HeadLineEntity> getData() {
        return data;
    }

    public void setData(List<HeadLineEntity> data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

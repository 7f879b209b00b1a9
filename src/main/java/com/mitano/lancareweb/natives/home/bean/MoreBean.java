/*
 * Serializable pairing of a category name with its list of MenuEntity items.
 */
package com.mitano.lancareweb.natives.home.bean;

import com.mitano.lancareweb.natives.dao.MenuEntity;
import java.io.Serializable;
import java.util.List;

public class MoreBean implements Serializable {
    private String cname;
    /**
     * The setter stores the given list itself, with no copy or null check, so caller and bean
     * share one list instance.
     */
    private List<MenuEntity> list;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public List<MenuEntity> getList() {
        return list;
    }

    public void setList(List<MenuEntity> list) {
        this.list = list;
    }
}

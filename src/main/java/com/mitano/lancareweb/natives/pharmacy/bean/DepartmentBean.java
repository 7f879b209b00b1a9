/*
 * Holds a department's id, name and its diseases under sonlist. The plain get/set pairs do no
 * checks, so any field may be null.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.util.List;

public class DepartmentBean {
    private String id;
    private String name;
    private List<DiseaseBean> sonlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DiseaseBean> getSonlist() {
        return sonlist;
    }

    public void setSonlist(List<DiseaseBean> sonlist) {
        this.sonlist = sonlist;
    }
}

/*
 * Holds two strings, typeurl and dateurl, and a MedicineBean goods list. The accessors do no
 * checks, so each field stays null until it is set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.util.List;

public class PharmacyActivityBean {
    private String typeurl;
    private String dateurl;
    private List<MedicineBean> goods;

    public String getTypeurl() {
        return typeurl;
    }

    public void setTypeurl(String typeurl) {
        this.typeurl = typeurl;
    }

    public String getDateurl() {
        return dateurl;
    }

    public void setDateurl(String dateurl) {
        this.dateurl = dateurl;
    }

    public List<MedicineBean> getGoods() {
        return goods;
    }

    public void setGoods(List<MedicineBean> goods) {
        this.goods = goods;
    }
}

/*
 * Holds one item line as five strings with plain accessors. Even num and ownPrice are text, so num
 * "2" at ownPrice "3.50" gives 7.00 only after both are parsed to numbers.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class OutpatientItemBean implements Serializable {

    private String goods_detail;
    private String goods_name;
    private String goods_url;
    private String num;
    /**
     * ownPrice uses camel case while the other fields use underscores; each accessor name follows
     * its field as written.
     */
    private String ownPrice;

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOwnPrice() {
        return ownPrice;
    }

    public void setOwnPrice(String ownPrice) {
        this.ownPrice = ownPrice;
    }
}

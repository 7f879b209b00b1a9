/*
 * Serializable pharmacy record with plain accessors and no checks. Because it is Serializable it
 * can travel in an Intent or Bundle, but writing it fails unless the goods list and its
 * MedicineBean items are serializable too.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.io.Serializable;
import java.util.List;

public class Pharmacy implements Serializable {
    private String id;
    private String title;
    private String shop_addr;
    private String pingfen;
    private String map_x;
    private String map_y;
    // 距离(米)
    private int instance;
    /**
     * May be null; no accessor creates or copies a list.
     */
    private List<MedicineBean> goods;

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

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getPingfen() {
        return pingfen;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public String getMap_x() {
        return map_x;
    }

    public void setMap_x(String map_x) {
        this.map_x = map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public void setMap_y(String map_y) {
        this.map_y = map_y;
    }

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

    public List<MedicineBean> getGoods() {
        return goods;
    }

    public void setGoods(List<MedicineBean> goods) {
        this.goods = goods;
    }
}

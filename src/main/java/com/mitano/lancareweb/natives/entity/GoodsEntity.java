/*
 * Describes one goods item: image, name, link and price as strings, is_youzan and shopCar as ints,
 * plus shopCar_img and shopCar_url strings. The accessors store and return values without checks.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class GoodsEntity implements Serializable {

    private String goods_img;
    private String goods_name;
    /**
     * An int, read as 0 until set.
     */
    private int is_youzan;
    private String link;
    /**
     * The price is text, so formatting and arithmetic are up to the caller.
     */
    private String price;
    /**
     * shopCar is an int, while its image and URL are separate strings; setting one does not change
     * the others.
     */
    private int shopCar;
    private String shopCar_img;
    private String shopCar_url;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIs_youzan() {
        return is_youzan;
    }

    public void setIs_youzan(int is_youzan) {
        this.is_youzan = is_youzan;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getShopCar() {
        return shopCar;
    }

    public void setShopCar(int shopCar) {
        this.shopCar = shopCar;
    }

    public String getShopCar_img() {
        return shopCar_img;
    }

    public void setShopCar_img(String shopCar_img) {
        this.shopCar_img = shopCar_img;
    }

    public String getShopCar_url() {
        return shopCar_url;
    }

    public void setShopCar_url(String shopCar_url) {
        this.shopCar_url = shopCar_url;
    }
}

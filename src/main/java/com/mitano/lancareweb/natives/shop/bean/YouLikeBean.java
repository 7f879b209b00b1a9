/*
 * Holds one entry of the mall's you-like list as plain fields with getters and setters and no
 * logic. It repeats GoodsBean's name, img, link, price and priceOrigin, and adds tag and prompt
 * text plus cart-button settings.
 */
package com.mitano.lancareweb.natives.shop.bean;

public class YouLikeBean {
    private String name;
    private String img;
    private String link;
    /**
     * Prices are text, stored and returned as given.
     */
    private String price;
    private String priceOrigin;
    /**
     * tag and prompt are free text with no format enforced here.
     */
    private String tag;
    private String prompt;
    // shopCar 2 显示购物车按钮
    private int shopCar;
    private String shopCar_img;
    private String shopCar_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceOrigin() {
        return priceOrigin;
    }

    public void setPriceOrigin(String priceOrigin) {
        this.priceOrigin = priceOrigin;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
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

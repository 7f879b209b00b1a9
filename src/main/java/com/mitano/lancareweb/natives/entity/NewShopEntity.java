/*
 * Bundles a list of BannerEntity with a list of ShopEntity. The setters keep the caller's list
 * objects, so later edits to those lists show here too, and each list is null until it is set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewShopEntity implements Serializable {

    private ArrayList<BannerEntity> bannerEntities;
    private ArrayList<ShopEntity> shopEntities;

    public ArrayList<BannerEntity> getBannerEntities() {
        return bannerEntities;
    }

    public void setBannerEntities(ArrayList<BannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public ArrayList<ShopEntity> getShopEntities() {
        return shopEntities;
    }

    public void setShopEntities(ArrayList<ShopEntity> shopEntities) {
        this.shopEntities = shopEntities;
    }
}

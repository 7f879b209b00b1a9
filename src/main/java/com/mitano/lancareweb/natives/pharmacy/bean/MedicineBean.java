/*
 * Carries one medicine item as private fields with getters and setters, which both pharmacy
 * adapters read when they bind a row. It implements Serializable, so whole instances can be
 * written with Java serialization, for example into an Intent or Bundle extra.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.io.Serializable;

public class MedicineBean implements Serializable {
    private String activity_text;
    private String factory;
    private String is_cart;
    private String alias;
    private String spec;
    /**
     * Member price as text. The search adapter hides its member-price row when this is null or
     * empty.
     */
    private String memberprice;

    /**
     * Numeric item id, passed as goodsId to the search adapter's cart callback.
     */
    private int id;
    private String name;
    private String imgurl;
    /**
     * Kept as a string so the adapters can prefix "¥" and split it at the first dot for styling
     * without numeric conversion.
     */
    private String price;
    private String marketprice;
    private String intro;
    private String links;
    /**
     * Both adapters read "1" as OTC and "0" as Rx and hide the badge for any other value. It must
     * be non-null when a row is bound, because both call equals on it directly.
     */
    private String is_otc;
    private int goods_number;
    private int user_buy;
    private int total_sales;
    /**
     * Zero means no promotion, and any other value makes the adapters show activity_text.
     */
    private int activity_type;
    /**
     * The accessors are isNeedMore and setNeedMore, so bean-style tools see a property named
     * needMore while the field keeps the is prefix.
     */
    private boolean isNeedMore;
    private String mainfunc;
    /**
     * Label image URL. The recycler adapter shows the tip image only when this is non-empty.
     */
    private String label_url;
    /**
     * Only the value 1 shows the sold-out overlay in the recycler adapter.
     */
    private int is_sell_out;


    public int getIs_sell_out() {
        return is_sell_out;
    }

    public void setIs_sell_out(int is_sell_out) {
        this.is_sell_out = is_sell_out;
    }

    public String getLabel_url() {
        return label_url;
    }

    public void setLabel_url(String label_url) {
        this.label_url = label_url;
    }

    public String getMainfunc() {
        return mainfunc;
    }

    public void setMainfunc(String mainfunc) {
        this.mainfunc = mainfunc;
    }

    public int getTotal_sales() {
        return total_sales;
    }

    public void setTotal_sales(int total_sales) {
        this.total_sales = total_sales;
    }

    public int getUser_buy() {
        return user_buy;
    }

    public void setUser_buy(int user_buy) {
        this.user_buy = user_buy;
    }

    public boolean isNeedMore() {
        return isNeedMore;
    }

    public void setNeedMore(boolean needMore) {
        isNeedMore = needMore;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getIs_otc() {
        return is_otc;
    }

    public void setIs_otc(String is_otc) {
        this.is_otc = is_otc;
    }

    public String getIs_cart() {
        return is_cart;
    }

    public void setIs_cart(String is_cart) {
        this.is_cart = is_cart;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }
}

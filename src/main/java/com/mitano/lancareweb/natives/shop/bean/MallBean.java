/*
 * Holds the content of one mall home page as nested plain data classes with getters and setters
 * and no logic of their own. MallBean is the root, with one field per section: banner, categories,
 * hot items, a single store, new goods, a seckill block, a store list and a you-like list.
 * GoodsBean, MoreBean, TagValue and ShopBean are building blocks reused by several sections.
 * Nothing is validated or copied: getters return the stored objects, unset object fields stay
 * null, and unset numeric fields read as 0.
 */
package com.mitano.lancareweb.natives.shop.bean;

import com.mitano.lancareweb.natives.entity.BannerEntity;
import java.util.ArrayList;

/**
 * Any list or section field may be null when never set, so callers must check before use.
 */
public class MallBean {
    /**
     * Banner items reuse BannerEntity from the entity package rather than a nested class here.
     */
    private ArrayList<BannerEntity> banner;
    /**
     * Category entries, each carrying a pharmacy flag.
     */
    private ArrayList<CategoriesBean> categories;
    private ArrayList<HotBean> hot;
    /**
     * A single StoreBean, unlike niceStore, which carries a list of ShopBean.
     */
    private StoreBean store;
    /**
     * New goods as a GoodsBean list plus a more entry.
     */
    private NewGoodsBean newGoods;
    /**
     * Seckill block: an id, a countdown, goods and a more entry.
     */
    private SeckillBean seckill;
    private NiceStoreBean niceStore;
    /**
     * Uses the top-level YouLikeBean, which adds tag, prompt and cart fields to the goods fields.
     */
    private ArrayList<YouLikeBean> youLike;

    public ArrayList<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerEntity> banner) {
        this.banner = banner;
    }

    public ArrayList<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoriesBean> categories) {
        this.categories = categories;
    }

    public ArrayList<HotBean> getHot() {
        return hot;
    }

    public void setHot(ArrayList<HotBean> hot) {
        this.hot = hot;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public NewGoodsBean getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(NewGoodsBean newGoods) {
        this.newGoods = newGoods;
    }

    public SeckillBean getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillBean seckill) {
        this.seckill = seckill;
    }

    public NiceStoreBean getNiceStore() {
        return niceStore;
    }

    public void setNiceStore(NiceStoreBean niceStore) {
        this.niceStore = niceStore;
    }

    public ArrayList<YouLikeBean> getYouLike() {
        return youLike;
    }

    public void setYouLike(ArrayList<YouLikeBean> youLike) {
        this.youLike = youLike;
    }

    /**
     * A category entry: label, image and link, plus a pharmacy flag.
     */
    public static class CategoriesBean {
        private String name;
        private String img;
        private String link;
        // pharmacyflag 1 打开智能药房
        private int pharmacyflag;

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

        public int getPharmacyflag() {
            return pharmacyflag;
        }

        public void setPharmacyflag(int pharmacyflag) {
            this.pharmacyflag = pharmacyflag;
        }
    }

    /**
     * A hot item: like GoodsBean, but with sales instead of priceOrigin.
     */
    public static class HotBean {
        private String name;
        private String img;
        private String link;
        /**
         * Price and sales are kept as text, so they are shown as given and not used in arithmetic
         * here.
         */
        private String price;
        private String sales;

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

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }
    }

    /**
     * One product, shared by the ShopBean, NewGoodsBean and SeckillBean lists.
     */
    public static class GoodsBean {
        private String name;
        private String img;
        private String link;
        private String price;
        /**
         * A second price kept as text beside price; nothing here compares the two.
         */
        private String priceOrigin;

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
    }

    /**
     * A section's more entry: label text plus link, used by NewGoodsBean, SeckillBean and
     * NiceStoreBean.
     */
    public static class MoreBean {
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * A labelled tag with its own colours; the colour strings are stored as given and not parsed
     * here.
     */
    public static class TagValue {
        private String name;
        private String color;
        private String background_color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }
    }

    /**
     * One shop: title, name, images, link, score and sales as text, plus its goods list and settle
     * tags; used by StoreBean and NiceStoreBean.
     */
    public static class ShopBean {
        private String title;
        private String name;
        private String img;
        private String avatar;
        private String link;
        private String score;
        private String sales;
        private ArrayList<GoodsBean> goods;
        /**
         * Settle tags reuse TagValue, so each carries its own text and colours.
         */
        private ArrayList<TagValue> settle;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<GoodsBean> goods) {
            this.goods = goods;
        }

        public ArrayList<TagValue> getSettle() {
            return settle;
        }

        public void setSettle(ArrayList<TagValue> settle) {
            this.settle = settle;
        }
    }

    /**
     * Pairs one ShopBean with goods held as plain strings, unlike the GoodsBean lists of the other
     * sections.
     */
    public static class StoreBean {
        private ShopBean shop;
        private ArrayList<String> goods;

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public ArrayList<String> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<String> goods) {
            this.goods = goods;
        }
    }

    /**
     * New goods section: a goods list and its more entry.
     */
    public static class NewGoodsBean {
        private ArrayList<GoodsBean> goods;
        private MoreBean more;

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<GoodsBean> goods) {
            this.goods = goods;
        }

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }
    }

    public static class SeckillBean {
        private String id;
        // 倒计时(秒)
        private long countdown;
        /**
         * Seckill goods reuse GoodsBean, so they carry an origin price beside the price.
         */
        private ArrayList<GoodsBean> goods;
        private MoreBean more;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<GoodsBean> goods) {
            this.goods = goods;
        }

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }
    }

    /**
     * Store list section: several ShopBean entries and one more entry.
     */
    public static class NiceStoreBean {
        private ArrayList<ShopBean> store;
        private MoreBean more;

        public ArrayList<ShopBean> getStore() {
            return store;
        }

        public void setStore(ArrayList<ShopBean> store) {
            this.store = store;
        }

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }
    }
}

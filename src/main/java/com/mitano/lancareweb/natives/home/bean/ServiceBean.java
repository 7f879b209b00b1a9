/*
 * Serializable record of a service offer: title, price text, purchase count and URL. Because count
 * is an int, a bean whose count was never set holds 0 and so reads as not purchased.
 */
package com.mitano.lancareweb.natives.home.bean;

import java.io.Serializable;

public class ServiceBean implements Serializable {
    private String title;
    /**
     * Price is kept as text, so no numeric parsing, formatting or arithmetic happens in this
     * class.
     */
    private String price;
    // count > 0 表示已购买
    private int count;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds a name, an image url string and a links string as plain fields with getters and setters;
 * none is validated, so empty or null values reach callers unchanged.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.main;

public class PharmacyDepartBean {
    private String name;
    private String imgurl;
    private String links;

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

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }
}

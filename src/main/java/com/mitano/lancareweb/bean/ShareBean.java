/*
 * Content for a share action: an image URL, a share URL, text, a title, a title URL and a site
 * URL, all strings behind plain accessors.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    private String img_url;
    /**
     * shareUrl is camelCase while the other five fields use underscores, and each accessor copies
     * its field's spelling (getShareUrl, getShare_title), so mapping by property name must match
     * exactly.
     */
    private String shareUrl;
    private String share_content;
    /**
     * Spelled with "sitet"; any JSON key or mapping that targets this field must keep that
     * spelling.
     */
    private String share_sitetUrl;
    private String share_title;
    private String share_titleUrl;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_sitetUrl() {
        return share_sitetUrl;
    }

    public void setShare_sitetUrl(String share_sitetUrl) {
        this.share_sitetUrl = share_sitetUrl;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_titleUrl() {
        return share_titleUrl;
    }

    public void setShare_titleUrl(String share_titleUrl) {
        this.share_titleUrl = share_titleUrl;
    }
}

/*
 * Serializable holder for one archive group entry: the strings title, content, img and url, each
 * with a getter and setter and null until set.
 */
package com.mitano.lancareweb.natives.newbean;

import java.io.Serializable;

public class ArchivesGroupBean implements Serializable {
    private String title;
    private String content;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

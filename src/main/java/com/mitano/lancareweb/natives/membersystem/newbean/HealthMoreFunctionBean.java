/*
 * Describes one extra item by alias, title, content and image URL, all plain strings with direct
 * accessors and no checks. It has the same fields as MemberClubBean.HealthValueAddBean, plus an
 * alias.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class HealthMoreFunctionBean {
    private String alias;
    private String title;
    private String content;
    private String img_url;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}

/*
 * One upgrade level for UpgradeAdapter: img is loaded as the badge, and name and content fill text
 * views. type is a string kept here but not read by that adapter, which takes its label mode from
 * its own int type.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class UpgradeBean {
    private String type;
    private String name;
    private String img;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

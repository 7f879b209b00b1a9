/*
 * One level rule: image, name and cores. cores is a String here, unlike the int in GrowupBean, so
 * any numeric use needs the caller to parse it.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class HealthLevelRuleBean {
    private String img;
    private String name;
    private String cores;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCores() {
        return cores;
    }

    public void setCores(String cores) {
        this.cores = cores;
    }
}

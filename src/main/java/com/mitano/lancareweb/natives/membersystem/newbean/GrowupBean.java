/*
 * One upgrade-info entry: a label in type_Chinese, an int cores that is 0 when unset, and a level
 * image string. The getters and setters copy the values without conversion.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class GrowupBean {
    private String type_Chinese;
    private int cores;
    private String user_level_img;

    public String getType_Chinese() {
        return type_Chinese;
    }

    public void setType_Chinese(String type_Chinese) {
        this.type_Chinese = type_Chinese;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public String getUser_level_img() {
        return user_level_img;
    }

    public void setUser_level_img(String user_level_img) {
        this.user_level_img = user_level_img;
    }
}

/*
 * The outcome of one draw: the int type whose values are noted above, a name, an image and notice
 * text, plus step and nowtimes ints that default to 0. LuckDrawBean also has a nowtimes field, but
 * nothing here keeps the two in step.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

// type 4: 谢谢参与, 5: 再抽1次, 其他为中奖
public class RewardBean {
    private int type;
    private String name;
    private String img;
    private String notice;
    private int step;
    private int nowtimes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getNowtimes() {
        return nowtimes;
    }

    public void setNowtimes(int nowtimes) {
        this.nowtimes = nowtimes;
    }
}

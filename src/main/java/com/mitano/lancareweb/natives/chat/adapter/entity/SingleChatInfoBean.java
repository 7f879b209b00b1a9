/*
 * Holder for the settings shown for a one-to-one chat: a name, an avatar and four flags. Unlike
 * the other chat beans it is not Serializable. The string fields isreceive and istop are stored
 * apart from the booleans mute and top, and setting one never changes another.
 */
package com.mitano.lancareweb.natives.chat.adapter.entity;

public class SingleChatInfoBean {
    private String name;
    private String avatar;
    private String isreceive;
    private String istop;
    private boolean mute;
    private boolean top;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(String isreceive) {
        this.isreceive = isreceive;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}

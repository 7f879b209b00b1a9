/*
 * Event payload that pairs an item index with a message. SpaceMemberFragment.refreshMemberData
 * receives it and opens the permission settings page only when the index is 1.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

public class SpaceCurrent {
    private int currentItem;
    private String msg;

    public SpaceCurrent(int current, String msg) {
        this.currentItem = current;
        this.msg = msg;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

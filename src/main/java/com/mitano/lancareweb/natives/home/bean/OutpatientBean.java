/*
 * Serializable description of one group: its id and name, two integer flags, a notice text, a jump
 * URL and a list of recent messages, each message holding an avatar string and a content string.
 * The flags are ints, so a bean whose flags were never set reads 0 for both, not the value 1 noted
 * above the class.
 */
package com.mitano.lancareweb.natives.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

// 门诊大厅群: isexist 1 已在群中, special 1 特殊群(确认后打开 jumpurl)
public class OutpatientBean implements Serializable {
    private String groupid;
    private String groupname;
    private int isexist;
    private int special;
    /**
     * Text read through getNoexistnotice; nothing in this class ties it to isexist, so callers
     * decide when it is shown.
     */
    private String noexistnotice;
    private String jumpurl;
    /**
     * ArrayList is itself Serializable, so the message list serializes with the bean as long as
     * each element does, which Messages ensures by implementing Serializable; the field is null
     * until set.
     */
    private ArrayList<Messages> messages;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getIsexist() {
        return isexist;
    }

    public void setIsexist(int isexist) {
        this.isexist = isexist;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public String getNoexistnotice() {
        return noexistnotice;
    }

    public void setNoexistnotice(String noexistnotice) {
        this.noexistnotice = noexistnotice;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public ArrayList<Messages> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Messages> messages) {
        this.messages = messages;
    }

    /**
     * Static nested class, so a message can be built or deserialized without an enclosing
     * OutpatientBean; it must stay Serializable because the outer bean's list serializes each
     * element.
     */
    public static class Messages implements Serializable {
        private String avatar;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

/*
 * Serializable holder for one chat session's display data: a target id, a name, a single-or-group
 * type flag and two image fields. Fields start null, and sessiontype starts at 0, which matches
 * neither listed type until it is set.
 */
package com.mitano.lancareweb.natives.chat.adapter.entity;

import java.io.Serializable;

public class SessionBean implements Serializable {
    private String toid;
    private String sessionname;
    // sessiontype 1 单聊, 2 群聊
    private int sessiontype;
    private String avatar;
    /**
     * Held as a single String despite the plural name; this class never splits it.
     */
    private String groupheadimgs;

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getSessionname() {
        return sessionname;
    }

    public void setSessionname(String sessionname) {
        this.sessionname = sessionname;
    }

    public int getSessiontype() {
        return sessiontype;
    }

    public void setSessiontype(int sessiontype) {
        this.sessiontype = sessiontype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupheadimgs() {
        return groupheadimgs;
    }

    public void setGroupheadimgs(String groupheadimgs) {
        this.groupheadimgs = groupheadimgs;
    }
}

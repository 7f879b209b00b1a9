/*
 * Forms a tree of named entries. Each node has name, pid and sid strings and a sons list of child
 * nodes of the same type.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackEntity implements Serializable {

    private String name;
    private String pid;
    private String sid;
    /**
     * May be null for a node with no children. Serializing a node writes all its descendants, and
     * Java serialization handles shared or cyclic references without looping.
     */
    private ArrayList<FeedBackEntity> sons;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ArrayList<FeedBackEntity> getSons() {
        return sons;
    }

    public void setSons(ArrayList<FeedBackEntity> sons) {
        this.sons = sons;
    }
}

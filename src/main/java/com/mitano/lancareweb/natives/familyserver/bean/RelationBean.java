/*
 * Holds one node of a relation tree: a name, an integer relation type, and two lists of further
 * RelationBean nodes for homeowner and spouse, so instances can nest to any depth. The lists are
 * stored and returned as the same references that were passed in, with no null defaults.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

import java.util.ArrayList;

public class RelationBean {
    private String name;
    private int relationtype;
    private ArrayList<RelationBean> homeowner;
    private ArrayList<RelationBean> spouse;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelationtype() {
        return relationtype;
    }

    public void setRelationtype(int relationtype) {
        this.relationtype = relationtype;
    }

    public ArrayList<RelationBean> getHomeowner() {
        return homeowner;
    }

    public void setHomeowner(ArrayList<RelationBean> homeowner) {
        this.homeowner = homeowner;
    }

    public ArrayList<RelationBean> getSpouse() {
        return spouse;
    }

    public void setSpouse(ArrayList<RelationBean> spouse) {
        this.spouse = spouse;
    }
}

package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable listing for one place, holding its address, avatar, group name, id, map
 * coordinates, distance text, status text, title and an int type. It also holds lists of
 * SupportEntity and MealEntity items. The accessors copy values in and out without checks, so
 * unset strings and lists are null and type is 0.
 */
public class ClinicsEntity implements Serializable {

    private String address;
    private String avatar;
    private String groupname;
    private String id;
    /**
     * map_x and map_y are strings, so they must be parsed before use as numbers, and a non-numeric
     * value fails at that later parse, not here.
     */
    private String map_x;
    private String map_y;
    /**
     * new_distance is already text; no distance is computed from map_x and map_y here.
     */
    private String new_distance;
    private String status_text;
    /**
     * support is declared as a List while vippackages is declared as an ArrayList, so
     * setVippackages accepts only an ArrayList.
     */
    private List<SupportEntity> support;
    private String title;
    /**
     * type is an int, so a value never set reads as 0.
     */
    private int type;
    private ArrayList<MealEntity> vippackages;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMap_x() {
        return map_x;
    }

    public void setMap_x(String map_x) {
        this.map_x = map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public void setMap_y(String map_y) {
        this.map_y = map_y;
    }

    public String getNew_distance() {
        return new_distance;
    }

    public void setNew_distance(String new_distance) {
        this.new_distance = new_distance;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public List<SupportEntity> getSupport() {
        return support;
    }

    public void setSupport(List<SupportEntity> support) {
        this.support = support;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<MealEntity> getVippackages() {
        return vippackages;
    }

    public void setVippackages(ArrayList<MealEntity> vippackages) {
        this.vippackages = vippackages;
    }
}

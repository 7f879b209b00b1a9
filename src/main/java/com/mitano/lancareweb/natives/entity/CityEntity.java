package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Tree node for places. Each entry holds city and area ids and names, and areas holds child
 * CityEntity nodes of the same type, so the structure can nest to any depth. The accessors pass
 * values through unchanged, and a node with a null or empty areas list has no children.
 */
public class CityEntity implements Serializable {

    private String area;
    private String areaID;
    private List<CityEntity> areas;
    private String cityID;
    private String cityname;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public List<CityEntity> getAreas() {
        return areas;
    }

    public void setAreas(List<CityEntity> areas) {
        this.areas = areas;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}

/*
 * Serializable holder for a place chosen at six levels: province, city, area, street, community
 * and village. Each level has an id string and a name string. The fields are public and also have
 * getters and setters, so direct access and bean-style mapping reach the same values. Nothing
 * links an id to its name, so changing one leaves the other as it was. The fields are declared in
 * alphabetical order, not by level.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * All twelve fields are strings with no default; a level that is never set stays null, ids
     * included, and ids are kept as text rather than numbers.
     */
    public String areaid;
    public String areaname;
    public String cityid;
    public String cityname;
    public String communityid;
    public String communityname;
    public String provinceid;
    public String provincename;
    public String streetid;
    public String streetname;
    public String villageid;
    public String villagename;

    /**
     * Each getter and setter only reads or writes its matching field, with no trimming, validation
     * or id-to-name lookup.
     */
    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getStreetid() {
        return streetid;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }
}

// Stand-in for Baidu map search (com.baidu.mapapi.search): the address of a point: the nearest of the known places
// (core.Places), with the places nearby; empty (not found) when none is known.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;

import org.json.JSONObject;

import java.util.ArrayList;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private String address = "";
    private LatLng location;
    private List<PoiInfo> poiList;

    private int adcode;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        List<JSONObject> near = location == null ? new ArrayList<JSONObject>() : Places.near(location);
        if (near.isEmpty()) return;
        JSONObject p = near.get(0);
        error = ERRORNO.NO_ERROR;
        addressDetail.province = p.optString("province");
        addressDetail.city = p.optString("city");
        addressDetail.district = p.optString("district");
        addressDetail.street = p.optString("street");
        addressDetail.streetNumber = p.optString("streetNumber");
        address = addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber;
        adcode = p.optInt("adcode");
        poiList = new ArrayList<PoiInfo>();
        for (JSONObject q : near) poiList.add(Places.poi(q));
    }

    /** The area code of the address (0: none). */
    public int getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}

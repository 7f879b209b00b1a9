// Stand-in for Baidu map search (com.baidu.mapapi.search): the address of a point (empty here: not found).
package com.baidu.mapapi.search.geocode;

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

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    /** The area code of the address (0: none). */
    public int getAdcode() {
        return 0;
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

// Stand-in for Baidu location (com.baidu.location): one location fix. A fix read from the setting has locType 161 (network fix); without a setting the
// fix fails with locType 62 and has no coordinates or address.
package com.baidu.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;

    private int locType = TypeCriteriaException;
    private double latitude = 4.9E-324;
    private double longitude = 4.9E-324;
    private float radius;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;
    private List<Poi> poiList;

    BDLocation() {
    }

    /** A fix from JSON: latitude, longitude, radius, province, city, district, street, streetNumber, addr, pois[]. */
    static BDLocation fromJson(JSONObject o, boolean withAddress, boolean withPois) {
        BDLocation l = new BDLocation();
        l.locType = TypeNetWorkLocation;
        l.latitude = o.optDouble("latitude");
        l.longitude = o.optDouble("longitude");
        l.radius = (float) o.optDouble("radius", 30);
        if (withAddress) {
            l.province = o.optString("province", null);
            l.city = o.optString("city", null);
            l.district = o.optString("district", null);
            l.street = o.optString("street", null);
            l.streetNumber = o.optString("streetNumber", null);
            l.addrStr = o.optString("addr", null);
        }
        if (withPois) {
            l.poiList = new ArrayList<Poi>();
            JSONArray pois = o.optJSONArray("pois");
            for (int i = 0; pois != null && i < pois.length(); i++) {
                // Each POI here gets its list index as its id and a fixed rank of 1.0, while
                // Baidu's SDK gives each place its own id and rank.
                l.poiList.add(new Poi(String.valueOf(i), pois.optString(i), 1.0));
            }
        }
        return l;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}

// Stand-in for Baidu map search (com.baidu.mapapi.search): the places its searches know, read from the JSON file that
// the system property "baidu.places" names (default stubs/baidu_places.json; none if the file is missing):
// [{uid, name, province, city, district, street, streetNumber, adcode, lat, lon}].
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final String PROPERTY = "baidu.places";

    private Places() {
    }

    public static List<JSONObject> all() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            File file = new File(System.getProperty(PROPERTY, "stubs/baidu_places.json"));
            if (!file.exists()) return list;
            JSONArray a = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Places whose name or street holds the keyword, in the city if one is given. */
    public static List<JSONObject> matching(String keyword, String city) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : all()) {
            boolean inCity = city == null || city.isEmpty() || p.optString("city").contains(city) || city.contains(p.optString("city"));
            if (inCity && keyword != null && !keyword.isEmpty()
                    && (p.optString("name").contains(keyword) || p.optString("street").contains(keyword))) list.add(p);
        }
        return list;
    }

    /** All places, nearest to the point first. */
    public static List<JSONObject> near(final LatLng point) {
        List<JSONObject> list = all();
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(a, point), distance(b, point));
            }
        });
        return list;
    }

    private static double distance(JSONObject p, LatLng point) {
        double dx = p.optDouble("lat") - point.latitude, dy = p.optDouble("lon") - point.longitude;
        return dx * dx + dy * dy;
    }

    public static LatLng location(JSONObject p) {
        return new LatLng(p.optDouble("lat"), p.optDouble("lon"));
    }

    public static PoiInfo poi(JSONObject p) {
        PoiInfo info = new PoiInfo();
        info.uid = p.optString("uid");
        info.name = p.optString("name");
        info.address = p.optString("district") + p.optString("street") + p.optString("streetNumber");
        info.city = p.optString("city");
        info.location = location(p);
        return info;
    }
}

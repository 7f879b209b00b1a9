/*
 * Serializable holder for one fix: city name plus latitude and longitude, filled by
 * LocationClass.locate and saved under location_info.
 */
package com.mitano.lancareweb.location;

import java.io.Serializable;

public class LocationBean implements Serializable {

    /**
     * Stays null until reverse geocoding finds a locality; LocationClass treats a bean without a
     * city as a failed lookup.
     */
    private String city;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

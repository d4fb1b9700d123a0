/*
 * Holds one place as seven string fields with plain getters and setters and no checks, so Java
 * serialization can write the whole object into an intent extra.
 */
package com.albenia.carbuddy.Modules.Locator;

import java.io.Serializable;

/**
 * One place found near the user (dealer, service centre), handed to LocatorMapActivity as the
 * "searchPlaceData" extra. Coordinates are kept as text, the way the map screen parses them.
 */
public class SearchPlaceData implements Serializable {

    /**
     * Every field starts null, and each setter stores whatever it is given, null or empty
     * included; readers must handle missing values.
     */
    private String placeid;
    private String placeName;
    private String vicinity;
    private String latitude;
    private String longitude;
    /**
     * Distance is kept as text in whatever form its producer writes; nothing here computes or
     * parses it.
     */
    private String distance;
    private String phonenumber;

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}

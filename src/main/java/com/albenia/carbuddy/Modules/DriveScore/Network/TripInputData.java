/*
 * Carries one recorded location fix of a trip as JSON: Gson writes each exposed field under its
 * serialized name when a list of these goes out inside DrivingInputData for addTripData. Every
 * field can be set, but only latitude and longitude can be read back.
 */
package com.albenia.carbuddy.Modules.DriveScore.Network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location fix of a trip, as DriveScoreService takes it from a Location.
 */
public class TripInputData {

    /**
     * Fields left unset are still sent, as 0 for the numbers and null for provider.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("bearing")
    private float bearing;

    @Expose
    @SerializedName("speed")
    private float speed;

    @Expose
    @SerializedName("provider")
    private String provider;

    @Expose
    @SerializedName("accuracy")
    private float accuracy;

    /**
     * The unit of the timestamp is whatever the caller sets; nothing here converts it.
     */
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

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

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

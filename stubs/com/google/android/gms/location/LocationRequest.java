package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest. The rate and priority are accepted and not
 * used: the stand-in fused provider passes on every position that LocationManager reports.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}

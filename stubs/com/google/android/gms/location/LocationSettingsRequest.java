package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsRequest. The stand-in settings check only
 * asks whether device location is on, so the request carries nothing.
 */
public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

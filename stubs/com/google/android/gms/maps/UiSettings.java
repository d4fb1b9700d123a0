package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: the stand-in map draws no controls, so the switches are
 * only kept.
 */
public final class UiSettings {
    private boolean mMyLocationButtonEnabled = true;
    private boolean mMapToolbarEnabled = true;
    private boolean mZoomControlsEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}

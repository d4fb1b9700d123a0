package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a point on the map and the icon it is drawn with (null for
 * the default pin).
 */
public class Marker {
    private final LatLng mPosition;
    private BitmapDescriptor mIcon;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}

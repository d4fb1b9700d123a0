package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a point on the map. The stand-in map draws nothing, so the
 * icon it is given is not kept.
 */
public class Marker {
    private final LatLng mPosition;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
    }
}

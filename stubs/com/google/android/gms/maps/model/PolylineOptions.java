package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' PolylineOptions. The stand-in map draws no lines, so the options are
 * taken and not kept.
 */
public class PolylineOptions {

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}

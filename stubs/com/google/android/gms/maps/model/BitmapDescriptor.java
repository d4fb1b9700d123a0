package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: the image a marker is drawn with. The stand-in map
 * draws nothing, so it holds nothing.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Polyline: a line drawn on the map. The stand-in map draws nothing,
 * so it holds nothing.
 */
public class Polyline {
}

package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' Projection: Web Mercator, 256 px tiles, the camera target at the
 * centre of the map view.
 */
public class Projection {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE = 256;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double worldSize = TILE_SIZE * Math.pow(2, mCamera.zoom);
        double x = x(mCamera.target.longitude) + (point.x - mWidth / 2.0) / worldSize;
        double y = y(mCamera.target.latitude) + (point.y - mHeight / 2.0) / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }

    /** The largest zoom at which the bounds fit in width x height pixels. */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double dx = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
        double dy = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
        double zoomX = dx > 0 ? log2(width / (TILE_SIZE * dx)) : MAX_ZOOM;
        double zoomY = dy > 0 ? log2(height / (TILE_SIZE * dy)) : MAX_ZOOM;
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    /** Longitude to a world fraction, 0 at -180 and 1 at 180. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to a world fraction, 0 at the top. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

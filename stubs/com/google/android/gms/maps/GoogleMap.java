package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap. Nothing is drawn (the map view is a plain panel): the map
 * keeps the markers and camera it is given, and getMarkers (the stand-in's own) lets a run read
 * them. Like the real map it is loaded after onMapReady, once its view has been laid out, then
 * reports the camera to the camera-change listener, and again after every camera move; camera
 * moves take effect at once (no animation).
 */
public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final int MAP_COLOR = 0xFFE5E3DF;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private View mView;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private boolean mLoaded;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLoadedCallback mMapLoadedCallback;

    GoogleMap() {
    }

    /** The map fragments' view: a plain panel whose size the camera and projection use. */
    View createView(Context context) {
        mView = new FrameLayout(context);
        mView.setBackgroundColor(MAP_COLOR);
        return mView;
    }

    /**
     * Hands this map to the callback on the main thread, then loads the map, once its view has a
     * size.
     */
    void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
                if (mView == null || mView.getWidth() > 0) {
                    load();
                } else {
                    mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (view.getWidth() > 0) {
                                view.removeOnLayoutChangeListener(this);
                                load();
                            }
                        }
                    });
                }
            }
        });
    }

    private void load() {
        if (!mLoaded) {
            mLoaded = true;
            if (mMapLoadedCallback != null) {
                mMapLoadedCallback.onMapLoaded();
            }
            notifyCameraChange();
        }
    }

    /**
     * Ignored, so there is no permission check; the real map throws SecurityException without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = mCamera.target;
        float zoom = mCamera.zoom;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            int width = width() - 2 * update.padding;
            int height = height() - 2 * update.padding;
            // Before the view has room, the old zoom is kept and only the target moves; the real
            // map throws IllegalStateException for a bounds update before layout.
            if (width > 0 && height > 0) {
                zoom = Projection.zoomToFit(update.bounds, width, height);
            }
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, update.zoom));
            }
        }
        mCamera = new CameraPosition(target, zoom);
        notifyCameraChange();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(mCamera, width(), height());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        mMarkers.add(marker);
        return marker;
    }

    /** Drawn lines are not kept. */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    /** Kept only: the stand-in map gets no taps. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** Called once the map is loaded, or at once when it already is. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
        if (mLoaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** Posted, so a listener that moves the camera or removes itself is not re-entered. */
    private void notifyCameraChange() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraChangeListener != null) {
                    mCameraChangeListener.onCameraChange(mCamera);
                }
            }
        });
    }

    private int width() {
        return mView == null ? 0 : mView.getWidth();
    }

    private int height() {
        return mView == null ? 0 : mView.getHeight();
    }
}

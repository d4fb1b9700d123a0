package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' MapFragment (a platform fragment): its view is the stand-in map's
 * plain panel, and getMapAsync hands the GoogleMap to the callback on the main thread.
 */
public class MapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMap.createView(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mMap.getMapAsync(callback);
    }
}

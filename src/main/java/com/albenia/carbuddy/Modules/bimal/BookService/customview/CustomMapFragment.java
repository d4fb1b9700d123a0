/*
 * Wraps the map's view in a MapWrapperLayout, so a drag listener sees every touch on the map
 * before the map handles it.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;

/**
 * MapFragment whose map sits in a MapWrapperLayout, so the screen hears when the map is dragged.
 */
public class CustomMapFragment extends MapFragment {

    private MapWrapperLayout mapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mapWrapperLayout = new MapWrapperLayout(inflater.getContext());
        mapWrapperLayout.addView(mapView);
        return mapWrapperLayout;
    }

    /**
     * Works only after onCreateView has built the wrapper; before that, mapWrapperLayout is null.
     */
    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mapWrapperLayout.setOnDragListener(onDragListener);
    }
}

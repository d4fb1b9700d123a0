/*
 * Puts every dealer or every service centre, chosen by the isServiceCenter extra, on one map as
 * markers and fits the camera around them and the device. The device position is read once in
 * onCreate, and the outlet list is built from it through LocatorDetailListActivity.getOutlets; the
 * map-ready callback captures both. That callback adds a marker for each outlet whose coordinates
 * parse and records each marker-to-outlet pair in markerOutlets for the click handler. It moves
 * the camera only once the map has loaded.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.GPSTracker;
import com.albenia.carbuddy.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All dealers, or all service centres ("isServiceCenter"), as markers on one map, framed together
 * with the device's position. A marker opens that outlet on LocatorMapActivity.
 */
public class LocatorViewAllMarkerActivity extends MyCarBaseActivity {

    /**
     * Static so other screens can close it, for example when the current car changes.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;
    private String title;
    private GoogleMap mGoogleMap;
    /**
     * Lets the marker click handler find the outlet behind a marker; filled in onMapReady, one
     * entry per marker added.
     */
    private final Map<Marker, ServiceCenterModel> markerOutlets = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locator_view_all_marker);
        mActivity = this;
        // Read before setupToolbar, which shows it as the toolbar title, and later passed on to
        // the map screen.
        title = getIntent().getStringExtra("title");
        // Without the extra the screen shows dealers.
        boolean isServiceCenter = getIntent().getBooleanExtra("isServiceCenter", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        // The position is sampled once; later movement changes neither the list, the bounds nor
        // the starting point passed to the map screen.
        GPSTracker gps = new GPSTracker(this);
        final boolean hasLocation = gps.canGetLocation();
        final double latitude = gps.getLatitude();
        final double longitude = gps.getLongitude();
        final ArrayList<ServiceCenterModel> outletList = LocatorDetailListActivity.getOutlets(isServiceCenter, hasLocation, latitude, longitude);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.locatorAllMarkerMap);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // With no map nothing is drawn and no click handler is set.
                if (googleMap == null) {
                    return;
                }
                mGoogleMap = googleMap;
                mGoogleMap.setMyLocationEnabled(true);
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Tracks whether the builder got any point, since LatLngBounds.Builder.build
                // throws when nothing was included.
                boolean hasPoint = false;
                if (hasLocation) {
                    builder.include(new LatLng(latitude, longitude));
                    hasPoint = true;
                }
                for (ServiceCenterModel outlet : outletList) {
                    try {
                        // Text such as " 22.57 " is trimmed and parsed to 22.57; the marker, the
                        // map entry and the bounds point are added only after both parses succeed,
                        // so a bad outlet leaves no trace.
                        LatLng position = new LatLng(Double.parseDouble(outlet.getOutletLat().trim()), Double.parseDouble(outlet.getOutletLng().trim()));
                        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(position));
                        markerOutlets.put(marker, outlet);
                        builder.include(position);
                        hasPoint = true;
                    } catch (NumberFormatException | NullPointerException e) {
                        // An outlet without coordinates gets no marker.
                        e.printStackTrace();
                    }
                }
                mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Null for a marker not recorded in markerOutlets; such a tap opens
                        // nothing.
                        ServiceCenterModel outlet = markerOutlets.get(marker);
                        if (outlet != null) {
                            startActivity(LocatorDetailListActivity.getLocatorMapIntent(LocatorViewAllMarkerActivity.this, outlet, title, latitude, longitude));
                            TLUtility.activity1to2transition(LocatorViewAllMarkerActivity.this);
                        }
                        // Returning true in every case stops the map's default reaction, which
                        // would centre on the marker and open its info window.
                        return true;
                    }
                });
                if (hasPoint) {
                    // Fitting bounds needs the map's size, known once it is loaded.
                    mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            // The 100 is padding in pixels around the bounds; with only the device
                            // position, or a single outlet and no position, the bounds collapse to
                            // one point.
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run after title is read in onCreate, or the toolbar title would be null.
     */
    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        } catch (Exception e) {
            // A failure only leaves the toolbar without its title or up arrow; nothing is logged
            // when the exception has no message.
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first, then TLUtility's back transition is applied to it.
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "LocatorViewAllMarker";
    }
}

/*
 * Lets the user save the device's position as the parked vehicle's place, see it on a map, get
 * directions to it, or clear it. The saved row for the current user is read at creation, and
 * showState sets the text and buttons from it. updateMap draws the vehicle once the map exists and
 * centres on the user once a location is known. The map arrives through getMapAsync and the
 * location through a GoogleApiClient connected in onStart and disconnected in onStop, in either
 * order, so each path calls updateMap. Parking needs a location fix; unparking deletes the row and
 * closes the screen.
 */
package com.albenia.carbuddy.Modules.ParkVehicle.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ParkYourVehiclePojo;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Park your vehicle: "Park" stores the device's current position as where the user's vehicle is
 * parked (ParkYourVehiclePojo, one row, with the user's position at that moment). While a vehicle
 * is parked the map shows it, "Directions" opens the way to it from where the user now is, and
 * "Unpark" forgets it.
 */
public class ParkYourVehicleActivity extends MyCarBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    private Toolbar toolbar;
    private TextView textViewStatus;
    private Button buttonPark;
    private Button buttonDirections;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mGoogleMap;
    /**
     * Null until onConnected finds a last known fix or the one-shot listener receives one; parking
     * is refused while it is null.
     */
    private Location mCurrentLocation;
    private ParkYourVehiclePojo parkedVehicle;
    /**
     * Each flag makes its map action happen once, so later calls to updateMap, after a fix or
     * after parking, neither add a second marker nor move the camera again.
     */
    private boolean isVehicleMarkerShown = false;
    private boolean isCentredOnUser = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mCurrentLocation = location;
                // Unsubscribes after the first non-null fix, making this a single update, then
                // lets updateMap use it.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                updateMap();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_your_vehicle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        textViewStatus = (TextView) findViewById(R.id.parkVehicleStatus);
        buttonPark = (Button) findViewById(R.id.parkVehicleButton);
        buttonDirections = (Button) findViewById(R.id.parkVehicleDirections);
        buttonPark.setOnClickListener(this);
        buttonDirections.setOnClickListener(this);

        // Null when this user has no saved row, which stands for the not-parked state throughout
        // the screen.
        parkedVehicle = ParkYourVehiclePojo.getVehicleData(MyCarApplication.getUser_2().getUserId());
        // Runs before the map exists, so the labels and Directions button are right from the
        // start.
        showState();

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.parkVehicleMap);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map can be ready before or after a location arrives; updateMap handles both
                // orders.
                if (googleMap != null) {
                    mGoogleMap = googleMap;
                    mGoogleMap.setMyLocationEnabled(true);
                    updateMap();
                }
            }
        });

        // Built here but connected only in onStart, so location work follows the screen's visible
        // lifetime.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed while the client is still connected, since the fused location API
        // needs a connected client for the call.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // May be null; then a single update is requested instead.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            mCurrentLocation = lastLocation;
            updateMap();
        } else {
            // No fix yet: the first update is taken.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, LocationRequest.create(), locationListener);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void showState() {
        if (parkedVehicle != null) {
            textViewStatus.setText("Your vehicle is parked at the marked place.");
            buttonPark.setText("Unpark");
            buttonDirections.setVisibility(View.VISIBLE);
        } else {
            textViewStatus.setText("Tap Park to save where your vehicle is parked.");
            buttonPark.setText("Park");
            buttonDirections.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the parked vehicle and centres the map on it, or, with no vehicle parked, on the
     * user's position (which the map shows itself).
     */
    private void updateMap() {
        // Until the map exists this does nothing; the call from onMapReady then catches up on
        // whatever vehicle and location are already known.
        if (mGoogleMap == null) {
            return;
        }
        if (parkedVehicle != null && !isVehicleMarkerShown) {
            LatLng vehicle = new LatLng(parkedVehicle.getVehicleLatitude(), parkedVehicle.getVehicleLongitude());
            mGoogleMap.addMarker(new MarkerOptions().position(vehicle));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vehicle, 16));
            isVehicleMarkerShown = true;
        }
        // With a vehicle parked, the camera stays on the vehicle and the flag is still set, so a
        // later fix never pulls it to the user; with none, the first fix centres on the user at
        // zoom 16.
        if (mCurrentLocation != null && !isCentredOnUser) {
            if (parkedVehicle == null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 16));
            }
            isCentredOnUser = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parkVehicleButton:
                // The one button toggles: its action follows parkedVehicle, matching the label
                // showState gave it.
                if (parkedVehicle != null) {
                    unparkVehicle();
                } else {
                    parkVehicle();
                }
                break;
            case R.id.parkVehicleDirections:
                showDirections();
                break;
        }
    }

    private void parkVehicle() {
        // Without a fix nothing is saved, and a toast is shown instead.
        if (mCurrentLocation == null) {
            TLUtility.showToastMessage(this, getString(R.string.location_fetch_msg_toast));
            return;
        }
        // One parked vehicle is kept: an earlier row is replaced.
        ParkYourVehiclePojo.deleteAllData();
        // Vehicle and user positions come from the same fix, so both pairs are equal at save time,
        // for example 12.5, 77.5 for each.
        parkedVehicle = new ParkYourVehiclePojo.Builder()
                .userId(MyCarApplication.getUser_2().getUserId())
                .vehicleLatitude(mCurrentLocation.getLatitude())
                .vehicleLongitude(mCurrentLocation.getLongitude())
                .userLatitude(mCurrentLocation.getLatitude())
                .userLongitude(mCurrentLocation.getLongitude())
                .build();
        parkedVehicle.save();
        // showState switches the labels to the parked state, then updateMap adds the marker and
        // moves the camera to it, as isVehicleMarkerShown is still false at this point.
        showState();
        updateMap();
        TLUtility.showToastMessage(this, "Vehicle parked.");
    }

    private void unparkVehicle() {
        // Deletes the stored data through deleteAllData, then closes the screen rather than
        // redrawing it, so the old marker never needs removing.
        ParkYourVehiclePojo.deleteAllData();
        parkedVehicle = null;
        TLUtility.showToastMessage(this, "Parked vehicle removed.");
        finish();
        TLUtility.activity2to1transition(this);
    }

    /**
     * Opens the way from the user's current position (or, without a fix, from where the vehicle
     * was left) to the parked vehicle.
     */
    private void showDirections() {
        // Reached only while parked, as the Directions button is hidden otherwise, so
        // parkedVehicle is set here. Without a fix the start is the stored user position, which
        // parkVehicle made equal to the vehicle's.
        double fromLatitude = mCurrentLocation != null ? mCurrentLocation.getLatitude() : parkedVehicle.getUserLatitude();
        double fromLongitude = mCurrentLocation != null ? mCurrentLocation.getLongitude() : parkedVehicle.getUserLongitude();
        // Doubles print in Java's default form, so a start of 12.5, 77.5 and a vehicle at 12.6,
        // 77.6 give saddr=12.5,77.5&daddr=12.6,77.6.
        String navigationURL = "http://maps.google.com/maps?saddr=" + fromLatitude + "," + fromLongitude
                + "&daddr=" + parkedVehicle.getVehicleLatitude() + "," + parkedVehicle.getVehicleLongitude();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationURL));
        // Starts only when some app can handle the link, which avoids ActivityNotFoundException;
        // otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Park Your Vehicle");
        } catch (Exception e) {
            // A failure leaves the default toolbar; it is logged only when the exception has a
            // message.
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
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ParkYourVehicle";
    }
}

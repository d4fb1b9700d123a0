/*
 * Obtains a device location for the home wizard, then either opens the locator screen or hands the
 * fix to a LocationResultCallback. startLocationFetchProcess checks whether the GPS or network
 * provider is on. If one is, it reads a cached fix through retrieveLocation; if neither is, it
 * runs a Play services settings check that can prompt the user to turn location on with request
 * code 1000. The hosting activity must forward its onActivityResult here, which waits for a fix or
 * restarts the fetch. The location field and the progress dialog are shared across these steps,
 * and mContext must be a TLHomeWizardActivity wherever the code casts it.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.DriveScore.service.LocationResultCallback;
import com.albenia.carbuddy.Modules.Locator.LocatorHomeActivity;
import com.albenia.carbuddy.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

/**
 * Of the listener callbacks it implements, only onLocationChanged has a body; the provider-status
 * and Play services connection callbacks do nothing.
 */
public class LocationHelper implements LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    static final String TAG = "LocationHelper";

    private Context mContext;
    private LocationManager mLocationManager;
    /**
     * Written only in startLocationFetchProcess, from the return of retrieveLocation, and read by
     * onActivityResult and its delayed check; methods with a parameter or local of the same name
     * never touch it.
     */
    private Location location;
    /**
     * Created only when the settings resolution dialog is launched, so it is still null if
     * onActivityResult runs without that step; this is why every dismissal is wrapped in
     * try/catch.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null when the single-argument constructor is used; results then open LocatorHomeActivity
     * instead of going to a callback.
     */
    private LocationResultCallback locationResultCallback;

    public LocationHelper(Context context) {
        this.mContext = context;
    }

    public LocationHelper(Context context, LocationResultCallback locationResultCallback) {
        this.mContext = context;
        this.locationResultCallback = locationResultCallback;
    }


    /**
     * Returns the last known location from the best enabled provider and
     * registers this helper for location updates.
     */
    @SuppressWarnings("MissingPermission")
    public Location retrieveLocation() {

        // An empty Criteria sets no accuracy or power limit, so getBestProvider with enabledOnly
        // true picks among enabled providers only.
        Criteria criteria = new Criteria();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = mLocationManager.getBestProvider(criteria, true);
        // This local shadows the location field; only the caller stores the returned value.
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            // Runs before requestLocationUpdates, so the removeUpdates inside onLocationChanged
            // does not cancel the request registered on the next line.
            onLocationChanged(location);
            // Update interval is 20000 ms with no minimum distance. Updates are requested only
            // when a cached fix already existed, and stop at the first one that arrives.
            mLocationManager.requestLocationUpdates(provider, 20000, 0, this);
        } else {
            // getLocationFromOtherProvides registers updates of its own before reading its
            // provider's cached fix.
            location = getLocationFromOtherProvides();
            if (location != null) {
                // When a fix is found, onLocationChanged removes the updates that
                // getLocationFromOtherProvides has just registered.
                onLocationChanged(location);
            }
        }
        return location;
    }

    public void startLocationFetchProcess() {
        // Each provider check has its own try, so a failure reading one still lets the other be
        // read; any other exception reaches the outer catch, which only logs.
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs only when a provider is on. With every provider off, retrieveLocation would throw
            // and the catch at the end would skip the settings dialog.
            if (gps_enabled || network_enabled) {
                location = retrieveLocation();
            }

            // No provider enabled: ask the user to turn device location on
            if (!gps_enabled && !network_enabled) {
                // The client uses this helper as its connection listeners, whose callbacks are
                // empty; the settings check below reports only through its own result callback.
                GoogleApiClient googleApiClient = new GoogleApiClient.Builder(mContext)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                googleApiClient.connect();

                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // The 30 s interval, 5 s fastest interval and high-accuracy priority only describe
                // the request that the settings check evaluates; no updates are requested with it.
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                builder.setAlwaysShow(true);
                Log.d(TAG, "setAlwaysShow");

                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override

                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // Only RESOLUTION_REQUIRED leads anywhere. SUCCESS and
                        // SETTINGS_CHANGE_UNAVAILABLE just log, and any other code is ignored.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                Log.d(TAG, "SUCCESS 11");

                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.d(TAG, "RESOLUTION_REQUIRED 11");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the result
                                    // in onActivityResult().
                                    status.startResolutionForResult((TLHomeWizardActivity) mContext, 1000);
                                    // The progress dialog is shown over the settings prompt and
                                    // stays up until onActivityResult dismisses it.
                                    mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                                    mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    mProgressDialog.setMessage(mContext.getString(R.string.home_location_fetching_message));
                                    mProgressDialog.show();
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Log.d(TAG, "SETTINGS_CHANGE_UNAVAILABLE 11");

                                break;
                        }
                    }
                });
            } else {
                // Providers were on but no cached fix was found, so only a toast appears; later
                // fixes from the registered updates are logged by onLocationChanged but never
                // stored in the field.
                if (location == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.location_fetch_msg_toast), Toast.LENGTH_SHORT).show();

                } else {
                    // Without a callback, the locator screen opens, and the transition cast
                    // requires mContext to be a TLHomeWizardActivity.
                    if (locationResultCallback == null) {
                        Intent locatorIntent = new Intent(mContext, LocatorHomeActivity.class);
                        mContext.startActivity(locatorIntent);
                        TLUtility.activity1to2transition((TLHomeWizardActivity) mContext);
                    } else {
                        locationResultCallback.onLocationResultReceive(location);
                    }
                }
            }
        } catch (Exception e) {
            // Logs only when the exception has a message; exceptions without one pass silently.
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }


    /**
     * Relies on mLocationManager having been set by retrieveLocation. The network provider wins
     * when both providers are on, and GPS is used only when network is off. The chosen provider
     * gets updates every 5000 ms or 1000 m, and its cached fix is returned, which may still be
     * null. When both providers are off, the method registers nothing and returns null.
     */
    protected Location getLocationFromOtherProvides() {

        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (!isGPSEnabled && !isNetworkEnabled) {
            // No network provider is enabled
        } else {
            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        5000,
                        1000, this);
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else {
                // Only GPS is enabled, request last known location from GPS provider
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        5000,
                        1000, this);
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        return location;
    }


    /**
     * Activity Result receive after ON the device location
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.d(TAG, "RESULT_OK 11");
                    // With no fix yet, this waits 6000 ms on a Handler bound to the calling
                    // thread's looper, then either restarts the fetch or delivers the fix. Because
                    // the field changes only in startLocationFetchProcess, the delayed check sees
                    // the same value unless something else restarts the fetch.
                    if (location == null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (location == null) {
                                    try {
                                        // If the resolution dialog was never shown,
                                        // mProgressDialog is null. The NullPointerException lands
                                        // in the catch, which creates a fresh dialog and dismisses
                                        // it without ever showing it.
                                        if (mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                                        mProgressDialog.dismiss();
                                    }
                                    // The restart checks the providers again; if the user just
                                    // turned location on, it now goes through retrieveLocation
                                    // instead of the settings prompt.
                                    startLocationFetchProcess();
                                } else {
                                    try {
                                        if (mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                                        mProgressDialog.dismiss();
                                    }
                                    if (locationResultCallback == null) {
                                        Intent locatorIntent = new Intent(mContext, LocatorHomeActivity.class);
                                        mContext.startActivity(locatorIntent);
                                        TLUtility.activity1to2transition((TLHomeWizardActivity) mContext);
                                    } else {
                                        locationResultCallback.onLocationResultReceive(location);
                                    }
                                }
                            }
                        }, 6000);
                    } else {
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception e) {
                            mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                            mProgressDialog.dismiss();
                        }
                        if (locationResultCallback == null) {
                            Intent locatorIntent = new Intent(mContext, LocatorHomeActivity.class);
                            mContext.startActivity(locatorIntent);
                            TLUtility.activity1to2transition((TLHomeWizardActivity) mContext);
                        } else {
                            locationResultCallback.onLocationResultReceive(location);
                        }
                    }
                    break;
                // Cancelling only closes the progress dialog; no result reaches the callback and
                // no screen opens.
                case Activity.RESULT_CANCELED:
                    Log.d(TAG, "RESULT_CANCELED 11");
                    {
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception e) {
                            mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                            mProgressDialog.dismiss();
                        }
                    }
                    // The user was asked to change settings, but chose not to
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Logs the new location and stops the updates; if none is available, shows a toast and
     * finishes the hosting activity.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {

            if (location != null) {
                Log.d(TAG, "onLocationChanged");
                // mLocationManager is null when retrieveLocation has not run yet, and the
                // resulting exception goes to the catch below.
                mLocationManager.removeUpdates(this);
            }
            // Assertions are normally disabled on Android, so a null location reaches the next
            // line, and its NullPointerException is handled by the catch.
            assert location != null;
            LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            Log.d(TAG, "" + mLatLng.latitude);
        } catch (Exception ee) {
            // The cast requires mContext to be a TLHomeWizardActivity; otherwise a
            // ClassCastException is thrown out of the catch after the toast.
            Toast.makeText(mContext, mContext.getString(R.string.toast_location_not_available), Toast.LENGTH_SHORT).show();
            ((TLHomeWizardActivity) mContext).finish();
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onConnected(Bundle bundle) {
    }


    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

}

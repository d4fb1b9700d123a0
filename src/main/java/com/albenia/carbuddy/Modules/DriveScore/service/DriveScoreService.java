/*
 * Records a trip from fused location updates and uploads it for scoring once the car has been slow
 * long enough. onCreate builds and connects a GoogleApiClient. onConnected then takes a location
 * from LocationHelper, or asks it to fetch one, and onLocationResultReceive starts periodic
 * updates. Each onLocationChanged keeps fast fixes as trip points and times slow stretches through
 * the static lastDateTimeStamp. After five slow minutes it stops updates, uploads any points, and
 * stops the service; the server reply is saved as a Drive with linked event points.
 */
package com.albenia.carbuddy.Modules.DriveScore.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.CorneringPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Database.DBModel.HardAccelerationPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.HardBrakePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.SpeedingPoints;
import com.albenia.carbuddy.Modules.DriveScore.Network.DrivingInputData;
import com.albenia.carbuddy.Modules.DriveScore.Network.DrivingResponse;
import com.albenia.carbuddy.Modules.DriveScore.Network.TripInputData;
import com.albenia.carbuddy.Modules.Utility.LocationHelper;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriveScoreService extends Service implements LocationResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = DriveScoreService.class.getSimpleName();
    private LocationHelper locationHelper;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Update period and fastest rate for mLocationRequest, in milliseconds: 10 s normally, never
     * more often than every 5 s.
     */
    private final int INTERVAL = 10000;
    private final int FASTEST_INTERVAL = 5000;
    private Location mLocation;
    private LocationRequest mLocationRequest;
    /**
     * Trip points recorded while speed is at least 25 km/h. prepareTripData fills the list; the
     * upload's success callback reads it and then clears it.
     */
    private List<TripInputData> tripInputDataArrayList;
    /**
     * Time of the first fix in the current slow stretch, or 0 when there is no stretch. Because
     * the field is static, it outlives a single instance of the service within the process.
     */
    private static long lastDateTimeStamp = 0;
    private final long TIME_INTERVAL = 300000; // five minutes in miliseconds
    private Drive drive;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "DriveScoreService OnCreate");
        initializeClassMembers();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initializeClassMembers() {
        TLUtility.showToastMessage(this, "Initializing Service Components");
        locationHelper = new LocationHelper(MyCarApplication.menuActivity, this);
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // connect is asynchronous, so the location work starts later in onConnected.
        mGoogleApiClient.connect();
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        tripInputDataArrayList = new ArrayList<>();
    }

    protected void startLocationUpdates() {
        TLUtility.showToastMessage(this, "StartLocation Update Method Call");
        // Each fix is then delivered to onLocationChanged on this service.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates() {
        TLUtility.showToastMessage(this, "Stop Location Update Method Call");
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onLocationResultReceive(Location location) {
        if (location != null) {
            float ms = location.getSpeed();
            // Converts m/s to km/h, which is ×3.6. For example, 7 m/s gives 25.2, and the int cast
            // makes it 25.
            int speed = (int) (ms * 3600 / 1000);
            TLUtility.showToastMessage(this, "OnLocationResultReceive Speed : " + speed);
            Log.d(TAG, "Speed exceeded to 25, can start trip : " + speed);
            TLUtility.showToastMessage(this, "onLocationResultReceive Method Call and Speed is : " + speed);
            // Updates start whatever the speed is; the speed value is only logged and shown.
            startLocationUpdates();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged Method call");
        float ms = location.getSpeed();
        int speed = (int) (ms * 3600 / 1000);
        TLUtility.showToastMessage(this, "onLocationChanged Call and Speed is : " + speed);
        // A fix at 25 km/h or more becomes a trip point. Fixes between 11 and 24 km/h are not
        // stored, but they still end a slow stretch in the else branch below.
        if (speed >= 25) {
            prepareTripData(location);
        }
        if (speed <= 10) {
            if (lastDateTimeStamp == 0) {
                lastDateTimeStamp = location.getTime();
            } else {
                // Fires once the slow stretch has lasted at least 300000 ms. For example, a first
                // slow fix at time T and another at T+300000 meet the test exactly.
                if (lastDateTimeStamp <= location.getTime() - TIME_INTERVAL) {
                    Log.d(TAG, "Trip Stop Here");
                    TLUtility.showToastMessage(this, "onLocationChanged --> Need to Stop Trip : ");
                    // Updates are removed before the upload, so no further fixes are added while
                    // the points are sent.
                    stopLocationUpdates();
                    if (tripInputDataArrayList != null && tripInputDataArrayList.size() > 0) {
                        sendTripData();
                    }
                    // stopSelf leads to onDestroy. The timer is reset after it because the static
                    // field would otherwise carry the old stretch into the next run.
                    stopSelf();
                    lastDateTimeStamp = 0;
                }
            }
        } else {
            // Any fix above 10 km/h ends the slow stretch, so the five minutes must be continuous.
            lastDateTimeStamp = 0;
        }

    }

    private void prepareTripData(Location location) {
        TLUtility.showToastMessage(this, "PrepareTripData Method call : " + location.getSpeed());
        TripInputData tripInputData = new TripInputData();
        tripInputData.setLatitude(location.getLatitude());
        tripInputData.setLongitude(location.getLongitude());
        tripInputData.setBearing(location.getBearing());
        // Speed is stored in metres per second, as the location reports it, not in the km/h used
        // for the thresholds.
        tripInputData.setSpeed(location.getSpeed());
        tripInputData.setProvider(location.getProvider());
        tripInputData.setAccuracy(location.getAccuracy());
        tripInputData.setTimestamp(location.getTime());
        tripInputDataArrayList.add(tripInputData);
    }

    @Override
    public void onConnected(Bundle bundle) {
        TLUtility.showToastMessage(this, "onConnected Call");
        if (locationHelper != null) {
            Log.d(TAG, "Location Helper is not null");
            TLUtility.showToastMessage(this, "LocationHelper Is Not Null");
            // If LocationHelper holds no location yet, it is asked to fetch one and no updates
            // start here. Otherwise the held location goes straight to onLocationResultReceive,
            // which starts them.
            if (locationHelper.retrieveLocation() == null) {
                Log.d(TAG, "Location  is not provided");
                TLUtility.showToastMessage(this, "Location is not Provided");
                locationHelper.startLocationFetchProcess();
            } else {
                Log.d(TAG, "Location  is already provided");
                TLUtility.showToastMessage(this, "Location is already Provided");
                mLocation = locationHelper.retrieveLocation();
                onLocationResultReceive(mLocation);
            }

        } else {
            TLUtility.showToastMessage(this, "LocationHelper Is Null; Can't Do Anything");
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
        // Clears the stored running flag each time the service is destroyed.
        TLPreference.setDriveScoreServiceRunning(this, false);
    }

    private void sendTripData() {
        TLUtility.showToastMessage(this, "SendTripData to Server Method call : " + tripInputDataArrayList.size());
        Log.e(TAG, "tripInputDataArrayList size : " + tripInputDataArrayList.size());
        DrivingInputData drivingInputData = new DrivingInputData();
        // The request carries the current car's user id and the recorded point list.
        drivingInputData.setUserId(String.valueOf(MyCarApplication.getCar().getUserId()));
        drivingInputData.setTripInputData(tripInputDataArrayList);
        ApiService apiService = RestClient.getApiService();
        apiService.addTripData(drivingInputData).enqueue(new AbstractRestCallback<DrivingResponse>() {
            @Override
            public void success(DrivingResponse drivingResponse) {
                // A null response skips saving, but the list is still cleared below.
                if (drivingResponse != null) {
                    Log.d(TAG, "Driving Score Data found");
                    TLUtility.showToastMessage(DriveScoreService.this, "onSuccess Of Server Called");

                    double totleTrip = 0.0;
                    // Sums the distances of consecutive legs between recorded points.
                    for (int i = 1; i < tripInputDataArrayList.size(); i++) {
                        double sinleTrip = distance(tripInputDataArrayList.get(i - 1).getLatitude(), tripInputDataArrayList.get(i - 1).getLongitude(), tripInputDataArrayList.get(i).getLatitude(), tripInputDataArrayList.get(i).getLongitude());
                        totleTrip = totleTrip + sinleTrip;

                    }

                    // lastInexOfTrip is the list size, so index lastInexOfTrip - 1 is the final
                    // point. sendTripData is only called when the list is non-empty, so index 0
                    // exists.
                    int lastInexOfTrip = tripInputDataArrayList.size();
                    String currentAddres = getAddress(tripInputDataArrayList.get(0).getLatitude(), tripInputDataArrayList.get(0).getLongitude());

                    String endAddres = getAddress(tripInputDataArrayList.get(lastInexOfTrip - 1).getLatitude(), tripInputDataArrayList.get(lastInexOfTrip - 1).getLongitude());

                    // The drive is saved first, and each point below reads drive.getId() after
                    // that save.
                    Drive drive = new Drive();
                    drive.setDriveDistance(totleTrip);
                    drive.setDriveDate(new Date());
                    drive.setDriveStartAddress(currentAddres);
                    drive.setDriveEndAddress(endAddres);
                    drive.setDriveScore(drivingResponse.getTotalScore());
                    drive.save();

                    // Each point record is linked to the drive and saved, for DriveDetailActivity.
                    for (HardBrakePoints hardBrakePoints : drivingResponse.getHardBrakingData().getData()) {
                        HardBrakePoints hardBrakePoints1 = new HardBrakePoints();
                        hardBrakePoints1.setDriveID(drive.getId());
                        hardBrakePoints1.setLatitude(hardBrakePoints.getLatitude());
                        hardBrakePoints1.setLongitude(hardBrakePoints.getLongitude());
                        hardBrakePoints1.setDrive(drive);
                        hardBrakePoints1.save();

                    }

                    // Hard-acceleration points follow the same copy-and-link pattern; speeding and
                    // cornering points do so below.
                    for (HardAccelerationPoints hardAccelerationPoints : drivingResponse.getHardAccelerationData().getData()) {
                        HardAccelerationPoints hardAccelerationPoints1 = new HardAccelerationPoints();
                        hardAccelerationPoints1.setDriveID(drive.getId());
                        hardAccelerationPoints1.setLatitude(hardAccelerationPoints.getLatitude());
                        hardAccelerationPoints1.setLongitude(hardAccelerationPoints.getLongitude());
                        hardAccelerationPoints1.setDrive(drive);
                        hardAccelerationPoints1.save();
                    }

                    for (SpeedingPoints speedingPoints : drivingResponse.getOverSpeedingData().getData()) {
                        SpeedingPoints speedingPoints1 = new SpeedingPoints();
                        speedingPoints1.setDriveID(drive.getId());
                        speedingPoints1.setLatitude(speedingPoints.getLatitude());
                        speedingPoints1.setLongitude(speedingPoints.getLongitude());
                        speedingPoints1.setDrive(drive);
                        speedingPoints1.save();
                    }

                    for (CorneringPoints corneringPoints : drivingResponse.getCorneringData().getData()) {
                        CorneringPoints corneringPoints1 = new CorneringPoints();
                        corneringPoints1.setDriveID(drive.getId());
                        corneringPoints1.setLatitude(corneringPoints.getLatitude());
                        corneringPoints1.setLongitude(corneringPoints.getLongitude());
                        corneringPoints1.setDrive(drive);
                        corneringPoints1.save();
                    }
                    Toast.makeText(DriveScoreService.this, getResources().getString(R.string.trip_save_toast), Toast.LENGTH_LONG).show();
                }
                // Clear only after the trip points have been used for distance and addresses
                tripInputDataArrayList.clear();
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }


    /**
     * Uses the spherical law of cosines. The central angle from acos is converted to degrees, then
     * to statute miles at 60 nautical miles per degree and 1.1515 miles per nautical mile. For
     * example, two points one degree of latitude apart on a meridian give 60 × 1.1515 = 69.09.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Reverse-geocodes the point to "address line, city, state" from the first match. It returns
     * the empty string when there is no match or the lookup throws IOException.
     */
    private String getAddress(double latitude, double longitude) {
        String addressString = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                addresses.get(0).getCountryName();
                addresses.get(0).getPostalCode();
                addresses.get(0).getFeatureName();

                addressString = (address + ", " + city + ", " + state);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return addressString;
    }
}

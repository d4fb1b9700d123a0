/*
 * Drives a breakdown-help screen. It picks the nearest service centre from stored service-centre
 * records and the device location, shows that centre's name, address and distance, and offers
 * calling, SMS, location sharing and photo upload. The location comes from onConnected or a
 * location listener and goes into getSortedList, which asks TLUtility.calculateSortedDistance to
 * sort the centres. onListReceived then makes the first entry nearestServiceCenter and refreshes
 * outletId and the two phone fields that getPhoneNumber reads. Picked photos arrive through
 * onActivityResult into the two image lists, up to five. Submit hands them to
 * BreakdownImageUploadAsync, and onBreakDownSubmittedSuccessfully empties them.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.UpdateUIInterface;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.ImageUtil;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Async.BreakdownImageUploadAsync;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.OnBreakDownSubmitted;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.ServiceCentreUpdatedInterface;
import com.albenia.carbuddy.Modules.bimal.Breakdown.adapter.BreakDownImageAdapter;
import com.albenia.carbuddy.Modules.bimal.Breakdown.adapter.BreakDownInfoAdapterNew;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BreakdownActivity extends MyCarBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        ResultCallback<LocationSettingsResult>, GoogleApiClient.OnConnectionFailedListener,
        ServiceCentreUpdatedInterface, View.OnClickListener, UpdateUIInterface, OnBreakDownSubmitted {

    /**
     * Request code passed to startResolutionForResult in onResult. The answer from the
     * location-settings dialog therefore reaches the default branch of onActivityResult.
     */
    private static final int REQUEST_CODE = 2000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Stays null until onConnected gets a last-known location or the fallback listener delivers
     * one. While it is null, getSortedList skips sorting, and messageToServiceCenter and
     * shareYourLocation do nothing or only show a toast.
     */
    private Location mCurrentLocation;

    /**
     * Reused only by shareYourLocation to build the share intent.
     */
    private Intent intent;
    /**
     * Copied from mCurrentLocation each time a location link is built for sharing or SMS.
     */
    private Double latitude, longitude;

    private TextView textViewDistance, textViewName, textViewAddress, textViewUploadPictures, textViewUploadPictureDetail,
            textViewMessage, textViewEmergency, textViewShareLocation;
    private AutoResizeTextView textViewUpload;
    private AutoResizeTextView textViewSubmit;
    private FloatingActionButton imageViewCall;
    private CardView cardViewUploadImage, cardViewEmergencyCall, cardViewBreakdownDetail;

    private ProgressBar progressBarDistance;
    private Toolbar toolbar;
    private BreakDownInfoAdapterNew breakDownInfoAdapter;
    private BreakDownImageAdapter breakDownImageAdapter;
    private GridView gridViewBreakdownImages;
    private LinearLayout linearLayoutBreakDown;
    private ScrollView nestedScrollView;
    private LinearLayout linearLayoutOuter;

    //Preferences Keys
    private static final String PREF_CAMERA_IMAGE_URI = "camera_image_uri";
    /**
     * Preference key whose integer value is sent as the customer id with the breakdown upload.
     */
    private static final String PREF_CUSTOMER_ID = "customer_id";
    /**
     * Serves two roles: the mode for getPhoneNumber, which returns a comma-joined list of mobile
     * numbers, and the onActivityResult request code for a picked image whose Uri comes in the
     * result data.
     */
    private static final int MESSAGE_NUMBERS = 0;
    /**
     * Serves two roles: the mode for getPhoneNumber, which returns one dialable number, and the
     * onActivityResult request code for a camera shot whose Uri is read from
     * PREF_CAMERA_IMAGE_URI.
     */
    private static final int CALL_NUMBERS = 1;

    private PreferenceUtils preferenceUtils;
    /**
     * First holds the first entry of getAllServiceCenters, before any distance is known. It is
     * replaced by the head of the sorted list in onListReceived.
     */
    private ServiceCenterModel nearestServiceCenter;
    private List<ServiceCenterModel> serviceCenterModelList,
            serviceCenterModelArrayList, serviceCenterModelListSorted;
    private byte[] imageByteArray;

    /**
     * Zero stands for an outlet id that was absent or not numeric. It is sent as is with the
     * upload.
     */
    private int outletId = 0;
    /**
     * Breakdown number of the chosen centre, possibly bracketed and comma-separated.
     * getPhoneNumber tries it first and rewrites it without brackets.
     */
    private String contactPhoneNumber = "";
    /**
     * Second choice in getPhoneNumber, used when the breakdown number is null, empty or "0".
     */
    private String outletPhoneNumber = "";
    /**
     * Image Uri strings shown in the grid. The same list object is given to BreakDownImageAdapter,
     * so every add, remove or clear is followed by notifyDataSetChanged. Five is the cap checked
     * before adding.
     */
    private List<String> listBreakDownImages = new ArrayList<>();
    /**
     * Uri strings sent to the upload task. Entries are added after each picked image and removed
     * at the same index as listBreakDownImages.
     */
    private List<String> breakDownImageByteArray = new ArrayList<>();

    @Override
    public void updateUIScreen() {
        // Re-sorts for the city TLUtility reports. getSortedList does not recalculate once a
        // sorted list exists.
        String currentCity = TLUtility.getCity(BreakdownActivity.this);
        getSortedList(currentCity);

    }

    /**
     * Shown from onCreate and again when a settings resolution is needed. It is passed into
     * calculateSortedDistance together with progressBarDistance.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_breakdown_new);
        // The preferences must be ready before initializeViews, because later steps in onCreate
        // read the scroll flag from them.
        this.preferenceUtils = PreferenceUtils.getInstance(BreakdownActivity.this);
        initializeViews();
        setTextViewFonts();
        setupToolbar();
        // The grid and listBreakDownImages must exist before the adapter is built, so this runs
        // after initializeViews.
        initializeImageAdapter();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progress = new ProgressDialog(BreakdownActivity.this);
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setMessage("Please wait...");
        // The dialog is cancelable, so the user can dismiss it while the location and distance
        // work is still running.
        progress.show();
        progressBarDistance.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The distance bar is tinted with the primary colour but hidden. Its visibility is left to
        // calculateSortedDistance, which receives it.
        progressBarDistance.setVisibility(View.INVISIBLE);

        serviceCenterModelArrayList = ServiceCenterModel.getAllDealersAndServiceCenters();
        // With no dealers or service centres stored at all, a load for the default city is started
        // with type "2" before location work begins.
        if (serviceCenterModelArrayList.size() == 0) {
            loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(),
                    getString(R.string.defaultCity),
                    "2", BreakdownActivity.this);
        }
        // Order matters: the location request must exist before the settings request that wraps
        // it, and the client must be built before checkLocationSettings uses it.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationSettings();

        //get the height of device screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int ScreenHeight = displaymetrics.heightPixels;

        //get action bar height
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // The outer layout gets a minimum height of the screen minus the action bar. For example,
        // a 1920 px screen with a 168 px bar gives 1752 px, so the content fills the visible area
        // even when it is short.
        linearLayoutOuter.setMinimumHeight(ScreenHeight - actionBarHeight);

        serviceCenterModelList = ServiceCenterModel.getAllServiceCenters();
        // Shows a provisional centre right away, before any location or distance is known.
        // onListReceived overwrites these values with the nearest one.
        if (serviceCenterModelList != null && serviceCenterModelList.size() > 0) {
            nearestServiceCenter = serviceCenterModelList.get(0);

            try {
                // A non-numeric outlet id falls back to 0 rather than stopping the screen from
                // opening.
                outletId = Integer.parseInt(nearestServiceCenter.getOutletId());
            } catch (NumberFormatException e) {
                outletId = 0;
            }
            contactPhoneNumber = nearestServiceCenter.getBreakDownNo();
            outletPhoneNumber = nearestServiceCenter.getOutletPhone();

            textViewName.setText(nearestServiceCenter.getOutletName());
            textViewAddress.setText(nearestServiceCenter.getOutletAddress());

        }

        // When the flag is set, the screen scrolls down by the bottom edge of the
        // breakdown-notification block after one second. The delay lets the layout measure first.
        // Here the flag is left set; onListReceived clears it.
        if (preferenceUtils.getBoolean("isScrollInBreakdown")) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollBy(0, linearLayoutBreakDown.getBottom());
                }
            }, 1000);
        }
    }

    private void initializeImageAdapter() {
        // The adapter gets this activity both as context and as the click listener. Remove clicks
        // therefore reach onClick with id imageViewRemoveBreakDownImage.
        breakDownImageAdapter = new BreakDownImageAdapter(this, listBreakDownImages, this);
        gridViewBreakdownImages.setAdapter(breakDownImageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, sorting is tried again for the current city. It only
        // does work while no sorted list has been received.
        updateUIScreen();
    }

    private void initializeViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        linearLayoutBreakDown = (LinearLayout) findViewById(R.id.linearLayoutBreakDown);
        progressBarDistance = (ProgressBar) findViewById(R.id.progress_bar_distance);
        nestedScrollView = (ScrollView) findViewById(R.id.scroll);
        linearLayoutOuter = (LinearLayout) findViewById(R.id.ll_outer);

        textViewDistance = (TextView) findViewById(R.id.textViewDistance);
        // Stays hidden until onListReceived has a non-zero distance to show.
        textViewDistance.setVisibility(View.GONE);

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewAddress = (TextView) findViewById(R.id.textViewAddress);
        textViewAddress.setText(getString(R.string.address_service_center));

        textViewUploadPictures = (TextView) findViewById(R.id.textViewUploadPictures);
        textViewUploadPictureDetail = (TextView) findViewById(R.id.textViewUploadPictureDetail);

        textViewUpload = (AutoResizeTextView) findViewById(R.id.textViewUpload);
        textViewUpload.setOnClickListener(this);

        textViewSubmit = (AutoResizeTextView) findViewById(R.id.textViewSubmit);
        textViewSubmit.setOnClickListener(this);
        // Submit stays hidden until at least one image has been added in onActivityResult.
        textViewSubmit.setVisibility(View.GONE);

        textViewEmergency = (TextView) findViewById(R.id.textViewEmergency);

        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        textViewMessage.setOnClickListener(this);

        imageViewCall = (FloatingActionButton) findViewById(R.id.img_Call_Button);
        imageViewCall.setOnClickListener(this);

        textViewShareLocation = (TextView) findViewById(R.id.textViewShareLocation);
        textViewShareLocation.setOnClickListener(this);
        cardViewUploadImage = (CardView) findViewById(R.id.cv_uploadimage);
        cardViewUploadImage.setOnClickListener(this);
        cardViewEmergencyCall = (CardView) findViewById(R.id.cv_emergency_call);
        cardViewEmergencyCall.setOnClickListener(this);
        cardViewBreakdownDetail = (CardView) findViewById(R.id.cv_breakdown_details);
        cardViewBreakdownDetail.setOnClickListener(this);

        /**
         * View Initialization of gridview to show the breakdown images
         */
        gridViewBreakdownImages = (GridView) findViewById(R.id.gridViewBreakdownGrid);

        /**
         * showing the breakdown notifications, hiding the card if there are none
         */
        List<NotificationModel> notificationModelList = NotificationModel.findAllBreakdownNotification();
        // One row per stored breakdown notification is inflated into linearLayoutBreakDown, with
        // only the detail text set. When the query gives null or no rows, the whole details card
        // is hidden.
        if (notificationModelList != null) {
            // Clearing first keeps rows from being duplicated if this method runs more than once.
            linearLayoutBreakDown.removeAllViews();
            if (notificationModelList.size() > 0) {
                for (NotificationModel notificationModel : notificationModelList) {

                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context
                            .LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.item_breakdown_info,
                            null);

                    TextView textViewBreakDown = (TextView) rowView.findViewById(R.id.textViewBreakDown);
                    TextView textViewBreakDownCost = (TextView) rowView.findViewById(R.id.textViewBreakDownCost);

                    TLFonts.setFontRobotoRegular(getAssets(), textViewBreakDown);
                    TLFonts.setFontRobotoMedium(getAssets(), textViewBreakDownCost);

                    textViewBreakDownCost.setText(notificationModel.getNotificationDetailText());

                    linearLayoutBreakDown.addView(rowView);
                }
            } else {
                cardViewBreakdownDetail.setVisibility(View.GONE);
            }
        } else {
            cardViewBreakdownDetail.setVisibility(View.GONE);
        }
    }

    private void setTextViewFonts() {

        TLFonts.setFontRobotoRegular(getAssets(), textViewDistance);
        TLFonts.setFontRobotoRegular(getAssets(), textViewName);
        TLFonts.setFontRobotoRegular(getAssets(), textViewAddress);
        TLFonts.setFontRobotoRegular(getAssets(), textViewUploadPictures);
        TLFonts.setFontRobotoRegular(getAssets(), textViewUploadPictureDetail);
        TLFonts.setFontRobotoRegular(getAssets(), textViewEmergency);

        TLFonts.setFontRobotoMedium(getAssets(), textViewUpload);
        TLFonts.setFontRobotoMedium(getAssets(), textViewSubmit);
        TLFonts.setFontRobotoMedium(getAssets(), textViewMessage);
        TLFonts.setFontRobotoMedium(getAssets(), textViewShareLocation);
    }

    private void setupToolbar() {
        try {
            // Any exception while setting up the toolbar is logged and swallowed, and onCreate
            // then sets the action bar a second time.
            toolbar.setTitle("Breakdown");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // Returns 0. The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "BreakDown";
    }

    private void getSortedList(String cityName) {
        Log.d("connection", "GetSortedList-> " + cityName);
        // Looks up centres for the given city first and falls back to all centres. Only when both
        // are empty does it start a default-city load.
        serviceCenterModelList = ServiceCenterModel.getServiceCentreForCity(cityName);
        if (serviceCenterModelList.size() == 0) {
            serviceCenterModelList = ServiceCenterModel.getAllServiceCenters();
        }
        if (serviceCenterModelList.size() > 0) {

            // The distance sort runs only when a location is known and no sorted result has
            // arrived yet. For example, a second onLocationChanged after onListReceived does
            // nothing here.
            if (mCurrentLocation != null && serviceCenterModelListSorted == null) {
                Log.e("rtf", "getSortedList() called");
                // This activity is passed as the callback, together with both progress views so
                // they can be updated during the calculation.
                TLUtility.calculateSortedDistance(BreakdownActivity.this, serviceCenterModelList,
                        this, mCurrentLocation, progressBarDistance, progress);
            }
        } else {
            loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(),
                    getString(R.string.defaultCity),
                    "2", BreakdownActivity.this);
        }
    }

    private void printServiceCenterDistance(List<ServiceCenterModel> serviceCentreSortedList) {
        // Logs each centre's distance at verbose level, to trace the sort result.
        for (ServiceCenterModel serviceCenterModel : serviceCentreSortedList) {
            Log.v("rtf", "serviceCenterModel distance : " + serviceCenterModel.getDistance());
        }
    }


    /******************************************
     * GooglePlay Services Code
     ***********************************************************************************/
    synchronized private void buildGoogleApiClient() {
        // The client registers this activity for connection success and failure and uses only the
        // location API. connect() is asynchronous, and the location is read later in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(BreakdownActivity.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Creates a {@link LocationRequest} to be used in a {@link LocationSettingsRequest} to determine if
     * the appropriate system settings of the Location for updates are satisfied.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates every 10 s, never faster than every 5 s, at high accuracy. These settings are
        // only used to check device settings; the fallback updates in onConnected use a separate
        // default request.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build a
     * {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed Location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Always showing the settings dialog means the user is asked to turn location on without a
        // "never" option.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link LocationSettingsApi#checkLocationSettings(GoogleApiClient, LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}
     */
    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        // The answer arrives in onResult on this activity.
        result.setResultCallback(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("connection", "onConnected");
        // Tries the cached last location first. If there is one, it sorts right away, or loads
        // centres when none are stored.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mCurrentLocation != null) {
            Log.d("connection", "onConnected-> Current Location is Not Null");
            String currentCity = TLUtility.getCity(BreakdownActivity.this);
            if (serviceCenterModelArrayList.size() == 0) {
                Log.d("connection", "onConnected-> ServiceCenterArray Null");
                loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(),
                        getString(R.string.defaultCity),
                        "2", BreakdownActivity.this);
            } else {
                Log.d("connection", "onConnected-> ServiceCenterArray Not Null");
                getSortedList(currentCity);
            }
        } else {
            Log.d("connection", "onConnected-> Current Location is Null");
            // With no cached fix, updates are requested using LocationRequest defaults. The first
            // non-null location is stored and triggers a sort.
            LocationRequest locationRequest = LocationRequest.create();

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        mCurrentLocation = location;
                        String currentCity = TLUtility.getCity(BreakdownActivity.this);
                        getSortedList(currentCity);
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("connection", "onConnectionSuspended");
    }

    /**
     * The callback invoked when
     * {@link LocationSettingsApi#checkLocationSettings(GoogleApiClient, LocationSettingsRequest)} is called. Examines the
     * {@link LocationSettingsResult} object and determines if
     * location settings are adequate. If they are not, begins the process of presenting a system
     * dialog to the user to allow them to turn on the  settings.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Only RESOLUTION_REQUIRED is handled: the progress dialog is shown again and the system
        // settings dialog is launched. Every other status code leaves the screen unchanged.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                progress.show();
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(BreakdownActivity.this, REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("connection", "onConnectionFailed");
    }
    /******************************************
     * End of GooglePlay Services Code
     ***********************************************************************************/

    @Override
    public void onListReceived(List<ServiceCenterModel> serviceCentreSortedList, boolean isCalculated) {
        // The list's first element is read for logging before the null and size check below. An
        // empty list therefore has to be ruled out by the caller.
        printServiceCenterDistance(serviceCentreSortedList);
        Log.e("rtf", "Breakdown onListReceived called with distance : " + serviceCentreSortedList.get(0).getDistance());
        // The scroll view is made visible whatever the list contains, so the screen appears even
        // without a usable result.
        nestedScrollView.setVisibility(View.VISIBLE);
        if (serviceCentreSortedList != null && serviceCentreSortedList.size() != 0) {
            // Keeping the sorted list makes it non-null, which stops getSortedList from sorting
            // again.
            serviceCenterModelListSorted = serviceCentreSortedList;
            nearestServiceCenter = serviceCenterModelListSorted.get(0);
            textViewName.setText(nearestServiceCenter.getOutletName());
            textViewAddress.setText(nearestServiceCenter.getOutletAddress());
            try {
                outletId = Integer.parseInt(nearestServiceCenter.getOutletId());
            } catch (NumberFormatException e) {
                outletId = 0;
            }
            Log.d("rtf", "Breakdown Outlet ID : " + outletId);
            contactPhoneNumber = nearestServiceCenter.getBreakDownNo();
            outletPhoneNumber = nearestServiceCenter.getOutletPhone();
            // A distance of 0 keeps the distance text hidden. Otherwise it shows as "<distance>
            // Km", for example "3.2 Km".
            if (serviceCenterModelListSorted.get(0).getDistance() != 0) {
                textViewDistance.setText(String.valueOf(serviceCenterModelListSorted.get(0).getDistance()) + " Km");
                textViewDistance.setVisibility(View.VISIBLE);
            }
        }
        // The flag is cleared before scrolling, so a later visit to this screen does not scroll on
        // its own.
        if (preferenceUtils.getBoolean("isScrollInBreakdown")) {
            preferenceUtils.saveBoolean("isScrollInBreakdown", false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollBy(0, linearLayoutBreakDown.getBottom());
                }
            }, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here stops location updates; the client is reconnected in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client may have been disconnected in onStop, so it is reconnected here. onConnected
        // then reads the location again.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        // Reports a screen view under getCurrentScreenName only when the application tracker
        // exists.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName(getCurrentScreenName());
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MESSAGE_NUMBERS :
                // Only a successful result is handled; the image Uri comes from the returned
                // intent. The NullPointerException catch covers a missing intent or Uri and shows
                // an upload-failed toast.
                if (resultCode == RESULT_OK) {
                    imageByteArray = null;
                    Uri selectedImage = data.getData();
                    try {
                        // Five images is the cap. The first add switches the button text to
                        // "upload more", and the fifth hides the upload button.
                        if (listBreakDownImages != null && listBreakDownImages.size() < 5) {

                            listBreakDownImages.add(selectedImage.toString());
                            if (listBreakDownImages.size() <= 1) {
                                textViewUpload.setText(getResources().getString(R.string.upload_more));
                            }
                            if (listBreakDownImages.size() == 5) {
                                textViewUpload.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            TLUtility.showToastMessage(BreakdownActivity.this, getString(R.string.receipt_Limit_message));
                        }

                        if(breakDownImageAdapter != null) {
                            Log.d("breakDown", "Bitmap Array Size : " + listBreakDownImages.size());
                            breakDownImageAdapter.notifyDataSetChanged();
                        } else {
                            initializeImageAdapter();
                        }
                        // Submit becomes visible once an image has been handled.
                        breakDownImageByteArray.add(selectedImage.toString());

                        textViewSubmit.setVisibility(View.VISIBLE);
                        imageByteArray = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        TLUtility.showToastMessage(BreakdownActivity.this, getResources().getString(R.string.unable_to_upload));
                    }
                }
            break;

            case CALL_NUMBERS :
                if (resultCode == RESULT_OK) {
                    imageByteArray = null;
                    // The camera branch reads the Uri saved in preferences instead of the result
                    // intent, then clears it so the same shot is not reused.
                    String selectedImageStr = preferenceUtils.getString(PREF_CAMERA_IMAGE_URI);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    imageByteArray = outputStream.toByteArray();

                    if (listBreakDownImages != null && listBreakDownImages.size() < 5) {

                        listBreakDownImages.add(selectedImageStr);
                        if (listBreakDownImages.size() <= 1) {
                            textViewUpload.setText(getResources().getString(R.string.upload_more));
                        }
                        if (listBreakDownImages.size() == 5) {
                            textViewUpload.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        TLUtility.showToastMessage(BreakdownActivity.this, getString(R.string.receipt_Limit_message));
                    }

                    if(breakDownImageAdapter != null) {
                        Log.d("breakDown", "Bitmap Array Size : " + listBreakDownImages.size());
                        breakDownImageAdapter.notifyDataSetChanged();
                    } else {
                        initializeImageAdapter();
                    }
                    breakDownImageByteArray.add(selectedImageStr);

                    textViewSubmit.setVisibility(View.VISIBLE);
                    preferenceUtils.saveString(PREF_CAMERA_IMAGE_URI, "");
                }
            // The camera branch has no break, so it continues here, but this check only acts on
            // RESULT_CANCELED. A cancelled location-settings dialog (request code 2000) makes the
            // scroll view visible.
            default:
                if (resultCode == RESULT_CANCELED) {
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void dialCall(String number) {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // The dial intent starts only when handlePermissions returns false. Request code 121
        // matches the CALL_PHONE branch in onRequestPermissionsResult. ACTION_DIAL opens the
        // dialer with the number filled in and does not place the call.
        boolean check = PermissionManager.handlePermissions(BreakdownActivity.this,
                121, Arrays.asList(permissions));
        if (!check) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        }
    }

    /**
     * Shares a map link built from the current latitude and longitude through a chooser. The
     * configured email address and the subject are pre-filled. Without a location, only a no-GPS
     * toast appears.
     */
    public void shareYourLocation() {

        String emailId = getResources().getString(R.string.email_id);
        if (mCurrentLocation != null) {
            latitude = mCurrentLocation.getLatitude();
            longitude = mCurrentLocation.getLongitude();

            String locationURL = "http://maps.google.com/maps?z=12&t=m&q=loc:" + latitude + "+" + longitude;
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
            intent.putExtra(Intent.EXTRA_SUBJECT, "My Location");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, locationURL);


            startActivity(Intent.createChooser(intent, ""));
        } else {
            TLUtility.showToastMessage(BreakdownActivity.this, getResources().getString(R.string.no_GPS_msg_service_appointment));
        }
    }

    public void messageToServiceCenter() {
        List<String> permList = new ArrayList<>();
        permList.add(Manifest.permission.SEND_SMS);
        permList.add(Manifest.permission.READ_SMS);
        permList.add(Manifest.permission.RECEIVE_SMS);
        // Needs the send, read and receive SMS permissions; request code 141 leads to the SMS
        // branch of onRequestPermissionsResult. The composer opens only when handlePermissions
        // returns false and a location is known. Otherwise nothing happens.
        boolean check = PermissionManager.handlePermissions(BreakdownActivity.this,
                141, permList);


        if (!check) {
            if (mCurrentLocation != null) {
                latitude = mCurrentLocation.getLatitude();
                longitude = mCurrentLocation.getLongitude();

                String url = "http://maps.google.com/maps?z=12&t=m&q=loc:" + latitude + "+" + longitude; // Google Maps URL
                // In MESSAGE_NUMBERS mode the recipient is a comma-separated list of mobile
                // numbers, so the SMS is addressed to all of them at once.
                Uri uri = Uri.parse("smsto:" + getPhoneNumber(MESSAGE_NUMBERS));
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", url);
                startActivity(i);
            }
        }
    }

    /**
     * Picks a source string in this order: breakdown number, outlet phone, then the head-office
     * resource. A source is skipped when it is null, empty or "0". The string is split on commas,
     * with surrounding spaces dropped, and each number is formatted for the requested mode.
     */
    private String getPhoneNumber(int callUsageStatus) {

        String allPhoneNumbers;

        if (contactPhoneNumber != null && !contactPhoneNumber.isEmpty() && !contactPhoneNumber.equals("0")) {
            // Brackets are stripped in place, so contactPhoneNumber stays unbracketed for later
            // calls. For example "[9800000000, 01-4000000]" becomes "9800000000, 01-4000000".
            contactPhoneNumber = contactPhoneNumber.replaceAll("\\[", "").replaceAll("\\]", "");
            allPhoneNumbers = contactPhoneNumber;
            Log.d("breakDown", "Contact Phone Number : " + allPhoneNumbers);
        } else if (outletPhoneNumber != null && !outletPhoneNumber.isEmpty() && !outletPhoneNumber.equals("0")) {
            allPhoneNumbers = outletPhoneNumber;
            Log.d("breakDown", "Outlet Phone Number : " + allPhoneNumbers);
        } else {
            allPhoneNumbers = getResources().getString(R.string.head_office_phone);
            Log.d("breakDown", "Default Phone Number : " + allPhoneNumbers);
        }

        // Split always returns at least one element, so in CALL_NUMBERS mode, where every element
        // is kept, the formatted list below is never empty.
        List<String> allAvailablePhoneNumbers = Arrays.asList(allPhoneNumbers.split("\\s*,\\s*"));

        List<String> allFormattedPhoneNumbers = new ArrayList<>();
        for (String phoneNumber : allAvailablePhoneNumbers) {

            // A number that starts with "0" and contains "-" counts as a landline. It is kept
            // unchanged for calls and dropped for SMS. For example "01-4000000" is dropped in
            // MESSAGE_NUMBERS mode.
            if (phoneNumber.startsWith("0") && phoneNumber.contains("-")) {
                //Landline phone numbers
                if (callUsageStatus == CALL_NUMBERS) {
                    allFormattedPhoneNumbers.add(phoneNumber);
                }
                continue;
            }

            // Numbers that do not already start with the country_code string get it prefixed. For
            // example "9800000000" becomes country_code followed by "9800000000".
            if (!phoneNumber.startsWith(getString(R.string.country_code))) {
                phoneNumber = getString(R.string.country_code) + phoneNumber;
                allFormattedPhoneNumbers.add(phoneNumber);
            } else {
                allFormattedPhoneNumbers.add(phoneNumber);
            }
        }

        if (callUsageStatus == CALL_NUMBERS) {
            // prefer a non-landline number, fall back to the first one
            for (String phoneNumber : allFormattedPhoneNumbers) {
                if (phoneNumber.startsWith("0") && phoneNumber.contains("-")) {
                    continue;
                }
                return phoneNumber;
            }
            // Reached only when every number is a landline, in which case the first landline is
            // dialled.
            String defaultPhoneNumber = allFormattedPhoneNumbers.get(0);
            return defaultPhoneNumber;
        } else {
            // The list's bracketed string form is unwrapped, giving numbers joined by ", " for the
            // smsto recipient.
            allPhoneNumbers = allFormattedPhoneNumbers.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            return allPhoneNumbers;
        }
    }

    public void uploadCarImage() {
        // Without a connection only the server-error toast shows. Otherwise a title-less dialog
        // with a transparent background offers the upload option.
        if (!TLUtility.internetCheck(BreakdownActivity.this)) {
            TLUtility.showToastMessage(BreakdownActivity.this, getResources().getString(R.string.server_error));
        } else {
            final Dialog dialog;
            dialog = new Dialog(BreakdownActivity.this);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dailog_upload_image);
            TextView txtViewUploadPicture = (TextView) dialog.findViewById(R.id.upload_picture);

            txtViewUploadPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen image comes back through onActivityResult. The dialog is
                    // dismissed right after launching the picker.
                    ImageUtil.ChooseGalleryOrCamera(BreakdownActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void breakdownHistoryDetails() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_Call_Button:
                MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                        "outlet call bedgeCountIcon", "BreakDown-outlet call bedgeCountIcon-" + MyCarApplication.getCurrentScreenName());
                // Dials the single number chosen by getPhoneNumber, preferring a mobile number
                // with the country code.
                dialCall(getPhoneNumber(CALL_NUMBERS));
                break;

            case R.id.textViewMessage:
                MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                        "message", "BreakDown-message-" + MyCarApplication.getCurrentScreenName());
                messageToServiceCenter();
                break;
            case R.id.textViewShareLocation:
                MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                        "share your location", "BreakDown-share your location-" + MyCarApplication.getCurrentScreenName());
                shareYourLocation();
                break;
            case R.id.cv_emergency_call:
                MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                        "Call police bedgeCountIcon", "BreakDown-Call police bedgeCountIcon-" + MyCarApplication.getCurrentScreenName());
                // The emergency number comes from resources and skips getPhoneNumber formatting.
                dialCall(getResources().getString(R.string.emergency_number));
                break;
            case R.id.textViewUpload:
                List<String> permList = new ArrayList<>();
                permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Storage permissions use request code 501. When handlePermissions returns false,
                // the upload dialog opens if fewer than five images are held.
                boolean check = PermissionManager.handlePermissions(BreakdownActivity.this,
                        501, permList);
                if(!check) {
                    MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                            "upload", "BreakDown-upload-" + MyCarApplication.getCurrentScreenName());
                    if (listBreakDownImages != null && listBreakDownImages.size() < 5) {
                        uploadCarImage();
                    } else {
                        TLUtility.showToastMessage(BreakdownActivity.this, getString(R.string.receipt_Limit_message));
                    }
                }
                break;
            case R.id.textViewSubmit:
                if(TLUtility.internetCheck(BreakdownActivity.this)) {
                    MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                            "submit", "BreakDown-submit-" + MyCarApplication.getCurrentScreenName());
                    // The task receives the Uri list, the endpoint built from the carbuddy.backend
                    // system property plus the post path, the website id, the stored customer id,
                    // outletId and this activity as callback. The button text goes back to
                    // "upload" at once, while the lists are cleared only in
                    // onBreakDownSubmittedSuccessfully.
                    if(breakDownImageByteArray != null && breakDownImageByteArray.size() > 0) {
                        BreakdownImageUploadAsync breakdownImageUploadAsync = new BreakdownImageUploadAsync(BreakdownActivity.this,
                                breakDownImageByteArray,
                                System.getProperty("carbuddy.backend", "http://api.dealersites.example/v1/") + "breakdown/postquote.json",
                                getResources().getString(R.string.website_id_number),
                                preferenceUtils.getInteger(PREF_CUSTOMER_ID), outletId, this);
                        breakdownImageUploadAsync.execute();
                        TLUtility.debugLog("e", "breakdown", "Image Byte Array : " + breakDownImageByteArray.size());
                        textViewUpload.setText(getResources().getString(R.string.upload));
                    } else {
                        TLUtility.showToastMessage(BreakdownActivity.this, "Please add atleast one BreakDown image");
                    }
                } else {
                    TLUtility.showToastMessage(BreakdownActivity.this, getResources().getString(R.string.server_error));
                }
                break;
            case R.id.cv_breakdown_details:
                breakdownHistoryDetails();
                break;

            case R.id.imageViewRemoveBreakDownImage:
                MyCarApplication.setGAEventTracker("BreakDown", "tap", MyCarApplication.getCurrentScreenName(),
                        "delete(-)", "BreakDown-delete(-)-" + MyCarApplication.getCurrentScreenName());
                Log.d("breakdown", "Remove Button Click");
                // The index comes from the view's tag.
                int position = (Integer) v.getTag();
                if (listBreakDownImages != null && listBreakDownImages.size() > 0 && breakDownImageByteArray != null && breakDownImageByteArray.size() > 0) {
                    // Sizes are checked before removal, so a size of 1 means the list is about to
                    // become empty. Submit is hidden and the button text returns to "upload".
                    if (listBreakDownImages.size() == 1) {
                        textViewSubmit.setVisibility(View.GONE);
                    }
                    if (listBreakDownImages.size() <= 1) {
                        textViewUpload.setText(getResources().getString(R.string.upload));
                    }

                    // The same index is removed from both lists so they stay aligned.
                    listBreakDownImages.remove(position);
                    breakDownImageByteArray.remove(position);
                    breakDownImageAdapter.notifyDataSetChanged();
                    // Once fewer than five images remain, the upload button shows again after
                    // having been hidden at five.
                    if (listBreakDownImages.size() < 5) {
                        textViewUpload.setVisibility(View.VISIBLE);
                    }
                } else {
                    textViewSubmit.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int backButton = android.R.id.home;
        switch (item.getItemId()) {
            case backButton:
                doBackButtonWork();
                break;
        }
        // Every menu item is reported as handled, including ones other than home.
        return true;
    }



    @Override
    public void onBackPressed() {
        doBackButtonWork();
    }

    private void doBackButtonWork() {
        // When this is the only activity in its task, the home wizard is started first, so going
        // back leads to home rather than out of the app. finish() and the transition run in both
        // cases.
        if(isTaskRoot()) {
            Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    public void onBreakDownSubmittedSuccessfully(boolean isSubmittedDone) {
        Log.d("breakdown", "isSubmittedDone : " + isSubmittedDone);
        // Only a successful submit clears both lists, hides Submit and shows Upload again. A
        // failed submit keeps the images so they can be sent again.
        if(isSubmittedDone) {
            listBreakDownImages.clear();
            breakDownImageByteArray.clear();
            breakDownImageAdapter.notifyDataSetChanged();
            textViewSubmit.setVisibility(View.GONE);
            textViewUpload.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 121: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        PermissionDialogManager.goToSettingDialog(BreakdownActivity.this,
                                getString(R.string.permission_call));
                    }
                }
                return;
            }
            case 141: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        PermissionDialogManager.goToSettingDialog(BreakdownActivity.this,
                                getString(R.string.permission_sms));
                    }
                }
                return;
            }
            case 501: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    // The storage request (501) shows the same call-permission message as request
                    // 121.
                    if (!showRationale) {
                        PermissionDialogManager.goToSettingDialog(BreakdownActivity.this,
                                getString(R.string.permission_call));
                    }
                }
                return;
            }

            default: {
                // Request codes other than 121, 141 and 501 are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }
}

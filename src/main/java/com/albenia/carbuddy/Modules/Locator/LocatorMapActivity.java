/*
 * Shows one searched place on a map with the route to it from the caller's coordinates. onCreate
 * sends users without a name or without saved cars elsewhere; otherwise it reads the place and the
 * coordinates from the intent, fills the name, address and distance views, and asks for the map
 * asynchronously. Once the map is ready it marks the place, frames both points once and starts
 * NavigateAsyncTask, which draws the fetched driving route as a polyline. onStart takes the phone
 * number from the place data or looks it up with GooglePlacesGetDetail, and onClick dials that
 * number or opens service booking. Both tasks and onStart read fields that only the map branch of
 * onCreate sets.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocatorMapActivity extends MyCarBaseActivity implements View.OnClickListener {
    private final String TAG = LocatorMapActivity.class.getSimpleName();
    /**
     * Set to this instance only when onCreate reaches the layout branch, and returned by
     * getActivity.
     */
    public static Activity mActivity;
    private Toolbar toolbar;
    private GoogleMap mGoogleMap = null;
    private LatLng mStartPoint = null;
    private LatLng mEndPoint = null;
    private FloatingActionButton phoneView;
    /**
     * Starts empty and is filled by onStart or by GooglePlacesGetDetail; onClick splits it into
     * separate numbers.
     */
    private String mPhoneNumber = "";
    /**
     * Pixel height of the marker drawable, reused as the padding when the camera is fitted to both
     * points.
     */
    private int mMarkerHeight;
    /**
     * The caller's coordinates from the intent extras, left at 0.0 when an extra is absent.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private String title;
    private Button btnBookService;

    public static Activity getActivity() {
        return mActivity;
    }

    SearchPlaceData searchPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);
        // A user without a name goes to name entry and this screen closes without ever setting a
        // layout.
        if (MyCarApplication.getUser_2().getName() == null) {
            startActivity(new Intent(this, GetNameActivity.class));
            finish();
        } else {
            MyCarApplication.getCar();
            // With no saved cars, goToBrands is called and no layout is set either.
            if (Car.getAllCar().size() == 0) {
                goToBrands(this);
            } else {
                setContentView(R.layout.activity_locator_map_new);
                mActivity = this;

                toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setTitle(getResources().getString(R.string.locator));

                Log.i(TAG, "OnCreate");
                NudgeView nv = (NudgeView) findViewById(R.id.nudge);
                nv.initialiseNudgeView(this);

                TextView mPlaceNameView = (TextView) findViewById(R.id.navigation_place_name);
                TextView mAddressView = (TextView) findViewById(R.id.navigation_address);
                TextView mDistanceView = (TextView) findViewById(R.id.navigation_distance);
                phoneView = (FloatingActionButton) findViewById(R.id.call_image);
                btnBookService = (Button)findViewById(R.id.btnBookService);
                btnBookService.setOnClickListener(this);
                ImageView getDirectionIcon = (ImageView) findViewById(R.id.getDirectionIcon);

                Intent intent = getIntent();
                if (intent != null) {
                    // The place arrives serialized under "searchPlaceData"; its latitude and
                    // longitude are strings, so the parsing below throws NumberFormatException on
                    // non-numeric text.
                    searchPlace = (SearchPlaceData) getIntent().getSerializableExtra("searchPlaceData");
                    title = intent.getExtras().getString("title");
                    Log.d(TAG, "onCreate" + title);
                    Log.d(TAG, "Phonenumber" + searchPlace.getPhonenumber());
                    latitude = intent.getDoubleExtra("latitude", 0.0);
                    longitude = intent.getDoubleExtra("longitude", 0.0);
                    mStartPoint = new LatLng(Double.parseDouble("" + latitude), Double.parseDouble("" + longitude));
                    mEndPoint = new LatLng(Double.parseDouble(searchPlace.getLatitude()), Double.parseDouble(searchPlace.getLongitude()));
                    // The Book Service button appears only when the title matches the
                    // service_center string, ignoring case.
                    if(title.equalsIgnoreCase(getString(R.string.service_center))){
                        btnBookService.setVisibility(View.VISIBLE);
                    }else{
                        btnBookService.setVisibility(View.GONE);
                    }

                }
                // Hidden here when the place has no number; onStart can make it visible again.
                if (searchPlace.getPhonenumber() == null) {
                    phoneView.setVisibility(View.GONE);
                    Log.i(TAG, "PhoneNoVisibilitygone");
                }
                phoneView.setOnClickListener(this);
                mPlaceNameView.setText(searchPlace.getPlaceName());
                mAddressView.setText(searchPlace.getVicinity());
                // The distance value is shown unchanged, followed by " KM's ".
                mDistanceView.setText(searchPlace.getDistance() + " KM's ");


                // Initialising the Maps API here lets BitmapDescriptorFactory be used when the
                // marker is added in onMapReady.
                MapsInitializer.initialize(this);
                MapFragment mapFragment = (MapFragment) getFragmentManager()
                        .findFragmentById(R.id.map_navigation_fr);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        if (googleMap != null) {
                            mGoogleMap = googleMap;
                            // Enable MyLocation Layer of Google Map
                            mGoogleMap.setMyLocationEnabled(true);

                            // hide the my-location button
                            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

                            // start point options (not added to the map)
                            MarkerOptions startOptions = new MarkerOptions();
                            startOptions.position(mStartPoint);
                            // end point options
                            MarkerOptions endOptions = new MarkerOptions();
                            endOptions.position(mEndPoint);
                            // add end point
                            mGoogleMap.addMarker(endOptions)
                                    .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_marker));
                            // get height of marker image
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decoding only measures the image and
                            // allocates no bitmap, which is enough to fill outHeight.
                            options2.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(getResources(), R.drawable.current_location_marker, options2);
                            mMarkerHeight = options2.outHeight;

                            // show map fit to bounds and markers.
                            mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                                @Override
                                public void onCameraChange(CameraPosition cameraPosition) {
                                    // Builds bounds around the start point and the place so both
                                    // are in view.
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    builder.include(mStartPoint);
                                    builder.include(mEndPoint);
                                    LatLngBounds bounds = builder.build();
                                    // The padding is in pixels; a marker image 60 px tall leaves
                                    // 60 px on every side, so a marker at the edge is not clipped.
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mMarkerHeight);
                                    mGoogleMap.animateCamera(cu);
                                    // Removing the listener makes the fit happen once; left in
                                    // place, the animation's own camera change and every later pan
                                    // would fit the camera again.
                                    mGoogleMap.setOnCameraChangeListener(null);
                                }
                            });
                            // get the navigation path as an async task
                            NavigateAsyncTask task = new NavigateAsyncTask();
                            // Started only after the map exists, because its onPostExecute draws
                            // on mGoogleMap.
                            task.execute();


                            mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    // Returning true consumes the tap, so the map neither opens an
                                    // info window nor moves the camera to the marker.
                                    return true;
                                }
                            });

                            getDirectionIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Directions use mStartPoint as the origin and the place as
                                    // the destination, not the device's live location.
                                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=" +
                                            mStartPoint.latitude + "," +
                                            mStartPoint.longitude +
                                            "&daddr=" +
                                            mEndPoint.latitude +
                                            "," +
                                            mEndPoint.longitude);
                                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                    // Restricted to the Google Maps app; when it is not installed
                                    // resolveActivity returns null and the tap does nothing
                                    // instead of throwing.
                                    mapIntent.setPackage("com.google.android.apps.maps");
                                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(mapIntent);
                                    }
                                }
                            });
                        }
                    }
                });
                setupToolbar();
            }
        }
    }
    void bookService(){
        startActivity(new Intent(this, ServiceAppointmentActivity.class));
    }
    private void doBackButtonWork() {
        // When this is the only activity in its task, the home wizard is opened first so that
        // going back does not leave the app.
        if (isTaskRoot()) {
            Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(this);

    }

    @Override
    protected int getLayoutResource() {
        // The layout is set with setContentView in onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "LocatorMap";
    }

    private void setupToolbar() {
        // A toolbar failure is only logged; the screen stays usable without the up button.
        try {


            setSupportActionBar(toolbar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionTaken = false;
        switch (item.getItemId()) {
            // The up arrow behaves exactly like the back key.
            case android.R.id.home: {
                doBackButtonWork();
                actionTaken = true;
                break;
            }

            default: {
                actionTaken = super.onOptionsItemSelected(item);
                break;
            }
        }

        return actionTaken;
    }

    public void onBackPressed() {
        doBackButtonWork();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart" + title);
        // A non-empty number from the place data wins; otherwise a details lookup runs on every
        // onStart.
        if (searchPlace.getPhonenumber() != null && !searchPlace.getPhonenumber().isEmpty()) {
            Log.d(TAG, "onStart Phonenumber" + searchPlace.getPhonenumber());
            mPhoneNumber = searchPlace.getPhonenumber();
            phoneView.setVisibility(View.VISIBLE);
        } else {
            GooglePlacesGetDetail placeDetail = new GooglePlacesGetDetail();
            placeDetail.execute(0);
        }

        // The screen view is reported only when the application's tracker has been set.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("LocatorMap");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_image) {
            final Intent intent = new Intent(
                    android.content.Intent.ACTION_CALL);

            // Brackets are stripped and the text is split on commas with any surrounding spaces,
            // e.g. "[0471-2345678, 9876543210]" gives "0471-2345678", kept as is because it starts
            // with 0 and has a dash, and "9876543210", which gets the country_code prefix.
            mPhoneNumber = mPhoneNumber.replaceAll("\\[", "").replaceAll("\\]", "");
            List<String> allAvailablePhoneNumbers = Arrays.asList(mPhoneNumber.split("\\s*,\\s*"));
            List<String> allFormattedPhoneNumbers = new ArrayList<String>();
            for (String phone : allAvailablePhoneNumbers) {
                if (phone.startsWith("0") && phone.contains("-")) {
                    allFormattedPhoneNumbers.add(phone);
                } else if (!phone.startsWith(getString(R.string.country_code))) {
                    allFormattedPhoneNumbers.add(getString(R.string.country_code) + phone);
                } else {
                    allFormattedPhoneNumbers.add(phone);
                }
            }
            // Only the first formatted number is dialled; an empty mPhoneNumber splits into one
            // empty entry, so only the country code would be dialled.
            String uri = "tel:" + allFormattedPhoneNumbers.get(0).trim();

            intent.setData(Uri.parse(uri));

            // ACTION_CALL places the call directly rather than opening the dialer, which needs the
            // CALL_PHONE permission.
            startActivity(intent);

            TLUtility.activity1to2transition(this);
        }else if(v.getId() == R.id.btnBookService){
            bookService();
        }
    }

    /**
     * Fetches directions JSON off the main thread and draws the first route on the main thread.
     */
    private class NavigateAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String originLat = Double.toString(latitude);
            String originLng = Double.toString(longitude);
            String destLat = Double.toString(mEndPoint.latitude);
            String destLng = Double.toString(mEndPoint.longitude);

            LocationUtility utility = new LocationUtility();
            // Alternative routes are requested, but onPostExecute draws only the first one.
            String internetRoute = utility.getHTTPData("https://maps.googleapis.com/maps/api/directions/json?origin="
                    + originLat + "," + originLng + "&destination=" + destLat + "," + destLng
                    + "&sensor=false&mode=driving&alternatives=true");

            return internetRoute;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                String encodedString = null;
                JSONObject jObject = new JSONObject(result);
                JSONArray jRoutes = jObject.getJSONArray("routes");

                // An empty routes array makes getJSONObject(0) throw JSONException, which is
                // logged and leaves the map without a route.
                encodedString = jRoutes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
                List<LatLng> list = decodePoly(encodedString);

                // A 12 px green line, drawn as geodesic segments between the decoded points.
                PolylineOptions polyOption = new PolylineOptions().width(12).color(Color.parseColor("#0eba54")).geodesic(true);
                polyOption.addAll(list);
                mGoogleMap.addPolyline(polyOption);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        /**
         * Decodes the encoded polyline format of the Directions API: each point is stored as a
         * latitude delta and a longitude delta from the previous point, scaled by 1e5.
         */
        private List<LatLng> decodePoly(String encoded) {
            int len = encoded.length();
            List<LatLng> poly = new ArrayList<LatLng>();

            int index = 0;
            int lat = 0, lng = 0;

            while (index < len) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives six bits: the low five carry data, least
                    // significant chunk first, and bit 0x20 means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                // The low bit is the sign, e.g. result 4 gives 2 and result 3 gives ~1 = -2.
                int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                // Deltas accumulate, so each point is relative to the one before it.
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Scaling back by 1e5 turns 3850000 into 38.5 degrees.
                LatLng p = new LatLng((lat / 1E5), (lng / 1E5));
                poly.add(p);
            }

            return poly;
        }
    }

    /**
     * Looks up the place's details by its place id and shows or hides the call button depending on
     * whether an international phone number comes back.
     */
    private class GooglePlacesGetDetail extends AsyncTask<Integer, Integer, String> {
        // Request place details from Google Places
        @Override
        protected String doInBackground(Integer... arg0) {
            StringBuilder googlePlacesUrl =
                    new StringBuilder("https://maps.googleapis.com/maps/api/place/details/json?");
            googlePlacesUrl.append("placeid=").append(searchPlace.getPlaceid());
            googlePlacesUrl.append("&key=YOUR_MAPS_API_KEY");
            Log.i(TAG, "" + googlePlacesUrl);
            LocationUtility googlePlacesRequest = new LocationUtility();
            return googlePlacesRequest.getHTTPData(googlePlacesUrl.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A response without "result" throws JSONException, which is printed and leaves
                // the button as it was.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject object = (JSONObject) jsonObject.get("result");
                if (object.isNull("international_phone_number")) {
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE set in
                    // onCreate.
                    phoneView.setVisibility(View.INVISIBLE);
                } else {
                    phoneView.setVisibility(View.VISIBLE);
                    mPhoneNumber = (String) object.get("international_phone_number");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

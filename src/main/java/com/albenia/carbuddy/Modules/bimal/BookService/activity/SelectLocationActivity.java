/*
 * Lets the user pick a place either by typing, which sends the text to the Places autocomplete API
 * in a background task and lists the suggestions, or by dragging the map, which reverse-geocodes
 * the point under the marker image. The list click and updateLocation both set selectedLocation
 * and then forward-geocode it into latitude and longitude. Submit returns those three values as
 * the "MESSAGE", "latitude" and "longitude" result extras. The flags isDragged and
 * isListItemClicked let the text watcher tell programmatic text changes apart from typing.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.albenia.carbuddy.Modules.Offers.ConnectionUtil;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.SelectLocationListAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.customview.CustomMapFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.customview.MapWrapperLayout;
import com.albenia.carbuddy.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SelectLocationActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener,
        MapWrapperLayout.OnDragListener {

    /**
     * Holds the most recent query task; the text watcher cancels it before starting a new one on
     * each edit.
     */
    private GetPredictionsTask getPredictionsTask;

    /**
     * Set after a suggestion is chosen, so the predictions fetched for the chosen text keep the
     * list hidden; cleared when the focused field changes.
     */
    private boolean isListItemClicked = false;

    /**
     * Set when a map drag ends, so the text written by reverse geocoding does not start a query;
     * afterTextChanged clears it again.
     */
    private boolean isDragged = false;

    private View mMarkerParentView;
    private ImageView mMarkerImageView;
    /**
     * These stay -1 until onWindowFocusChanged measures the marker views, so a drag before that
     * converts the point (-1, -1).
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;
    private int centerX = -1;
    private int centerY = -1;

    private GoogleApiClient mGoogleApiClient;
    private GoogleMap googleMap;
    private ArrayList<AutocompletePrediction> dataList;

    private SelectLocationListAdapter selectLocationListAdapter;

    private List<LatLng> listLatLong;
    /**
     * currLatitude and currLongitude come from the intent and anchor the camera and the
     * autocomplete bounds; latitude and longitude are the geocoded result sent back on submit.
     */
    private double currLatitude, currLongitude, latitude, longitude;
    private String selectedLocation;

    private ProgressBar progress;
    private ListView listView;
    private Button submit;
    private EditText edEnterLocation;
    private ImageView cancelImage, backArrowImage;
    private final String TAG = "AutoComplete";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_location);


        // Construct a GoogleApiClient for the {@link Places#GEO_DATA_API} using AutoManage
        // functionality, which automatically sets up the API client to handle Activity lifecycle
        // events. If your activity does not extend FragmentActivity, make sure to call connect()
        // and disconnect() explicitly.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0 /* clientId */, this)
                .addApi(Places.GEO_DATA_API)
                .build();

        CustomMapFragment mapFragment = ((CustomMapFragment) getFragmentManager()
                .findFragmentById(R.id.map));

        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap gMap) {

                googleMap = gMap;
                if (gMap != null) {
                    gMap.setMyLocationEnabled(false);
                    gMap.getUiSettings().setMyLocationButtonEnabled(true);
                    gMap.getUiSettings().setMapToolbarEnabled(false);
                    gMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f));
                    gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currLatitude, currLongitude), 15));
                }
            }
        });

        // Touches on the map fragment reach onDrag, which only acts when the finger is lifted.
        mapFragment.setOnDragListener(this);

        Intent intent = getIntent();
        // Missing extras default to 0.0, so the map and the search bounds then centre on latitude
        // 0, longitude 0.
        currLatitude = intent.getDoubleExtra("latitude", 0.0);
        currLongitude = intent.getDoubleExtra("longitude", 0.0);
        String currentPlaceName = intent.getStringExtra("currentplace");


        progress = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.listView1);
        submit = (Button) findViewById(R.id.btn_submit);
        edEnterLocation = (EditText) findViewById(R.id.edEnterLocation);
        backArrowImage = (ImageView) findViewById(R.id.backImage);
        mMarkerImageView = (ImageView) findViewById(R.id.marker_icon_view);
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        cancelImage = (ImageView) findViewById(R.id.cancel_image);

        LatLng newLatLong = new LatLng(currLatitude, currLongitude);
        // This runs before the text watcher is attached, so its setText starts no query; the field
        // text is then replaced by the caller's place name, while selectedLocation and the
        // coordinates keep the reverse-geocoded values.
        updateLocation(newLatLong);

        edEnterLocation.setText(currentPlaceName);
        edEnterLocation.selectAll();
        cancelImage.setVisibility(View.VISIBLE);

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edEnterLocation.getText().clear();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passing null to getFullText means no style is applied to the matched parts of
                // the text.
                selectedLocation = dataList.get(position).getFullText(null).toString();

                // Refreshes listLatLong; if the lookup finds nothing, the camera and coordinates
                // keep their old values while selectedLocation still changes.
                getLatLongFromPlaceName(selectedLocation);


                if (listLatLong != null && listLatLong.size() > 0) {

                    latitude = listLatLong.get(0).latitude;
                    longitude = listLatLong.get(0).longitude;

                    LatLng newLatLong = new LatLng(latitude, longitude);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatLong, 15));
                    updateLocation(newLatLong);

                }

                // This setText fires the watcher, which starts a new prediction task, so the flag
                // is set afterwards to keep the list hidden when those results arrive.
                edEnterLocation.setText(selectedLocation);
                progress.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                cancelImage.setVisibility(View.VISIBLE);
                isListItemClicked = true;

            }
        });

        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no network the result is not returned, even if a location is already
                // selected.
                if (!ConnectionUtil.isNetworkAvailable(SelectLocationActivity.this)) {

                    TLUtility.showToastMessage(SelectLocationActivity.this, getResources().getString(R.string.server_error));
                } else {

                // selectedLocation is filled either by a list click or by reverse geocoding in
                // updateLocation.
                if (selectedLocation != null && !selectedLocation.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE", selectedLocation);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TLUtility.showToastMessage(SelectLocationActivity.this, "Please select location!");
                }
            }
            }
        });


        if (edEnterLocation.hasFocus())
        {
            isListItemClicked = false;
        }

        edEnterLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (edEnterLocation.hasFocus())
                {
                    isListItemClicked = false;
                }

                if (edEnterLocation.getText().length() == 0) {

                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                }

                // Cancelling a FINISHED task has no effect; for a pending or running one,
                // cancel(true) stops onPostExecute from running, so stale results never replace
                // the list.
                if (getPredictionsTask != null && (getPredictionsTask.getStatus() == AsyncTask.Status.PENDING
                        || getPredictionsTask.getStatus() == AsyncTask.Status.RUNNING
                        || getPredictionsTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    Util.printLog("progress_status : " + getPredictionsTask.getStatus());
                    getPredictionsTask.cancel(true);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // afterTextChanged runs after onTextChanged for the same edit, so the old task is
                // already cancelled when the new one is created.
                if (!isDragged) {
                    String currentLocation = edEnterLocation.getText().toString();
                    getPredictionsTask = new GetPredictionsTask();
                    getPredictionsTask.execute(currentLocation);
                    progress.setVisibility(View.VISIBLE);
                    cancelImage.setVisibility(View.GONE);
                } else {
                    isDragged = false;
                }
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();
        centerX = imageParentWidth / 2;
        // Half the marker image height is added to the parent's vertical centre; for a 400x600
        // parent and a 48-pixel image this gives the point (200, 324).
        centerY = (imageParentHeight / 2) + (imageHeight / 2);


    }

    /**
     * Runs getAutocomplete off the main thread, because it blocks on await, and updates the list
     * on the main thread.
     */
    private class GetPredictionsTask extends AsyncTask<String, Void, ArrayList<AutocompletePrediction>> {

        @Override
        protected ArrayList<AutocompletePrediction> doInBackground(String... params) {
            return getAutocomplete(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<AutocompletePrediction> results) {
            super.onPostExecute(results);


            // getAutocomplete returns null when the client is not connected or the call fails, and
            // that case is handled here as an empty result.
            if (results == null) {
                results = new ArrayList<>();
            }
            dataList = results;

            progress.setVisibility(View.GONE);
            cancelImage.setVisibility(View.VISIBLE);
            // The list is shown only when there are suggestions and the user has not just picked
            // one.
            if (results.size() == 0) {
                listView.setVisibility(View.GONE);
            } else if (isListItemClicked) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            selectLocationListAdapter = new SelectLocationListAdapter(SelectLocationActivity.this, results);
            listView.setAdapter(selectLocationListAdapter);


        }

    }

    /**
     * Returns null when the client is not connected or the status is not a success; otherwise it
     * returns a frozen list that outlives the released buffer.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        if (mGoogleApiClient.isConnected()) {

            // Biases results to a box 10 degrees on each side of the start point; for a start of
            // (12.9, 77.6) the corners are (2.9, 67.6) and (22.9, 87.6).
            LatLngBounds mBounds = new LatLngBounds(new LatLng(currLatitude - 10, currLongitude - 10),
                    new LatLng(currLatitude + 10, currLongitude + 10));

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    mBounds, null);

            // Blocks the calling thread for up to 60 seconds, which is why this runs inside
            // GetPredictionsTask.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);

            final com.google.android.gms.common.api.Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Util.printLog("Error getting autocomplete prediction API call: " + status.toString());
                // The buffer must be released on this early return, because only freezeAndClose
                // closes it on the success path.
                autocompletePredictions.release();
                return null;
            }

            Util.printLog("Query completed. Received " + autocompletePredictions.getCount()
                    + " predictions.");

            for (AutocompletePrediction prediction : autocompletePredictions) {
                Util.printLog("prediction: " + prediction.getFullText(null) + " "
                        + prediction.getPlaceId());
            }
            // Copies each prediction into a frozen list and closes the buffer, so the items stay
            // valid in onPostExecute.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);

        } else {
            Util.printLog("Google API client is not connected for autocomplete query.");
        }
        return null;
    }


    /**
     * Replaces listLatLong when the lookup succeeds and clears it on IOException; with no geocoder
     * the previous coordinates stay and callers reuse them.
     */
    private void getLatLongFromPlaceName(String place) {

        if (Geocoder.isPresent()) {
            try {
                Geocoder gc = new Geocoder(this);
                // Asking for at most one address means listLatLong ends with zero or one entry.
                List<Address> addresses = gc.getFromLocationName(place, 1); // get the found Address Objects
                // The geocoder answers null when no address matches or it has no backend service.
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }

                listLatLong = new ArrayList<LatLng>(addresses.size()); // A list to save the coordinates if they are available
                for (Address a : addresses) {
                    // Addresses without both coordinates are skipped, so the list can end up empty
                    // even when an address was found.
                    if (a.hasLatitude() && a.hasLongitude()) {
                        listLatLong.add(new LatLng(a.getLatitude(), a.getLongitude()));
                    }
                }
            } catch (IOException e) {
                listLatLong = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Util.printLog("Connection failed.!!");
    }

    @Override
    public void onDrag(MotionEvent motionEvent) {

        // Only the end of a drag triggers geocoding, so intermediate moves cost no lookups.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            isDragged = true;

            // The projection is read only after the map is ready; before that a drag is ignored.
            Projection projection = (googleMap != null && googleMap.getProjection() != null) ? googleMap.getProjection() :
                    null;
            if (projection != null) {
                LatLng centerLatLng = projection.fromScreenLocation(new Point(centerX, centerY));
                updateLocation(centerLatLng);
            }

        }

    }

    /**
     * Reverse-geocodes one address, joins its first four address lines with commas, and shows the
     * result in the field. It then forward-geocodes that text, so latitude and longitude come from
     * the address string and not straight from the given point.
     */
    private void updateLocation(LatLng latLongObj) {


        if (latLongObj != null) {

            Geocoder geocoder;
            List<Address> addressList = new ArrayList<>();
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                addressList = geocoder.getFromLocation(latLongObj.latitude, latLongObj.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addressList != null && addressList.size() > 0) {

                String addressLine1 = addressList.get(0).getAddressLine(0) != null ? addressList.get(0).getAddressLine(0) : null;
                String addressLine2 = addressList.get(0).getAddressLine(1) != null ? addressList.get(0).getAddressLine(1) : null;
                String addressLine3 = addressList.get(0).getAddressLine(2) != null ? addressList.get(0).getAddressLine(2) : null;
                String addressLine4 = addressList.get(0).getAddressLine(3) != null ? addressList.get(0).getAddressLine(3) : null;

                // For lines "A", "B", null and null the text becomes "A,B"; each later non-null
                // line adds ",line".
                String streetAddress = addressLine2 != null ? addressLine1 + "," + addressLine2 : addressLine1;

                if (addressLine3 != null) {
                    streetAddress = streetAddress + "," + addressLine3;
                }

                if (addressLine4 != null) {
                    streetAddress = streetAddress + "," + addressLine4;
                }

                if (streetAddress != null) {

                    // From a drag, isDragged is true here, so the watcher skips the query; during
                    // onCreate the watcher is not attached yet.
                    edEnterLocation.setText(streetAddress);
                    selectedLocation = streetAddress;
                    getLatLongFromPlaceName(selectedLocation);

                    // If forward geocoding finds nothing, latitude and longitude keep their
                    // previous values.
                    if (listLatLong != null && listLatLong.size() != 0) {
                        latitude = listLatLong.get(0).latitude;
                        longitude = listLatLong.get(0).longitude;
                    }
                }

            }
        }

    }

}

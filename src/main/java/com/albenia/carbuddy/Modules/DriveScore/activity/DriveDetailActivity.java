/*
 * Shows one stored drive, picked from Drive.getAllDrives() by the index passed in the intent.
 * onCreate reads the drive's four event lists and binds the views, then fills the header with
 * start and end place names and the date, the two-digit event counts and the score donut. The map
 * is filled only after it has loaded: drawRoute draws the route and its markers, then starts a
 * background task that snaps the same points to roads and overlays the snapped path. latLngs and
 * mGoogleMap are shared by drawRoute, the task and its callbacks. The back key and the toolbar up
 * button both leave through doBackButtonWork.
 */
package com.albenia.carbuddy.Modules.DriveScore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.CorneringPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Database.DBModel.HardAccelerationPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.HardBrakePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.SpeedingPoints;
import com.albenia.carbuddy.Modules.Expense.views.ExpenseChart;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.GeoApiContext;
import com.google.maps.RoadsApi;
import com.google.maps.model.SnappedPoint;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DriveDetailActivity extends MyCarBaseActivity implements View.OnClickListener {


    /**
     * Event lists of the shown drive, assigned in onCreate before any view setup; showEventCounts
     * prints their sizes and drawRoute adds one marker per entry.
     */
    private List<HardBrakePoints> hardBrakePointsArrayList;

    private List<HardAccelerationPoints> hardAccelerationPointsArrayList;

    private List<SpeedingPoints> speedingPointsArrayList;

    private List<CorneringPoints> corneringPointsArrayList;

    private ExpenseChart drivingScoreCircle;
    private TextView textViewDriveEndPoints,textViewDriveDistance,textViewDrivingScore,textViewDriveDate,textViewHardBrakingCount,textViewHardAccelerationCount,textViewSpeedingCount,textViewCorneringCount;
    private DonutProgress driveScoreDonutProgress;
    private Drive drive;
    private RelativeLayout relativeLayoutCornering,relativeLayoutHardAcceleration,relativeLayoutHardBraking,relativeLayoutSpeeding;

    /**
     * Null until onMapReady delivers the map; drawRoute and the snap task's onPostExecute run only
     * after that, through the map-loaded callback.
     */
    private GoogleMap mGoogleMap ;

    /**
     * Route points written by drawRoute just before it starts the snap task; snapToRoads reads
     * them on the background thread, so they must be filled before execute is called.
     */
    List<LatLng> latLngs;


    /**
     * Page size limit for this application.
     */
    private static final int PAGE_SIZE_LIMIT = 100;
    /**
     * Number of points repeated from the previous page in each request, so the API can infer
     * a good location for the first points of the page.
     */
    private static final int PAGINATION_OVERLAP = 5;
    /**
     * The context used to handle HTTP requests.
     */
    private GeoApiContext mContext;
    /**
     * Stores the result of the call to snapToRoads.
     */
    List<com.google.maps.model.SnappedPoint> mSnappedPoints;
    /**
     * The task used to run the snap to roads API call asynchronously.
     */
    AsyncTask<Void, Void, List<com.google.maps.model.SnappedPoint>> mTaskSnapToRoads = new AsyncTask<Void, Void, List<com.google.maps.model.SnappedPoint>>() {


        @Override
        protected void onPreExecute() {

        }
        // Runs snapToRoads off the UI thread, because RoadsApi await() blocks on the HTTP call;
        // any exception is printed and becomes a null result.
        @Override
        protected List<com.google.maps.model.SnappedPoint> doInBackground(Void... voids) {
            try {
                return snapToRoads(mContext);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        // Back on the UI thread: a null result from a failed request, or an empty one, leaves the
        // map as drawRoute drew it.
        @Override
        protected void onPostExecute(List<com.google.maps.model.SnappedPoint> result) {

            mSnappedPoints = result;
            if (mSnappedPoints == null || mSnappedPoints.isEmpty()) {
                return;
            }

            // Converts each snapped point from the Roads client's LatLng type to the Android Maps
            // LatLng type the polyline needs, and grows the bounds to cover them all.
            com.google.android.gms.maps.model.LatLng[] snappedPointsLatLng = new com.google.android.gms.maps.model.LatLng[mSnappedPoints.size()];
            int i = 0;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (com.google.maps.model.SnappedPoint snappedPointLoc : mSnappedPoints) {
                snappedPointsLatLng[i] = new com.google.android.gms.maps.model.LatLng(snappedPointLoc.location.lat, snappedPointLoc.location.lng);
                builder.include(snappedPointsLatLng[i]);
                i++;
            }

            // The red snapped path is drawn over the blue raw route; this camera move comes after
            // drawRoute's own, so it re-frames the view to the snapped points with zero padding.
            mGoogleMap.addPolyline(new PolylineOptions().add(snappedPointsLatLng).color(Color.RED));
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));

        }
    };



    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drive_detail);
        // Context for the Roads API requests made in snapToRoads; it must exist before the snap
        // task runs, which happens only after the map loads.
        mContext = new GeoApiContext().setApiKey("YOUR_GOOGLE_MAPS_API_KEY");

        Bundle bundle = getIntent().getExtras();
        // Falls back to index 0 when the drive_index extra is absent; the index must lie within
        // Drive.getAllDrives(), or get throws.
        int driveIndex = bundle.getInt("drive_index",0);

        drive = Drive.getAllDrives().get(driveIndex);

        hardBrakePointsArrayList = drive.getHardBrakingPoints();
        hardAccelerationPointsArrayList = drive.getHardAccelerationPoints();
        speedingPointsArrayList = drive.getSpeedingPoints();
        corneringPointsArrayList = drive.getCorneringPoints();

        // Order matters: the views must be bound before the header, counts and score are written
        // into them, and the event lists above must be set before showEventCounts and the later
        // map drawing read them.
        initializeViews();
        setUpToolBar();
        setUpGoogleMap();
        showEventCounts();
        showDrivingScore();


    }

    private void initializeViews()
    {
        driveScoreDonutProgress = (DonutProgress) findViewById(R.id.driveScoreDonutProgress);


        textViewDriveEndPoints = (TextView) findViewById(R.id.textViewDriveEndPoints);
        textViewDrivingScore = (TextView) findViewById(R.id.textViewDrivingScore);
        textViewDriveDistance = (TextView) findViewById(R.id.textViewDriveDistance);
        textViewDriveDate = (TextView) findViewById(R.id.textViewDriveDate);
        textViewHardBrakingCount = (TextView) findViewById(R.id.textViewHardBrakingCount);
        textViewHardAccelerationCount = (TextView) findViewById(R.id.textViewHardAccelerationCount);
        textViewSpeedingCount = (TextView) findViewById(R.id.textViewSpeedingCount);
        textViewCorneringCount = (TextView) findViewById(R.id.textViewCorneringCount);


        relativeLayoutHardBraking = (RelativeLayout) findViewById(R.id.relativeLayoutHardBraking);
        relativeLayoutHardBraking.setOnClickListener(this);


        relativeLayoutHardAcceleration = (RelativeLayout)findViewById(R.id.relativeLayoutHardAcceleration);
        relativeLayoutHardAcceleration.setOnClickListener(this);

        relativeLayoutSpeeding = (RelativeLayout) findViewById(R.id.relativeLayoutOverSpeeding);
        relativeLayoutSpeeding.setOnClickListener(this);

        relativeLayoutCornering = (RelativeLayout) findViewById(R.id.relativeLayoutFastCornering);
        relativeLayoutCornering.setOnClickListener(this);
    }

    private void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Empty title so the toolbar shows no text; the up arrow enabled below is handled in
        // onOptionsItemSelected as android.R.id.home.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Reverse-geocodes two fixed coordinates to sub-locality names and joins them as start,
        // the double-arrow string, then end, separated by spaces.
        String startPlace = getLocality(26.8179098,75.8538406);
        String destinationArrow = getString(R.string.double_arrow);
        String endPlace = getLocality(26.8390453,75.8333535);
        textViewDriveEndPoints.setText(startPlace + " " + destinationArrow + " " + endPlace);

        // Pattern "E, dd MMM" gives the drive's day, e.g. "Mon, 05 Mar", using the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
        String currentDateandTime = sdf.format(drive.getDriveDate());
        textViewDriveDate.setText(currentDateandTime);

    }


    private void setUpGoogleMap()
    {
        final SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentGoogleMap);
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    mGoogleMap = googleMap;

                    // The my-location layer needs location permission to have been granted; its
                    // button and the zoom controls are hidden.
                    mGoogleMap.setMyLocationEnabled(true);
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

                    // drawRoute waits for the map to finish loading because it frames the camera
                    // with newLatLngBounds, which needs the map's size to be laid out.
                    mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            drawRoute();
                        }
                    });
                }
            }


        });
    }

    private void showDrivingScore()
    {
        textViewDrivingScore.setText(String.valueOf((int)drive.getDriveScore()));
        // A max of 100 makes the donut's progress a percentage; finished and unfinished strokes
        // get separate colors and the inner bottom text is cleared.
        driveScoreDonutProgress.setMax(100);
        driveScoreDonutProgress.setFinishedStrokeColor(getResources().getColor(R.color.expense_blue_color));
        driveScoreDonutProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.driving_score_circle_color_unfinished));

        driveScoreDonutProgress.setProgress(65);
        driveScoreDonutProgress.setInnerBottomText("");
        driveScoreDonutProgress.setInnerBackgroundColor(getResources().getColor(R.color.white));
    }

    private void drawRoute()
    {
        // Raw route style: a 12 px wide light-blue geodesic line; the red snapped path from the
        // background task is later drawn over it.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(12);
        polylineOptions.color(Color.parseColor("#37bff0"));
        polylineOptions.geodesic(true);

        // latLngs is rebuilt on each call from fixed points, so it holds 13 points here; the start
        // and end markers below need at least one.
        latLngs = new ArrayList<>();
        latLngs.add(new LatLng(26.8572374,75.7726373));
        latLngs.add(new LatLng(26.8526461,75.7736296));
        latLngs.add(new LatLng(26.8494148,75.7739395));
        latLngs.add(new LatLng(26.8423807,75.777477));
        latLngs.add(new LatLng(26.8398828,75.7784583));
        latLngs.add(new LatLng(26.8392096,75.7839035));
        latLngs.add(new LatLng(26.8392692,75.7948583));
        latLngs.add(new LatLng(26.8417469,75.80906));
        latLngs.add(new LatLng(26.8460865,75.8203039));
        latLngs.add(new LatLng(26.8478772,75.8272262));
        latLngs.add(new LatLng(26.8425629,75.830937));
        latLngs.add(new LatLng(26.8398043,75.8327966));
        latLngs.add(new LatLng(26.8368562,75.8338042));

        polylineOptions.addAll(latLngs);
        mGoogleMap.addPolyline(polylineOptions);

        // Starts the snap only after latLngs is filled; the task is a single field instance and an
        // AsyncTask can be executed only once, so drawRoute must not run again on the same
        // activity.
        mTaskSnapToRoads.execute();


        // One MarkerOptions is reused: each addMarker call builds a marker from its current
        // position, and the icon is then set on the returned Marker.
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLngs.get(0));
        mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_trip_end));

        markerOptions.position(latLngs.get(latLngs.size() - 1));
        mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_trip_end));

        // One marker per stored event, placed at the event's latitude and longitude; an event list
        // with no entries adds no markers.
        for(HardBrakePoints hardBrakePoints : hardBrakePointsArrayList)
        {
            markerOptions.position(new LatLng(hardBrakePoints.getLatitude(),hardBrakePoints.getLongitude()));
            mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hardbraking));
        }

        for(HardAccelerationPoints hardAccelerationPoints : hardAccelerationPointsArrayList)
        {
            markerOptions.position(new LatLng(hardAccelerationPoints.getLatitude(),hardAccelerationPoints.getLongitude()));
            mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hardbraking));
        }

        for(SpeedingPoints speedingPoints : speedingPointsArrayList)
        {
            markerOptions.position(new LatLng(speedingPoints.getLatitude(),speedingPoints.getLongitude()));
            mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_speeding));
        }

        for(CorneringPoints corneringPoints : corneringPointsArrayList)
        {
            markerOptions.position(new LatLng(corneringPoints.getLatitude(),corneringPoints.getLongitude()));
            mGoogleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_cornering));
        }


        // bounds covering the whole route
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 60);
        mGoogleMap.animateCamera(cu);

    }

    /**
     * Shows each event count padded to two digits, e.g. 3 hard brakes as 03.
     */
    private void showEventCounts()
    {
        textViewHardBrakingCount.setText(getCount(hardBrakePointsArrayList.size()));
        textViewHardAccelerationCount.setText(getCount(hardAccelerationPointsArrayList.size()));
        textViewSpeedingCount.setText(getCount(speedingPointsArrayList.size()));
        textViewCorneringCount.setText(getCount(corneringPointsArrayList.size()));
    }


    /**
     * Returns the sub-locality of the first Geocoder match, or null when there is no match, no
     * sub-locality, or an IOException.
     */
    private String getLocality(double latitude,double longitude)
    {
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        String subLocalityName = null;
        try {
            addresses = gcd.getFromLocation(latitude,longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                subLocalityName = addresses.get(0).getSubLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return subLocalityName;
    }


    /**
     * Left-pads counts below 10 with a zero: 7 gives 07, while 12 and 100 stay as they are.
     */
    private String getCount(int count)
    {
        String outputString = String.valueOf(count);
        if(count<10)
            outputString = "0" +outputString;
        return outputString;
    }


    /**
     * When this activity is the root of its task, finishing would leave no screen behind it, so
     * TLHomeWizardActivity is started first; the transition helper runs after finish.
     */
    private void doBackButtonWork()
    {
        if(isTaskRoot())
        {
            Intent intent = new Intent(DriveDetailActivity.this, TLHomeWizardActivity.class);
            startActivity(intent);
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    /**
     * The toolbar up button (android.R.id.home) leaves the same way as the back key; other items
     * go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = false;
        if (item.getItemId() == android.R.id.home) {
            doBackButtonWork();
            isDone = true;
        }else{
            isDone =  super.onOptionsItemSelected(item);
        }
        return isDone;
    }

    @Override
    public void onBackPressed() {
        doBackButtonWork();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Snaps latLngs to roads in pages of at most PAGE_SIZE_LIMIT points, each page after the first
     * rewound by PAGINATION_OVERLAP points. With 250 points the pages cover indexes 0-100, 95-195
     * and 190-250; with the 13 route points a single page, 0-13, is sent. An empty latLngs sends
     * no request and returns an empty list, and request failures propagate as exceptions.
     */
    private List<SnappedPoint> snapToRoads(GeoApiContext context) throws Exception {
        List<SnappedPoint> snappedPoints = new ArrayList<>();
        int offset = 0;
        while (offset < latLngs.size()) {
            // Calculate which points to include in this request. We can't exceed the APIs
            // maximum and we want to ensure some overlap so the API can infer a good location for
            // the first few points in each request.
            if (offset > 0) {
                offset -= PAGINATION_OVERLAP;   // Rewind to include some previous points.
            }
            int lowerBound = offset;
            // upperBound is exclusive and capped at the list size, e.g. offset 190 with 250 points
            // gives 250, not 290.
            int upperBound = Math.min(offset + PAGE_SIZE_LIMIT, latLngs.size());

            // Grab the data we need for this page.
            ArrayList<com.google.maps.model.LatLng> subLatLngPointList = new ArrayList<>();
            // Every route point is converted to the Roads client's LatLng type on each page, and
            // only the lowerBound to upperBound slice is sent.
            for (LatLng latLng : latLngs) {
                subLatLngPointList.add(new com.google.maps.model.LatLng(latLng.latitude,latLng.longitude));
            }
            com.google.maps.model.LatLng[] page = subLatLngPointList.subList(lowerBound, upperBound).toArray(new com.google.maps.model.LatLng[upperBound - lowerBound]);
            // Perform the request. Because we have interpolate=true, we will get extra data points
            // between our originally requested path. To ensure we can concatenate these points, we
            // only start adding once we've hit the first new point (i.e. skip the overlap).
            SnappedPoint[] points = RoadsApi.snapToRoads(context, true, page).await();
            // On the first page every returned point is kept. On later pages, points are skipped
            // until the first one with originalIndex at or past the overlap, which is the first
            // point not sent in the previous page; once that point is reached, every later
            // returned point is kept, whatever its originalIndex.
            boolean passedOverlap = false;
            for (SnappedPoint point : points) {
                if (offset == 0 || point.originalIndex >= PAGINATION_OVERLAP) {
                    passedOverlap = true;
                }
                if (passedOverlap) {
                    snappedPoints.add(point);
                }
            }
            // The next page starts from upperBound, which the rewind at the top of the loop moves
            // back by the overlap; once upperBound reaches the list size the loop ends.
            offset = upperBound;
        }
        return snappedPoints;
    }

}

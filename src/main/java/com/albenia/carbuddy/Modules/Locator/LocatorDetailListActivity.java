/*
 * Lists the stored dealers or service centres for the screen's title and kind. The device position
 * is read once in onCreate and then used both for distances and as the route start. getOutlets
 * loads the outlets and, when a position is known, sets each one's distance and sorts the list.
 * The same list object backs the adapter, so a tapped row's position indexes it directly.
 * getLocatorMapIntent turns one outlet into the place data and extras the map screen expects.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.ServiceCenterListAdapter;
import com.albenia.carbuddy.Modules.network.GPSTracker;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dealers, or the service centres ("isServiceCenter"), nearest first. A row opens the outlet
 * on the map with the way to it (LocatorMapActivity); the button shows them all on one map
 * (LocatorViewAllMarkerActivity). Distances are straight-line, from the device's last known
 * position.
 */
public class LocatorDetailListActivity extends MyCarBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static so other screens can close it, for example when the current car changes.
     */
    public static Activity mActivity;

    /**
     * Returns the most recently created instance, or null if none has been created in this
     * process.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;
    private String title;
    private boolean isServiceCenter;
    /**
     * The latitude and longitude are read once in onCreate and not refreshed while the screen is
     * open.
     */
    private double latitude;
    private double longitude;
    private ArrayList<ServiceCenterModel> outletList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locator_detail_list);
        mActivity = this;
        title = getIntent().getStringExtra("title");
        isServiceCenter = getIntent().getBooleanExtra("isServiceCenter", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        // The coordinates are read even without a position; canGetLocation decides whether
        // getOutlets uses them, but they are passed on to the map in either case.
        GPSTracker gps = new GPSTracker(this);
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        outletList = getOutlets(isServiceCenter, gps.canGetLocation(), latitude, longitude);

        ListView listView = (ListView) findViewById(R.id.locatorList);
        // This list object is also the one onItemClick indexes, so rows and outlets stay aligned.
        listView.setAdapter(new ServiceCenterListAdapter(this, outletList, null));
        listView.setOnItemClickListener(this);

        findViewById(R.id.locatorViewAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocatorDetailListActivity.this, LocatorViewAllMarkerActivity.class);
                // The title and kind are forwarded so the all-markers map shows the same set of
                // outlets.
                intent.putExtra("title", title);
                intent.putExtra("isServiceCenter", isServiceCenter);
                startActivity(intent);
                TLUtility.activity1to2transition(LocatorDetailListActivity.this);
            }
        });
    }

    /**
     * The stored dealers or service centres; with a known position each gets its distance in km
     * (one decimal) and the list is sorted nearest first.
     */
    static ArrayList<ServiceCenterModel> getOutlets(boolean isServiceCenter, boolean hasLocation, double latitude, double longitude) {
        // Copying into a new ArrayList lets the result be sorted, but the outlet objects are
        // shared, so setDistance changes the loaded models themselves.
        List<ServiceCenterModel> outlets = isServiceCenter ? ServiceCenterModel.getAllServiceCenters() : ServiceCenterModel.getAllDealers();
        ArrayList<ServiceCenterModel> outletList = new ArrayList<>(outlets);
        if (hasLocation) {
            for (ServiceCenterModel outlet : outletList) {
                try {
                    float[] results = new float[1];
                    // The coordinates are stored as strings and trimmed before parsing. A null or
                    // unparseable value is caught, and that outlet keeps whatever distance it
                    // already had. distanceBetween writes the result in metres into results[0].
                    Location.distanceBetween(latitude, longitude, Double.parseDouble(outlet.getOutletLat().trim()), Double.parseDouble(outlet.getOutletLng().trim()), results);
                    // The distance becomes km with one decimal: 12345 m / 100 = 123.45, which
                    // rounds to 123, and 123 / 10 gives 12.3.
                    outlet.setDistance(Math.round(results[0] / 100) / 10f);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Sorting uses ServiceCenterModel's natural ordering; without a position the list
            // stays in the order it was loaded.
            Collections.sort(outletList);
        }
        return outletList;
    }

    /**
     * The map screen of one outlet: its place data, the list title and the device position it
     * routes from.
     */
    static Intent getLocatorMapIntent(Context context, ServiceCenterModel outlet, String title, double latitude, double longitude) {
        SearchPlaceData searchPlaceData = new SearchPlaceData();
        searchPlaceData.setPlaceid(outlet.getOutletId());
        searchPlaceData.setPlaceName(outlet.getOutletName());
        StringBuilder vicinity = new StringBuilder();
        // Only the non-blank parts are joined, each trimmed and separated by ", "; for example " A
        // St ", null, "" and "B" give "A St, B".
        for (String part : new String[]{outlet.getOutletAddressLine1(), outlet.getOutletAddressLine2(), outlet.getArea(), outlet.getCity()}) {
            if (part != null && !part.trim().isEmpty()) {
                if (vicinity.length() > 0) {
                    vicinity.append(", ");
                }
                vicinity.append(part.trim());
            }
        }
        searchPlaceData.setVicinity(vicinity.toString());
        searchPlaceData.setLatitude(outlet.getOutletLat());
        searchPlaceData.setLongitude(outlet.getOutletLng());
        // The distance goes as text, for example "12.3"; if no position was known it holds
        // whatever distance the outlet already had.
        searchPlaceData.setDistance(String.valueOf(outlet.getDistance()));
        searchPlaceData.setPhonenumber(outlet.getOutletPhone());

        Intent intent = new Intent(context, LocatorMapActivity.class);
        intent.putExtra("searchPlaceData", searchPlaceData);
        intent.putExtra("title", title);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // outletList was sorted before the adapter got it, so the row position points at the same
        // outlet that is shown.
        startActivity(getLocatorMapIntent(this, outletList.get(position), title, latitude, longitude));
        TLUtility.activity1to2transition(this);
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes from the intent extra and may be null if the caller did not send
            // one.
            getSupportActionBar().setTitle(title);
        } catch (Exception e) {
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
        // Back always closes this screen with the back transition; there are no fragments to pop.
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        // The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "LocatorDetailList";
    }
}

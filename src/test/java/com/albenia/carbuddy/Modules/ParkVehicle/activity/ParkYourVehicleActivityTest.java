/*
 * Tests the park-your-vehicle screen. It stores the car's position, then reopens the screen from
 * another position to get directions back, and finally unparks. drawer opens a named drawer entry,
 * moveTo simulates a GPS position, and marker reads the first map marker's position. The stored
 * record is keyed by the signed-up user's id and read through ParkYourVehiclePojo.getVehicleData.
 */
package com.albenia.carbuddy.Modules.ParkVehicle.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.ParkYourVehiclePojo;
import com.albenia.carbuddy.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkYourVehicleActivityTest {

    /** Taps the entry of the home screen's navigation drawer and opens the screen it asks for. */
    public static Activity drawer(AppHost host, Activity home, String entry) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        // The group is the entry's index in the drawer array that BuildConfig supplies.
        int group = Arrays.asList(BuildConfig.sideMenuDrawerArray).indexOf(entry);
        // performItemClick takes a flat list position, which shifts when groups above are
        // expanded, so the group is packed and then converted.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        // Running pending tasks lets the click handler start the activity before host.next reads
        // it.
        AppHost.idle();
        return host.next();
    }

    private static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the simulated position to the listeners registered with the
        // LocationManager.
        AppHost.idle();
    }

    /**
     * Returns the first marker's position; an empty marker list throws IndexOutOfBoundsException.
     */
    private static LatLng marker(Activity park) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) park.getFragmentManager().findFragmentById(R.id.parkVehicleMap)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        AppHost.idle();
        return map[0].getMarkers().get(0).getPosition();
    }

    @Test
    public void keepsWhereTheCarIsParkedAndLeadsBackToIt() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Parker", "9811100012");
        // The stored record is per user, so the signed-up user's id is kept for the lookups below.
        int user = MyCarApplication.getUser_2().getUserId();
        Activity park = drawer(host, home, "PARK YOUR VEHICLE");

        // no position yet: nothing is kept
        park.findViewById(R.id.parkVehicleButton).performClick();
        assertEquals(park.getString(R.string.location_fetch_msg_toast), ShadowToast.getTextOfLatestToast());
        // Without a position, tapping park stores nothing for the user.
        assertNull(ParkYourVehiclePojo.getVehicleData(user));

        moveTo(12.9716, 77.5946);
        park.findViewById(R.id.parkVehicleButton).performClick();
        ParkYourVehiclePojo kept = ParkYourVehiclePojo.getVehicleData(user);
        // Stored coordinates must equal the simulated ones to within 1e-9.
        assertEquals(12.9716, kept.getVehicleLatitude(), 1e-9);
        assertEquals(77.5946, kept.getVehicleLongitude(), 1e-9);
        // Closing the park screen makes the next drawer tap build a fresh screen that reloads the
        // stored spot.
        park.onBackPressed();

        // later, elsewhere: the screen shows the kept place and the way to it from here
        moveTo(12.98, 77.6);
        Activity again = drawer(host, home, "PARK YOUR VEHICLE");
        // A stored spot turns the park button into "Unpark".
        assertEquals("Unpark", ((Button) again.findViewById(R.id.parkVehicleButton)).getText().toString());
        // The marker sits on the stored spot, not on the current position.
        assertEquals(12.9716, marker(again).latitude, 1e-9);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName maps = new ComponentName("maps.app", "maps.app.Maps");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // Registers an activity answering ACTION_VIEW on http, so the maps intent has a handler to
        // resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        again.findViewById(R.id.parkVehicleDirections).performClick();
        // saddr is the current position (12.98, 77.6) and daddr the stored spot; the doubles print
        // in their shortest form, so 77.6 not 77.60.
        assertEquals("http://maps.google.com/maps?saddr=12.98,77.6&daddr=12.9716,77.5946",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Unparking deletes the user's record and finishes the screen.
        again.findViewById(R.id.parkVehicleButton).performClick();
        assertNull(ParkYourVehiclePojo.getVehicleData(user));
        assertTrue(again.isFinishing());
    }
}

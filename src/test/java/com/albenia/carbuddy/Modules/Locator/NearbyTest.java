/*
 * Walks the nearby-outlets flow under Robolectric. It signs a user up to the home screen and taps
 * the drawer's nearby entry twice, once before and once after a simulated GPS position. It then
 * goes through the service-centre list, one outlet's map, and the dealer list with its all-markers
 * map. Each screen is reached through AppHost.next, so every read of a screen follows the click
 * that starts it. The helpers names, text and map read adapter items, TextView text and the
 * GoogleMap held by a map fragment.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand's dealers and service centres in Delhi from the server, nearest first, on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyTest {

    @Test
    public void nearbyOutletsNearestFirstAndOnTheMap() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Meera Iyer", "9811600151");
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.nav_drawer);

        // no position known yet: the app says so and opens nothing
        menu.performItemClick(null, 5, 5);
        // With no known position the drawer tap only shows the location toast; host.next returning
        // null shows that no screen was started.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.location_fetch_msg_toast)));
        assertNull(host.next());

        // standing in Rohini: its workshop is the nearest, though the server lists Okhla first
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.7041);
        here.setLongitude(77.1025);
        here.setTime(System.currentTimeMillis());
        // The position goes to the shadow of the application's LocationManager, which the app's
        // location requests read; the time stamp is the current clock.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        menu.performItemClick(null, 5, 5);
        Activity nearby = host.next();
        // The outlets load in the background, so taps wait until the progress bar is GONE; tapping
        // earlier would open a list with nothing in it.
        AppHost.until(() -> nearby.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        AppHost.snap(nearby, "nearby-home");

        nearby.findViewById(R.id.locatorServiceCenters).performClick();
        Activity list = host.next();
        // The order here is by distance from the simulated position, not the server's order; names
        // reads every adapter item, including any row not on screen.
        assertEquals(List.of("Northwind Service Rohini", "Northwind Service Okhla"), names((ListView) list.findViewById(R.id.locatorList)));
        AppHost.snap(list, "nearby-service-centres");

        ListView rows = (ListView) list.findViewById(R.id.locatorList);
        // Position 1 is the second row, the farther Okhla workshop, so the map screen must show
        // that outlet rather than the first row.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity map = host.next();
        assertEquals("Northwind Service Okhla", text(map, R.id.navigation_place_name));
        assertEquals("B-21 Okhla Industrial Area Phase II, Delhi", text(map, R.id.navigation_address));
        // The exact string the screen builds, including the "KM's" suffix and its trailing space.
        assertEquals("25.0 KM's ", text(map, R.id.navigation_distance));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btnBookService).getVisibility());
        // Only the chosen outlet is marked.
        assertEquals(1, map(map, R.id.map_navigation_fr).getMarkers().size());

        // The nearby screen is still alive behind the map, so its dealers button can be tapped
        // directly.
        nearby.findViewById(R.id.locatorDealers).performClick();
        Activity dealers = host.next();
        assertEquals(List.of("Northwind Motors Connaught Place", "Northwind Motors Saket"), names((ListView) dealers.findViewById(R.id.locatorList)));
        dealers.findViewById(R.id.locatorViewAllButton).performClick();
        Activity all = host.next();
        GoogleMap allMap = map(all, R.id.locatorAllMarkerMap);
        // One marker per listed dealer; the corner check below uses a tolerance of one degree of
        // latitude.
        assertEquals(2, allMap.getMarkers().size());
        // framed on both once the map has its size: its corner lies near Delhi
        assertEquals(28.6, allMap.getProjection().fromScreenLocation(new Point(0, 0)).latitude, 1);
    }

    /**
     * Reads every adapter item and casts each to ServiceCenterModel; an item of another type would
     * throw ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ServiceCenterModel) list.getAdapter().getItem(i)).getOutletName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getMapAsync delivers the map through a callback, so a one-element array carries it out of
     * the anonymous class.
     */
    private static GoogleMap map(Activity activity, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Running pending tasks lets onMapReady fire before the return; if it has not fired, null
        // is returned.
        AppHost.idle();
        return map[0];
    }
}

package com.albenia.carbuddy.Modules.DriveScore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip recorded by DriveScoreService from the positions the phone reports, posted for its score
 * and kept with its events, then listed from the home's menu and shown in DriveDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveScoreTest {

    private static final long START = 1765500000000L;

    /** A fix seconds into the trip, going speed m/s on bearing degrees. */
    private static void fix(ShadowLocationManager gps, double lat, double lng, float speed, float bearing, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setTime(START + seconds * 1000L);
        gps.simulateLocation(location);
        AppHost.idle();
    }

    @Test
    public void aTripIsRecordedScoredListedAndShown() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        fix(gps, 12.9716, 77.5946, 0, 0, 0);
        Activity home = host.signUpToHome("Kiran", "9811100021");
        // the home starts the recorder once
        assertTrue(TLPreference.getDriveScoreServiceRunning(app));
        host.runServices();
        assertEquals("StartLocation Update Method Call", ShadowToast.getTextOfLatestToast());

        int trips = AppHost.backend.records("trips").size();
        fix(gps, 12.9720, 77.5946, 10, 0, 1);      // 36 km/h: recorded
        fix(gps, 12.9730, 77.5946, 25, 0, 6);      // hard acceleration, over the speed limit
        fix(gps, 12.9735, 77.5950, 22, 90, 8);     // a fast turn
        fix(gps, 12.9735, 77.5960, 10, 90, 10);    // hard braking
        fix(gps, 12.9735, 77.5962, 6.9f, 90, 12);  // 24 km/h: not recorded
        fix(gps, 12.9735, 77.5965, 1, 90, 30);     // 3 km/h: the slow spell starts
        fix(gps, 12.9735, 77.5966, 4, 90, 200);    // 14 km/h: the slow spell starts over
        fix(gps, 12.9735, 77.5967, 1, 90, 220);
        fix(gps, 12.9735, 77.5967, 0, 90, 400);    // slow for 3 minutes only: still on the trip
        assertEquals(trips, AppHost.backend.records("trips").size());
        fix(gps, 12.9735, 77.5967, 0, 90, 530);    // slow for 5 minutes: the trip ends and is sent
        AppHost.until(() -> Drive.getAllDrives().size() == 1);

        List<Map<String, Object>> sent = AppHost.backend.records("trips");
        assertEquals(trips + 1, sent.size());
        assertEquals(4, sent.get(trips).get("points"));
        Drive drive = Drive.getAllDrives().get(0);
        assertEquals(80, (int) drive.getDriveScore());
        // miles along the four recorded points, leg by leg
        assertEquals(0.180, drive.getDriveDistance(), 0.002);
        assertEquals(1, drive.getHardBrakingPoints().size());
        assertEquals(1, drive.getHardAccelerationPoints().size());
        assertEquals(1, drive.getSpeedingPoints().size());
        assertEquals(1, drive.getCorneringPoints().size());
        assertEquals("Trip saved", ShadowToast.getTextOfLatestToast());
        // a day later, the drive keeps its own date
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        drive.setDriveDate(day.getTime());
        drive.save();

        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Drive score", menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Activity list = host.next();
        ListView drives = (ListView) list.findViewById(R.id.listViewDrives);
        assertEquals(1, drives.getAdapter().getCount());
        assertTrue(drives.getAdapter().getItem(0).toString().endsWith(" 80"));
        shadowOf(drives).performItemClick(0);

        Activity detail = host.next();
        AppHost.snap(detail, "drive-detail");
        assertEquals("80", ((TextView) detail.findViewById(R.id.textViewDrivingScore)).getText().toString());
        assertEquals(new SimpleDateFormat("E, dd MMM").format(day.getTime()),
                ((TextView) detail.findViewById(R.id.textViewDriveDate)).getText().toString());
        assertEquals(100, ((DonutProgress) detail.findViewById(R.id.driveScoreDonutProgress)).getMax());
        assertEquals("01", ((TextView) detail.findViewById(R.id.textViewHardBrakingCount)).getText().toString());
        // the route's two ends and the four events are marked; the road-snapping call fails here
        // (no maps key), which leaves the route as recorded
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((AppCompatActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentGoogleMap)).getMapAsync(googleMap -> map[0] = googleMap);
        AppHost.idle();
        assertEquals(6, map[0].getMarkers().size());

        // the recorder stopped itself after the trip; the app's next start records the next one
        assertFalse(TLPreference.getDriveScoreServiceRunning(app));
        host.launch();
        AppHost.wait(3000);
        assertTrue(host.next() instanceof TLHomeWizardActivity);
        host.runServices();
        fix(gps, 12.9800, 77.6000, 10, 0, 600);
        fix(gps, 12.9810, 77.6000, 0, 0, 620);
        fix(gps, 12.9810, 77.6000, 0, 0, 930);
        AppHost.until(() -> Drive.getAllDrives().size() == 2);
    }
}

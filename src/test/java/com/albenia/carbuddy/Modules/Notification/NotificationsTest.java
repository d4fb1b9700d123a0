/*
 * Pushes go through PushManager.receivePush exactly as the push service would hand them over, and
 * the tests check what the app's listener then does. push builds a content push whose image and
 * detail page both point at the fake backend. The listener fetches each row's page asynchronously,
 * which is why deliver and the later checks poll until the detail text is present. The first test
 * takes two pushes through the home menu, the tabbed list and both ways of opening a detail; the
 * second covers the listener's branches that update records instead of listing them.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Activities.BreakdownActivity;
import com.albenia.carbuddy.R;
import com.moengage.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content pushes handed to the app's listener as the push service would: stored, shown, counted
 * unread, listed by category in NotificationActivity and opened in NotificationDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    private static Bundle push(String category, String title, String page) {
        // The page name picks both paths, so page "monsoon" gives baseUrl + "images/monsoon.png"
        // and baseUrl + "notification/page/monsoon". The title goes into both gcm_title and
        // notificationTitle.
        Bundle push = new Bundle();
        push.putString("gcm_activityName", NotificationActivity.class.getName());
        push.putString("gcm_title", title);
        push.putString("notificationImageURL", AppHost.backend.baseUrl() + "images/" + page + ".png");
        push.putString("notificationCategory", category);
        push.putString("notificationTitle", title);
        push.putString("notificationDetailURL", AppHost.backend.baseUrl() + "notification/page/" + page);
        push.putString("notificationType", "1");
        return push;
    }

    /** Delivers the push and waits for the detail page the listener fetches for its row. */
    private static Notification deliver(Bundle push) {
        // The result is the shown notification, or null when the listener declines the push, as
        // the null checks below rely on.
        Notification shown = PushManager.getInstance().receivePush(RuntimeEnvironment.getApplication(), push);
        final String title = push.getString("notificationTitle");
        // Rows are matched by title, so the wait ends once any row with this title has its detail
        // text.
        AppHost.until(() -> {
            for (NotificationModel row : NotificationModel.getAllNotification()) {
                if (title.equals(row.getNotificationTitle()) && row.getNotificationDetailText() != null) {
                    return true;
                }
            }
            return false;
        });
        return shown;
    }

    private static String page(Activity detail) {
        WebView web = (WebView) detail.findViewById(R.id.webViewNotificationDetail);
        // This returns null until the WebView has been given data through loadDataWithBaseURL;
        // otherwise it returns the HTML string that was loaded.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pushesAreStoredListedAndOpened() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // before sign-up no car is stored, so a push is neither shown nor kept
        assertNull(PushManager.getInstance().receivePush(app, push("2", "Cruise control", "features")));
        // A push that is declined is not stored either.
        assertEquals(0, NotificationModel.getAllNotification().size());

        Activity home = host.signUpToHome("Meera", "9811100020");
        // the second push comes a moment later, before the first one's page is fetched
        Notification features = PushManager.getInstance().receivePush(app, push("2", "Cruise control", "features"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        Notification monsoon = deliver(push("1", "Monsoon care", "monsoon"));
        // each row gets its own push's page
        AppHost.until(() -> NotificationModel.getAllNotification().stream().allMatch(row -> row.getNotificationDetailText() != null));
        for (NotificationModel row : NotificationModel.getAllNotification()) {
            // Each row must hold its own page, so a page stored in the wrong row fails here.
            String expected = "Monsoon care".equals(row.getNotificationTitle()) ? "wiper blades" : "Hold the speed steady";
            assertTrue(row.getNotificationTitle(), row.getNotificationDetailText().contains(expected));
        }
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertEquals("Monsoon care", shadowOf(monsoon).getContentTitle().toString());

        // back on the home, its menu shows the unread count and opens the list, which clears it
        assertEquals(home, host.resumeTop());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // The menu's second item carries the unread count in its title, here both pushes.
        assertEquals("Notifications (2)", menu.getItem(1).getTitle().toString());
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        Activity list = host.next();
        assertEquals(0, TLPreference.getNotificationCount(app));

        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs_notification);
        assertEquals(3, tabs.getTabCount());
        // Category "2" is listed under the third tab, CAR FEATURES; category "1" opens as
        // MAINTENANCE.
        assertEquals("CAR FEATURES", tabs.getTabAt(2).getText().toString());
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager_notification);
        // The first page of the pager lists every row, whatever its category.
        ListView all = (ListView) ((NotificationViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listViewNotifications);
        assertEquals(2, all.getAdapter().getCount());
        AppHost.snap(list, "notifications");
        // The list order is not fixed, so the Monsoon care row's index is worked out from its
        // title.
        int maintenance = "Monsoon care".equals(((NotificationModel) all.getAdapter().getItem(0)).getNotificationTitle()) ? 0 : 1;
        shadowOf(all).performItemClick(maintenance);
        Activity opened = host.next();
        assertEquals("MAINTENANCE", ((TextView) opened.findViewById(R.id.toolbar_title)).getText().toString());
        // the page kept with the row is shown as it is
        assertTrue(page(opened).contains("wiper blades"));

        // tapping the older notification opens the list with that push's detail on top
        host.start(shadowOf(features.contentIntent).getSavedIntent());
        final Activity detail = host.next();
        assertEquals("CAR FEATURES", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // The detail page is loaded asynchronously, so the test polls before reading it.
        AppHost.until(() -> page(detail) != null);
        assertTrue(page(detail).contains("Hold the speed steady"));
    }

    /**
     * The listener's other branches: pushes held back while a car is being edited, a push that
     * only updates a car's registration, a breakdown quote kept apart from the list.
     */
    @Test
    public void otherPushesAreHeldBackOrUpdateRecords() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        host.signUpToHome("Neha", "9811100023");
        Car car = MyCarApplication.getCar();

        // While isFromEdit is true in the default preferences, the push is declined. commit writes
        // synchronously, so the flag is cleared before the next push arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFromEdit", true).commit();
        assertNull(PushManager.getInstance().receivePush(app, push("2", "Cruise control", "features")));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFromEdit", false).commit();

        Bundle registration = new Bundle();
        registration.putString("gcm_activityName", ManageCarActivity.class.getName());
        // The car id travels as a string, and the listener updates the stored car's registration
        // number from it.
        registration.putString("carId", String.valueOf(car.getCarId()));
        registration.putString("registrationNo", "KA01AB1234");
        PushManager.getInstance().receivePush(app, registration);
        assertEquals("KA01AB1234", Car.getCarByCarId(car.getCarId()).get(0).getCarRegistrationNumber());

        Bundle breakdown = new Bundle();
        breakdown.putString("gcm_activityName", BreakdownActivity.class.getName());
        // The alert text becomes the breakdown row's detail text, and the listener sets the
        // isScrollInBreakdown flag.
        breakdown.putString("gcm_alert", "Tow and repair quote: Rs 1,800");
        breakdown.putString("gcm_webUrl", "Northwind Motors Connaught Place");
        PushManager.getInstance().receivePush(app, breakdown);
        assertEquals(1, NotificationModel.findAllBreakdownNotification().size());
        assertEquals("Tow and repair quote: Rs 1,800", NotificationModel.findAllBreakdownNotification().get(0).getNotificationDetailText());
        assertTrue(PreferenceUtils.getInstance(app).getBoolean("isScrollInBreakdown"));

        // none of them is listed or counted unread
        assertEquals(0, NotificationModel.getAllNotification().size());
        assertEquals(0, TLPreference.getNotificationCount(app));

        // a workshop update about a booking this phone does not hold is still shown
        Bundle unknown = new Bundle();
        unknown.putString("gcm_activityName", ServiceAppointmentActivity.class.getName());
        unknown.putString("gcm_title", "Car checked in");
        unknown.putString("service_status", "CarCheckedIn");
        unknown.putString("service_id", "999");
        // A non-null result means a notification was still built, even though no booking with this
        // id is held.
        assertNotNull(PushManager.getInstance().receivePush(app, unknown));
    }
}

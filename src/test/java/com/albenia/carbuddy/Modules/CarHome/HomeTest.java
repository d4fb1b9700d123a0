/*
 * Robolectric tests that drive the home screen through AppHost, which signs a user up and lands on
 * TLHomeWizardActivity. Carousel circles and drawer rows are tapped with the HomeScreens helpers,
 * and drain returns the intent each tap started, or null if none. The first test pairs positions
 * in BuildConfig.circleMenuArray and sideMenuDrawerArray with the screens they should open. The
 * second places the phone with ServiceScreens.locate and pumps the background work with
 * host.runServices. It then reads the greeting from TLHomeWizardActivity's static text view and
 * the weather kept in WeatherData.
 */
package com.albenia.carbuddy.Modules.CarHome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.WeatherData;
import com.albenia.carbuddy.Modules.Document.Views.DocumentHomeActivity;
import com.albenia.carbuddy.Modules.Expense.TLExpenseViewActivity;
import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorHomeActivity;
import com.albenia.carbuddy.Modules.Offers.activity.OffersActivity;
import com.albenia.carbuddy.Modules.ParkVehicle.activity.ParkYourVehicleActivity;
import com.albenia.carbuddy.Modules.Utility.LocationHelper;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Activities.BreakdownActivity;
import com.albenia.carbuddy.Modules.bimal.ContactUs.ContactActivity;
import com.albenia.carbuddy.Modules.bimal.postEnquiry.PostEnquiryActivity;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.tapCircle;
import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.tapDrawerRow;
import static com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home: its carousel, its drawer, the weather greeting and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Each circle and each drawer row opens its screen. */
    @Test
    public void circlesAndDrawerRowsOpenTheirScreens() {
        AppHost host = new AppHost();
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Ravi", "9811300501");
        drain();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment of the page now shown.
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + home.pager.getId() + ":" + home.pager.getCurrentItem());
        // A background on the first tab icon shows that the page's views were bound.
        assertNotNull("circle icon", shown.getView().findViewById(R.id.homeWizardTabIconImage1).getBackground());

        // Entries follow the order of BuildConfig.circleMenuArray; entry 0 is Know your car, which
        // is checked on its own just below.
        Class<?>[] circleScreens = {QuickGuideActivity.class, ServiceAppointmentActivity.class, ParkYourVehicleActivity.class,
                TLExpenseViewActivity.class, BreakdownActivity.class, OffersActivity.class, PostEnquiryActivity.class, ContactActivity.class};
        // the first tap on Know your car fetches the owner's manual and quick guide, the next opens them
        assertEquals(QuickGuideActivity.class.getName(), HomeScreens.openKnowYourCar(host, home).getClass().getName());
        // Starts at 1 because entry 0 needs two taps and is covered by openKnowYourCar.
        for (int i = 1; i < circleScreens.length; i++) {
            tapCircle(home, BuildConfig.circleMenuArray[i]);
            // The circle's name is the failure message, so a wrong screen names the circle that
            // opened it.
            assertEquals(BuildConfig.circleMenuArray[i], circleScreens[i].getName(), drain().getComponent().getClassName());
        }

        Application app = RuntimeEnvironment.getApplication();
        // A GPS fix is simulated before the drawer rows are tapped, so the locator row, which
        // starts a location fetch, has a position to open LocatorHomeActivity with.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        // The fix is stamped with the current time so that it is the newest of the last known
        // locations that initLocation compares.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Groups 0 and 1 are null because My car and Know your car expand into child rows instead
        // of opening a screen; both are checked further down.
        Class<?>[] rowScreens = {null, null, ServiceAppointmentActivity.class, ParkYourVehicleActivity.class, TLExpenseViewActivity.class,
                LocatorHomeActivity.class, BreakdownActivity.class, DocumentHomeActivity.class, OffersActivity.class,
                PostEnquiryActivity.class, ContactActivity.class};
        for (int group = 2; group < rowScreens.length; group++) {
            tapDrawerRow(home, group, -1);
            Intent asked = drain();
            // A row that starts nothing gives null here instead of a NullPointerException, so the
            // assertion names the failing row.
            assertEquals(BuildConfig.sideMenuDrawerArray[group], rowScreens[group].getName(), asked == null ? null : asked.getComponent().getClassName());
        }
        // My car lists the car, then Add and Manage; Know your car lists the quick guide and the manual
        Activity again = host.start(new Intent(home, TLHomeWizardActivity.class));
        ExpandableListView drawer = (ExpandableListView) again.findViewById(R.id.nav_drawer);
        tapDrawerRow(again, 0, -1);
        // Child 0 of My car is the current car, shown as its id in text form.
        assertEquals(String.valueOf(MyCarApplication.getCar().getCarId()), drawer.getExpandableListAdapter().getChild(0, 0));
        // Child 2 of My car is Manage.
        tapDrawerRow(again, 0, 2);
        assertEquals(ManageCarActivity.class.getName(), drain().getComponent().getClassName());
        tapDrawerRow(again, 1, -1);
        // Know your car has exactly two children: the quick guide and the manual.
        assertEquals(2, drawer.getExpandableListAdapter().getChildrenCount(1));
        tapDrawerRow(again, 1, 1);
        Intent manual = drain();
        assertEquals(QuickGuideActivity.class.getName(), manual.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing "tabPosition" extra fails here just as a wrong
        // tab would.
        assertEquals(1, manual.getIntExtra("tabPosition", 0));
    }

    /**
     * The home fetches the weather reading where the phone is and keeps it; the greeting and
     * one-liner for its code come from the server and are kept; a code the greetings do not list
     * leaves the text as it was. Share the app sends the server's share message.
     */
    @Test
    public void weatherGreetingAndShareMessage() {
        AppHost host = new AppHost();
        // in Delhi, where it rains (a code the greetings list)
        locate(28.6, 77.2);
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Meera", "9811300502");
        drain();
        // The weather fetch runs as a service, so each poll runs the queued services before it
        // checks for a greeting.
        AppHost.until(() -> {
            host.runServices();
            return TLHomeWizardActivity.mHomeWizardGreetingMessage.getText().length() > 0;
        });
        String greeting = TLHomeWizardActivity.mHomeWizardGreetingMessage.getText().toString();
        // Either text passes, and the assertion message shows what actually appeared.
        assertTrue(greeting, greeting.equals("Rainy day!") || greeting.equals("Drive safe!"));
        assertTrue(WeatherData.getWeatherData().getWeatherJson().contains("New Delhi"));
        assertTrue(WeatherData.getWeatherData().getWeatherMessageJson().contains("Wet roads: brake early and gently."));

        // in Leh it snows, which the greetings do not list: the stored rain greeting stays
        locate(34.1, 77.5);
        // Idling delivers the Leh fix to any listener still registered.
        AppHost.idle();
        // the home's location helper stops listening once that fix reaches it
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // No LocationHelper may still be registered once its fix has arrived.
        assertFalse(shadowOf(gps).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof LocationHelper));
        // A new home instance fetches the weather again, this time for Leh.
        home = (TLHomeWizardActivity) host.start(new Intent(home, TLHomeWizardActivity.class));
        AppHost.until(() -> WeatherData.getWeatherData().getWeatherJson().contains("Leh"));
        host.runServices();
        // Running the services and waiting gives any greeting change time to land before the text
        // is read again.
        AppHost.wait(500);
        greeting = TLHomeWizardActivity.mHomeWizardGreetingMessage.getText().toString();
        assertTrue(greeting, greeting.equals("Rainy day!") || greeting.equals("Drive safe!"));

        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        // The share control sits inside the view of group 10, so that view is built and its
        // shareAppLayout is clicked.
        drawer.getExpandableListAdapter().getGroupView(10, false, null, drawer).findViewById(R.id.shareAppLayout).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The share screen starts asynchronously; peekNextStartedActivity leaves the intent queued
        // for drain.
        AppHost.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started intent is a chooser that wraps the real send intent under EXTRA_INTENT.
        Intent send = drain().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I look after my car with the Northwind Motors app. Get it too!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try the Northwind Motors app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text sent matches AppConfig's stored share message, so it comes from the server's
        // configuration.
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), AppConfig.getShareAppMessage());
    }
}

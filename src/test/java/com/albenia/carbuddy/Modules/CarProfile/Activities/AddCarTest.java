/*
 * Robolectric tests for adding a car, run through AppHost: sign-up leads to the brand list, and
 * host.pickCar steps through brand, model and variant to the year screen. Month and year are set
 * by dragging the HorizontalPickers with the touch events built in swipe. The tests then check the
 * Car row saved locally, the default car id in AppConfig, the car's documents and the record
 * posted to AppHost.backend. A second test covers name entry leading to the brand list.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Utility.HorizontalPicker;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Add a car: brand, model, variant, month and year, saved as the current car and posted. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Test
    public void addACarWithTheMonthAndYearPickedThenItsVariantIsNoLongerOffered() {
        AppHost host = new AppHost();
        Activity brands = host.signUp("Nisha Rao", "9876530001");
        ListView brandList = (ListView) brands.findViewById(R.id.postEnquiryCarList);
        // Two brands come back, so the brand list is shown instead of going straight to a brand's
        // models.
        assertEquals(2, brandList.getAdapter().getCount());
        Activity year = host.pickCar(brands, "Isuzu", "Isuzu D-Max", "S-Cab");

        HorizontalPicker months = (HorizontalPicker) year.findViewById(R.id.months);
        HorizontalPicker years = (HorizontalPicker) year.findViewById(R.id.years);
        Calendar now = Calendar.getInstance();
        // The month picker starts on the current month, counted from 0 as Calendar.MONTH is.
        assertEquals(now.get(Calendar.MONTH), months.getSelectedItem());
        // Index 20 is this year; earlier years lie at lower indexes, and the swipes below rely on
        // that.
        assertEquals(20, years.getSelectedItem());
        // no date after this month: back on this year, a later month falls back to this month
        swipe(years, -1);
        // Swiping by the difference lands on index 11, December.
        swipe(months, 11 - months.getSelectedItem());
        assertEquals(11, months.getSelectedItem());
        swipe(years, 1);
        // Back on this year, a month after the current one is moved back to the current one.
        assertEquals(now.get(Calendar.MONTH), months.getSelectedItem());
        swipe(years, -2);
        // The net year change is -1 + 1 - 2 = -2, and month index 2 is March, which is saved as
        // month 3.
        swipe(months, 2 - months.getSelectedItem());

        // the server no longer knows the user: its refusal ends the wait, and Next can be tapped again
        Map<String, Map<String, Object>> users = ReflectionHelpers.callInstanceMethod(AppHost.backend, "table",
                ClassParameter.from(String.class, "users"));
        String userKey = String.valueOf(MyCarApplication.getUser_2().getUserId());
        Map<String, Object> user = users.remove(userKey);
        View next = year.findViewById(R.id.getStartedSelectModelYearButton);
        next.performClick();
        AppHost.until(() -> year.getString(R.string.toast_unable_to_add_car_details).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must close the progress dialog and leave Next clickable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(next.isClickable());
        users.put(userKey, user);
        // With the user restored, the same tap succeeds.
        next.performClick();
        Activity home = host.awaitNext();
        assertTrue(home instanceof TLHomeWizardActivity);

        Car car = Car.getAllCar().get(0);
        assertEquals("Isuzu", car.getBrand());
        assertEquals("D-Max", car.getModel());
        assertEquals("S-Cab", car.getCarVariant());
        // Car id 402 comes up again in the default-car config, the document list and the posted
        // record.
        assertEquals(402, car.getCarId());
        assertEquals(now.get(Calendar.YEAR) - 2, car.getYrOfManufacture());
        assertEquals(3, car.getMonthOfManufacture());
        assertEquals("402", AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID));
        assertEquals(5, Document.getDocumentListForCar(402).size());
        Map<String, Object> posted = null;
        // When several posted cars share the user's cust_id, the last one wins.
        for (Map<String, Object> c : AppHost.backend.records("cars")) {
            if (c.get("cust_id").equals(car.getUserId())) {
                posted = c;
            }
        }
        assertEquals(402, posted.get("car_id"));
        assertEquals(now.get(Calendar.YEAR) - 2, posted.get("yr_of_manufacture"));
        assertEquals(3, posted.get("month_of_manufacture"));

        // a second car from the drawer's MY CAR group: the saved variant is not offered again
        Activity brandsAgain = host.drawerItem(home, 0, 1);
        try {
            // pickCar fails with "S-Cab not offered" when the variant is missing. fail() also
            // throws an AssertionError, but with its own message, so the check in the catch still
            // fails.
            host.pickCar(brandsAgain, "Isuzu", "Isuzu D-Max", "S-Cab");
            fail("S-Cab offered twice");
        } catch (AssertionError e) {
            assertEquals("S-Cab not offered", e.getMessage());
        }
    }

    @Test
    public void nameEntryLoadsTheBrandsWhenNoneAreHeld() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Nisha Rao", "9876530002");
        // a user saved without a name: the notifications menu item asks for it first
        MyCarApplication.getUser_2().setName(null);
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        // The first screen started is passed over; the second is the name entry.
        host.next();
        Activity name = host.next();
        assertTrue(name instanceof GetNameActivity);
        ((EditText) name.findViewById(R.id.getStartedEditTextName)).setText("Nisha Rao");
        name.findViewById(R.id.getNameNextButton).performClick();
        // Brands load asynchronously, so the test waits for Car_Select_Activity.
        Activity brands = host.awaitNext();
        assertTrue(brands instanceof Car_Select_Activity);
        assertEquals("Nisha Rao", MyCarApplication.getUser_2().getName());
    }

    /** Drags the picker by that many values (positive: towards later ones) and lets go. */
    private static void swipe(HorizontalPicker picker, int values) {
        // A fifth of the picker's width is taken as one value. For example, on 500 px, values = 2
        // drags 200 px to the left; a negative count drags to the right.
        float itemWidth = picker.getWidth() / 5f;
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - values * itemWidth, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - values * itemWidth, y, 0));
        // Idling lets the picker settle on its new value.
        AppHost.idle();
    }
}

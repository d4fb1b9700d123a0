package com.albenia.carbuddy.Modules.bimal.BookService;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.HomeScreens;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceDetailFragment;
import com.albenia.carbuddy.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A person's taps on the booking screens, for the tests of booking, paying and rating. */
public class ServiceScreens {

    /** The phone's position fix (the booking form finds the service centres once it has one). */
    public static void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Sets the time so the fix carries the current time rather than 0.
        here.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Taps the home's Book service circle; returns the booking screen (ServiceAppointmentActivity). */
    public static Activity openBooking(AppHost host, TLHomeWizardActivity home) {
        HomeScreens.drain();
        HomeScreens.tapCircle(home, "BOOK SERVICE");
        return host.next();
    }

    public static Fragment shown(Activity booking) {
        return ((FragmentActivity) booking).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The showing dialog, latest first, that holds a view of the id. */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the latest dialog back. Dismissed dialogs are still in the list and are
        // skipped; returns null when none is showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Picks the row of the car dialog (the booking form's or the services log's). */
    public static void pickCar(int row) {
        // Throws a NullPointerException when no car dialog is showing.
        ListView cars = (ListView) dialogWith(R.id.car_ListView).findViewById(R.id.car_ListView);
        cars.performItemClick(row(cars, row), row, row);
        AppHost.idle();
    }

    /** Waits until the form shows the service types and the service centres. */
    public static void awaitForm(final Activity booking) {
        // Waits for both adapters; the grid must also hold at least one tile.
        AppHost.until(() -> ((ViewPager) booking.findViewById(R.id.viewPagerServiceCenters)).getAdapter() != null
                && ((GridView) booking.findViewById(R.id.gridView)).getAdapter() != null
                && ((GridView) booking.findViewById(R.id.gridView)).getAdapter().getCount() > 0);
    }

    public static void tapService(Activity booking, String name) {
        GridView grid = (GridView) booking.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A fresh tile view is made for each position to read its label, and that tile is what
            // the click passes.
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.textViewLabel)).getText().toString().equals(name)) {
                grid.performItemClick(tile, i, i);
                AppHost.idle();
                return;
            }
        }
        // Fails when the form does not offer the service.
        throw new AssertionError(name + " not offered");
    }

    /** Picks the day so many days ahead in the date dialog. */
    public static void pickDate(Activity booking, int daysAhead) {
        booking.findViewById(R.id.relativeLayoutDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Counted from the device clock's today. Calendar carries over months and years, so 3 days
        // from 30 January is 2 February.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Both Calendar and DatePickerDialog count months from 0, so the month passes straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Taps Schedule and waits for the services log. */
    public static void schedule(final Activity booking) {
        booking.findViewById(R.id.btn_schedule).performClick();
        // Waits for the log to show, then idles so its list is filled.
        AppHost.until(() -> shown(booking) instanceof ServiceDetailFragment);
        AppHost.idle();
    }

    /**
     * Books the service, from the form or from the services log (its Book a service button), for
     * the car of the row in the car dialog when one is shown, that many days ahead.
     */
    public static void book(Activity booking, int carRow, String service, int daysAhead) {
        // From the log, a new booking starts with its Book a service button.
        if (shown(booking) instanceof ServiceDetailFragment) {
            booking.findViewById(R.id.btn_add_new_service).performClick();
            AppHost.idle();
        }
        if (dialogWith(R.id.car_ListView) != null) {
            pickCar(carRow);
        }
        awaitForm(booking);
        tapService(booking, service);
        pickDate(booking, daysAhead);
        schedule(booking);
    }

    /** The services log's row of the car's appointment. */
    public static View rowOf(Activity booking, int carId) {
        ListView list = (ListView) booking.findViewById(R.id.list_service_detail);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Returns the first row in list order for the car; a car with several appointments
            // gets its first one.
            if (((ServiceRequestModel) list.getAdapter().getItem(i)).getCarId() == carId) {
                return row(list, i);
            }
        }
        throw new AssertionError("no appointment of car " + carId);
    }

    /** The list's row at the position, the list laid out tall enough to hold it. */
    public static View row(ListView list, int position) {
        // Laid out 4000 tall so rows far down the list are created. If the position lies past the
        // laid-out rows, this returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}

package com.albenia.carbuddy.Modules.ServiceAndMaintenance;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.bimal.BookService.PlaceBookGeocoder;
import com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service and maintenance from the drawer: the car's next service, its service history (its
 * service expenses, each opening its detail), the model's spare parts priced for the phone's pin
 * code and its components. The drawer offers these entries in the consumer build (every app type
 * but the dealer ones; MyCarApplication picks it from app_id); the dealer build's drawer opens
 * booking instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceBookGeocoder.class)
public class ServiceAndMaintenanceTest {

    /**
     * Kept in a field so open() can reach the drawer.
     */
    private Activity home;

    /** Taps the drawer's service entry (opening its group first) and returns the list it opens. */
    private Activity open(AppHost host, int child) {
        // Tapping the group row toggles it. It is tapped only while collapsed, since a tap on an
        // open group would close it.
        if (!((ExpandableListView) home.findViewById(R.id.nav_drawer)).isGroupExpanded(2)) {
            tapDrawerRow(home, 2, -1);
        }
        drain();
        tapDrawerRow(home, 2, child);
        // The screen starts asynchronously, so wait until a start is pending.
        AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return host.next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.serviceComponentList);
        // Whitespace is collapsed so a row's texts compare as one line.
        return AppHost.textOf(list.getAdapter().getView(position, null, list)).replaceAll("\\s+", " ").trim();
    }

    @Test
    public void nextServiceHistorySparePartsAndComponents() {
        AppHost host = new AppHost();
        // The consumer app type. Its drawer offers the service entries, while the dealer build
        // opens booking instead.
        TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY;
        // This position is the one the geocoder shadow turns into the pin code, 400053, that
        // prices the parts.
        ServiceScreens.locate(19.1364, 72.8296);
        home = host.signUpToHome("Kiran", "9811400903");
        drain();
        tapDrawerRow(home, 2, -1);
        tapDrawerRow(home, 2, 1);
        // With no service expenses yet, the history entry shows a toast and opens no screen.
        assertEquals("Service history is not available", ShadowToast.getTextOfLatestToast());

        // two service expenses
        tapDrawerRow(home, 3, -1);
        Activity expenses = host.next();
        // Each entry gives cost, odometer and note, in the order of the fields below.
        for (String[] expense : new String[][]{{"3500", "12000", "First paid service"}, {"0", "5000", "Free check-up"}}) {
            drain();
            expenses.findViewById(R.id.addNewExpenseButton).performClick();
            final Activity add = host.next();
            ListView types = (ListView) add.findViewById(R.id.expenseTypeList);
            // Expense type 0 is filed as a service, so these entries appear in the service
            // history.
            types.getAdapter().getView(0, null, types).performClick();
            AppHost.wait(300);
            int[] fields = {R.id.editTextExpenseCost, R.id.EditTextExpenseOdometer, R.id.editTextExpenseNote};
            for (int f = 0; f < fields.length; f++) {
                add.findViewById(fields[f]).requestFocus();
                ((EditText) add.findViewById(fields[f])).setText(expense[f]);
            }
            add.findViewById(R.id.linearLayoutAddExpenseSave).performClick();
            // Saving finishes the screen asynchronously.
            AppHost.until(add::isFinishing);
        }

        Activity next = open(host, 0);
        assertEquals("Next Service", text(next, R.id.toolbar_title));
        assertTrue(text(next, R.id.textViewServiceDateDesc), text(next, R.id.textViewServiceDateDesc).endsWith("or 1,000 km"));
        assertEquals("₹ FREE Inspection", row(next, 0));

        // the history, newest first, totals the costs; a row opens its detail
        Activity history = open(host, 1);
        // The total is 3500 + 0 = 3,500.
        assertEquals("3,500", text(history, R.id.textViewServiceCost));
        assertEquals(2, ((ListView) history.findViewById(R.id.serviceComponentList)).getCount());
        // Newest first: row 0 is the free check-up added second, and row 1 is the first paid
        // service.
        assertTrue(row(history, 0), row(history, 0).endsWith("Free check-up"));
        ListView rows = (ListView) history.findViewById(R.id.serviceComponentList);
        rows.getAdapter().getView(1, null, rows).performClick();
        Activity detail = host.next();
        assertEquals("1st Service", text(detail, R.id.toolbar_title));
        assertEquals("3500", text(detail, R.id.textViewServiceCost));
        assertEquals("12000", text(detail, R.id.textViewServiceKMValue));
        assertEquals("First paid service", text(detail, R.id.textViewNoteDesc));

        // parts at the dealer's price with the VAT of the phone's pin code (400053: 13.5%)
        Activity parts = open(host, 2);
        assertEquals(3, ((ListView) parts.findViewById(R.id.serviceComponentList)).getCount());
        assertEquals("₹ 272 Oil filter", row(parts, 0));
        assertEquals("₹ 1645 Brake pads (front)", row(parts, 2));

        // components with a specification
        Activity components = open(host, 3);
        assertEquals(3, ((ListView) components.findViewById(R.id.serviceComponentList)).getCount());
        assertEquals("Engine 1.2 litre, 4 cylinders", row(components, 0));
    }
}

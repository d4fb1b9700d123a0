/*
 * Signs a user up to the home screen, opens the contact screen from the navigation drawer, and
 * checks the outlets it lists and the intents its call and directions links start. The rows are
 * read only once AppHost.until sees the layout filled, since it may still be empty when the screen
 * opens. Robolectric's shadow of the activity records each started intent, and
 * getNextStartedActivity returns them.
 */
package com.albenia.carbuddy.Modules.bimal.ContactUs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dealer's showrooms and workshops in the city, each to call or find on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTest {

    @Test
    public void contactListsShowroomsAndWorkshopsToCallAndFind() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Imran Sheikh", "9811600191");
        ((ExpandableListView) home.findViewById(R.id.nav_drawer)).performItemClick(null, 10, 10);
        Activity contact = host.next();
        final ViewGroup outlets = (ViewGroup) contact.findViewById(R.id.linearLayoutOutlets);
        AppHost.until(() -> outlets.getChildCount() > 0);
        AppHost.snap(contact, "contact");

        String[] expected = {"Showroom: Northwind Motors Connaught Place", "Showroom: Northwind Motors Saket",
                "Workshop: Northwind Service Okhla", "Workshop: Northwind Service Rohini"};
        // Checking the count first makes a short list fail here, rather than with a null row
        // inside the loop.
        assertEquals(expected.length, outlets.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = outlets.getChildAt(i);
            // Each row joins its type and office name with ": ", so the rows must come in exactly
            // the expected order.
            assertEquals(expected[i], text(row, R.id.textViewOutletType) + ": " + text(row, R.id.textViewOfficeName));
        }

        // no contact person's number for the showroom: its own phone is dialled, with the country code
        outlets.getChildAt(1).findViewById(R.id.textViewCall).performClick();
        // getNextStartedActivity removes and returns the oldest intent not yet read, so each
        // click's intent is taken right after that click.
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+9101140000012", call.getDataString());

        outlets.getChildAt(3).findViewById(R.id.textViewGetDirection).performClick();
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The query is the workshop's latitude and longitude, with the comma URL-encoded as %2C.
        assertEquals("geo:0,0?&q=28.7158%2C77.1130", map.getDataString());
    }

    /**
     * Fails with a NullPointerException if the row has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

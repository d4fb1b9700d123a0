/*
 * Opens the offers screen from drawer position 8 and waits until the recycler has bound two offer
 * rows. It checks every field of the first row and the end date of the second. It then taps the
 * second row's call link and checks that a dial intent carries the dealer's number.
 */
package com.albenia.carbuddy.Modules.Offers;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** The dealer's offers from the server, each with what it saves and until when it runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest {

    @Test
    public void exclusiveOffersListedWithTheirEndDates() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Nisha Verma", "9811600171");
        ((ExpandableListView) home.findViewById(R.id.nav_drawer)).performItemClick(null, 8, 8);
        Activity offers = host.next();
        final RecyclerView list = (RecyclerView) offers.findViewById(R.id.recycler_view);
        // The adapter is set only after the server answers; waiting for two child views makes
        // getChildAt(0) and getChildAt(1) safe to read.
        AppHost.until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        AppHost.snap(offers, "offers");

        View beat = list.getChildAt(0);
        assertEquals("CASH DISCOUNT", text(beat, R.id.textView_OffersType));
        assertEquals("Savings on the Beat", text(beat, R.id.txt_title));
        assertEquals("Beat LS,Beat LT", text(beat, R.id.txt_variant_name));
        assertEquals("You save : Rs. 15,000", text(beat, R.id.txt_offer_price));
        // Dates show as abbreviated month, day and year.
        assertEquals("Mar 31, 2030", text(beat, R.id.txt_end_date));
        assertEquals("Dec 31, 2030", text(list.getChildAt(1), R.id.txt_end_date));

        list.getChildAt(1).findViewById(R.id.textViewCall).performClick();
        // The started intent is read from the offers activity's shadow; ACTION_DIAL only fills in
        // the dialer, so no call is placed.
        Intent call = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01140000012", call.getDataString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

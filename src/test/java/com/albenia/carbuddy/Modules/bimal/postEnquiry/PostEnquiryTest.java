/*
 * Runs the post-enquiry screen end to end on Robolectric, from sign-up to the enquiry record the
 * test backend stores. The test opens Contact us first, then the enquiry screen, and picks a car
 * through the brand, model and variant screens. It sends a self enquiry and then a friend enquiry,
 * recreating the activity during each send. Each time it fetches the new activity instance before
 * going on. The helpers find fragment pages, list rows by their text, and form fields.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An enquiry for a friend about a car model and variant, sent to a dealer of the city. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostEnquiryTest {

    @Test
    public void enquiryForAFriendReachesTheChosenDealer() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Vikram Sethi", "9811600181");
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        // Contact us brings the dealers' list the enquiry offers
        menu.performItemClick(null, 10, 10);
        Activity contact = host.next();
        // Waits until the outlet rows exist; the back press then returns to home, so the drawer
        // can be used again.
        AppHost.until(() -> ((ViewGroup) contact.findViewById(R.id.linearLayoutOutlets)).getChildCount() > 0);
        contact.onBackPressed();

        // Position and id are both passed as 9; this item opens the enquiry screen.
        menu.performItemClick(null, 9, 9);
        Activity enquiry = host.next();
        View self = page(enquiry, PostEnquirySelfFragment.class);
        self.findViewById(R.id.postanenquiryMySelfSubmitButton).performClick();
        // With no car chosen, submitting only shows this toast.
        assertEquals("Please select your car", ShadowToast.getTextOfLatestToast());

        pickIsuzuDMaxSCab(host, enquiry, self);

        // sent for myself, and the screen is made again (turned) before the answer comes: the
        // backend answers only once the test lets go of it
        synchronized (AppHost.backend) {
            self.findViewById(R.id.postanenquiryMySelfSubmitButton).performClick();
            enquiry.recreate();
            AppHost.idle();
        }
        // A self enquiry is told apart by its empty friend_phone_no and the signed-up user's
        // number in mobile_no.
        AppHost.until(() -> AppHost.backend.records("enquiries").stream().anyMatch(e -> "".equals(e.get("friend_phone_no"))
                && "9811600181".equals(e.get("mobile_no"))));
        // recreate made a new activity, so the old activity and fragment views are stale and are
        // looked up again.
        enquiry = PostEnquiryActivity.getActivity();
        self = page(enquiry, PostEnquirySelfFragment.class);
        pickIsuzuDMaxSCab(host, enquiry, self);

        ((ViewPager) enquiry.findViewById(R.id.viewpagerPostEnqniry)).setCurrentItem(1, false);
        View friend = page(enquiry, PostEnquiryReferFriendFragment.class);
        // The friend page shows the car chosen through the self page's field.
        assertEquals("Isuzu D-Max S-Cab", ((TextView) friend.findViewById(R.id.postanenquiryReferfriendMOdalEditText)).getText().toString());
        Spinner dealers = (Spinner) friend.findViewById(R.id.PEMspinner);
        // Dealer position 1 is expected to give outlet_id 12 in the record checked below.
        dealers.setSelection(1);
        type(friend, R.id.postanenquiryReferfriendFriendNameEditText, "Rohan Sethi");
        EditText friendMobile = type(friend, R.id.postanenquiryReferfriend_friendMobileEditText, "9811600181");
        type(friend, R.id.postanenquiryReferfriendEmailEditText, "vikram@example.com");
        type(friend, R.id.postanenquiryReferfriendMessageEditText, "Wants a test drive");
        friend.findViewById(R.id.postanenquiryReferfriendSubmitButton).performClick();
        // The friend's number equals the user's own, so the field gets the same-number error
        // instead of the form being sent.
        assertEquals(enquiry.getString(R.string.same_number_message), friendMobile.getError());

        friendMobile.setText("9811600182");
        // Pauses 100 ms before the snapshot is taken.
        AppHost.wait(100);
        AppHost.snap(enquiry, "post-enquiry");
        // sent, and made again before the answer comes: the form keeps its text, the car is picked again
        synchronized (AppHost.backend) {
            friend.findViewById(R.id.postanenquiryReferfriendSubmitButton).performClick();
            enquiry.recreate();
            AppHost.idle();
        }
        enquiry = PostEnquiryActivity.getActivity();
        pickIsuzuDMaxSCab(host, enquiry, page(enquiry, PostEnquirySelfFragment.class));
        friend = page(enquiry, PostEnquiryReferFriendFragment.class);
        // Submitted from the new instance; the screen finishing is the sign that the send is done.
        friend.findViewById(R.id.postanenquiryReferfriendSubmitButton).performClick();
        AppHost.until(enquiry::isFinishing);
        assertEquals("Thank you for your enquiry", ShadowToast.getTextOfLatestToast());
        // get() fails the test if no record has the corrected friend number.
        Map<String, Object> sent = AppHost.backend.records("enquiries").stream()
                .filter(e -> "9811600182".equals(e.get("friend_phone_no"))).findFirst().get();
        assertEquals("Rohan Sethi", sent.get("friend_name"));
        assertEquals("9811600181", sent.get("mobile_no"));
        // 402 is expected to come from choosing the S-Cab variant.
        assertEquals("402", sent.get("variant_id"));
        assertEquals("12", sent.get("outlet_id"));
        assertEquals("Wants a test drive", sent.get("comment"));
    }

    /** Picks the Isuzu D-Max S-Cab from the self page's car field, back on the enquiry screen. */
    private static void pickIsuzuDMaxSCab(AppHost host, Activity enquiry, View self) {
        // Tapping the car field opens the brand list.
        self.findViewById(R.id.postanenquiryMySelfMOdalEditText).performClick();
        Activity brands = host.awaitNext();
        pick(brands, R.id.postEnquiryCarList, "Isuzu");
        Activity models = host.next();
        // The model list gets its adapter only later, so rows are read only after it is set.
        AppHost.until(() -> ((ListView) models.findViewById(R.id.postEnquiryCarList)).getAdapter() != null);
        pick(models, R.id.postEnquiryCarList, "Isuzu D-Max");
        Activity variants = host.next();
        ListView variantList = (ListView) variants.findViewById(R.id.listView);
        AppHost.until(() -> variantList.getAdapter() != null);
        int sCab = indexOf(variantList, "S-Cab");
        // Clicks the row itself, passing its view, position and id.
        variantList.performItemClick(AppHost.getRow(variantList, sCab), sCab, sCab);
        // Choosing a variant must close all three picker screens and leave the enquiry screen
        // resumed on top.
        assertTrue(brands.isFinishing() && models.isFinishing() && variants.isFinishing());
        assertEquals(enquiry, host.resumeTop());
    }

    /**
     * Returns the view of the first fragment of the given class; fails the test if the activity
     * holds none.
     */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void pick(Activity activity, int listId, String name) {
        ListView list = (ListView) activity.findViewById(listId);
        // The click goes to the inner layout of the row, not to the list item.
        AppHost.getRow(list, indexOf(list, name)).findViewById(R.id.postEnquirySelectCarModalLayout).performClick();
    }

    /**
     * Returns the first row whose trimmed text equals the given text exactly; fails the test when
     * no row matches.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.textOf(AppHost.getRow(list, i)).trim().equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /**
     * Returns the field so the caller can check its error afterwards.
     */
    private static EditText type(View page, int id, String text) {
        EditText field = (EditText) page.findViewById(id);
        field.setText(text);
        return field;
    }
}

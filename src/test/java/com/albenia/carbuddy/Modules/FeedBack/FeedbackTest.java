/*
 * Signs up a user and opens feedback from the drawer's last item. Submitting an empty text shows a
 * field error and posts nothing. Submitting real text finishes the screen, shows a thank-you toast
 * with the user's name and posts the text with the customer id.
 */
package com.albenia.carbuddy.Modules.FeedBack;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Feedback from the drawer, posted with the user's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void feedbackFromTheDrawerIsPosted() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Farah Khan", "9811600221");
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        // Scrolls the drawer to its last item before feedbackLayout is tapped.
        menu.setSelection(menu.getCount() - 1);
        AppHost.idle();
        home.findViewById(R.id.feedbackLayout).performClick();
        Activity feedback = host.next();
        EditText text = (EditText) feedback.findViewById(R.id.editTextFeedback);

        feedback.findViewById(R.id.buttonSubmitFeedback).performClick();
        assertNotNull(text.getError());
        assertTrue(sent().isEmpty());

        text.setText("The service reminder came just in time.");
        AppHost.snap(feedback, "feedback");
        feedback.findViewById(R.id.buttonSubmitFeedback).performClick();
        // Waits until the screen finishes, which happens after the post.
        AppHost.until(feedback::isFinishing);
        assertEquals("Thank you for your feedback, Farah Khan", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = sent().get(0);
        assertEquals("The service reminder came just in time.", stored.get("feedback"));
        // The backend stores website_id as the string "1".
        assertEquals("1", stored.get("website_id"));
        assertEquals(customerId(), stored.get("cust_id"));
    }

    /**
     * The backend's customer_id for this mobile number, as a string so it matches cust_id; get()
     * throws if no user has the number.
     */
    private static String customerId() {
        return AppHost.backend.records("users").stream().filter(u -> "9811600221".equals(u.get("mobile_no")))
                .map(u -> String.valueOf(u.get("customer_id"))).findFirst().get();
    }

    /**
     * Filters by this user's mobile number, so feedback from other users does not count.
     */
    private static List<Map<String, Object>> sent() {
        return AppHost.backend.records("feedback").stream()
                .filter(f -> "9811600221".equals(f.get("mobile_no"))).collect(Collectors.toList());
    }
}

/*
 * Signs a user up, sets a position fix and opens the breakdown screen from the drawer. It checks
 * the centre shown and the number dialed, then attaches three gallery photos and removes one.
 * After submitting, it checks the breakdown record the backend holds. Finally a reply push is
 * sent, and the test checks that a fresh breakdown screen lists it. The photos are real PNG files
 * written to the app's files directory and returned as a gallery result by hand. Native graphics
 * mode gives the bitmaps real pixels to encode.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Activities.BreakdownActivity;
import com.albenia.carbuddy.R;
import com.moengage.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A breakdown request with photos to the nearest known service centre, and its reply listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BreakdownTest {

    @Test
    public void breakdownRequestWithPhotosReachesTheServiceCentre() throws Exception {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        Activity home = host.signUpToHome("Kabir Das", "9811600161");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.7041);
        here.setLongitude(77.1025);
        here.setTime(System.currentTimeMillis());
        // The fix is set before the breakdown screen opens, so the screen has a position when it
        // picks a centre.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        ((ExpandableListView) home.findViewById(R.id.nav_drawer)).performItemClick(null, 6, 6);
        Activity breakdown = host.next();
        // The directions service can't be reached, so no distance is known: the first Delhi
        // workshop the server gave is shown, without a distance, even though Rohini is nearer.
        AppHost.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Northwind Service Okhla", text(breakdown, R.id.textViewName));
        assertEquals(View.GONE, breakdown.findViewById(R.id.textViewDistance).getVisibility());
        // the centre's breakdown line is called before its own phone
        breakdown.findViewById(R.id.img_Call_Button).performClick();
        // The call button starts an activity whose data is a tel: URI.
        assertEquals("tel:+9101140000921", shadowOf(breakdown).getNextStartedActivity().getDataString());

        pick(breakdown, photo("dent", 0xFFCC3333));
        pick(breakdown, photo("glass", 0xFF33CC33));
        pick(breakdown, photo("tyre", 0xFF3333CC));
        GridView photos = (GridView) breakdown.findViewById(R.id.gridViewBreakdownGrid);
        AppHost.idle();
        // The photos are dent, glass and tyre, so removing child 1 drops glass and leaves two. The
        // earlier idle lets the grid lay out its children first.
        photos.getChildAt(1).findViewById(R.id.imageViewRemoveBreakDownImage).performClick();
        assertEquals(2, photos.getAdapter().getCount());
        AppHost.wait(100);
        AppHost.snap(breakdown, "breakdown");

        breakdown.findViewById(R.id.textViewSubmit).performClick();
        // The grid emptying shows that the submit has been handled.
        AppHost.until(() -> photos.getAdapter().getCount() == 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // Records are matched on cust_id as text. get() fails the test if no record belongs to
        // this user.
        Map<String, Object> sent = AppHost.backend.records("breakdowns").stream()
                .filter(b -> customerId("9811600161").equals(b.get("cust_id"))).findFirst().get();
        // The centre id is stored as a string.
        assertEquals("21", sent.get("service_center_id"));
        List<?> images = (List<?>) sent.get("images");
        assertEquals(2, images.size());
        // The second photo kept is sent under the name quote_image_1.
        assertEquals("quote_image_1", ((Map<?, ?>) images.get(1)).get("name"));

        // the centre's quote comes back as a push and is listed on the breakdown screen
        Bundle push = new Bundle();
        push.putString("gcm_activityName", BreakdownActivity.class.getName());
        push.putString("gcm_alert", "Towing to Okhla: Rs 1,200");
        // The webUrl extra carries the centre's name rather than an address.
        push.putString("gcm_webUrl", "Northwind Service Okhla");
        PushManager.getInstance().receivePush(app, push);
        // A new breakdown screen is started after the push, so the reply it lists comes from what
        // the push left behind.
        Activity again = host.start(new Intent(app, BreakdownActivity.class));
        ViewGroup replies = (ViewGroup) again.findViewById(R.id.linearLayoutBreakDown);
        assertEquals(1, replies.getChildCount());
        assertEquals("Towing to Okhla: Rs 1,200", text(replies.getChildAt(0), R.id.textViewBreakDownCost));
    }

    private static String customerId(String mobile) {
        for (Map<String, Object> user : AppHost.backend.records("users")) {
            if (mobile.equals(user.get("mobile_no"))) {
                // String.valueOf lets the id compare with cust_id as text. The method returns null
                // when no user has the number.
                return String.valueOf(user.get("customer_id"));
            }
        }
        return null;
    }

    /** A picture in the gallery. */
    private static Uri photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        // A 40 by 30 image filled with one colour, written as a lossless PNG. PNG ignores the
        // quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Upload, Upload picture, Gallery, and the gallery hands back the picture. */
    private static void pick(Activity breakdown, Uri picture) {
        breakdown.findViewById(R.id.textViewUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_picture).performClick();
        // Item 0 of the chooser is the gallery. Its pick intent is checked and then answered by
        // hand.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(breakdown).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // RESULT_OK with the file's URI as data makes the screen add that picture.
        shadowOf(breakdown).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        AppHost.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

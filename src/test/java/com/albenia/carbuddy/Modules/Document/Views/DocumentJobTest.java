/*
 * Drives the document screen for a newly signed-up user. It opens the screen from the home drawer,
 * adds a document of the user's own (refusing a one-letter name first), renames it, sets the
 * insurance expiry with the year wheel, attaches two gallery images and deletes one. It checks the
 * database, the record posted to the backend and the list row. The helpers act on whatever dialog
 * opened last (ShadowDialog.getLatestDialog), so each step must open its dialog before the helper
 * runs. The row helper lays the list out again on each call, so it shows current data.
 */
package com.albenia.carbuddy.Modules.Document.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so activities, dialogs and started intents are shadowed and can be
 * driven from the test.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobTest {

    /**
     * The group index comes from the entry's place in BuildConfig.sideMenuDrawerArray; it is
     * turned into a flat list position because performItemClick on an ExpandableListView takes
     * flat positions. The screen started by the click is returned through host.next().
     */
    private static Activity drawer(AppHost host, Activity home, String entry) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayoutHome)).openDrawer(Gravity.START);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        int group = Arrays.asList(BuildConfig.sideMenuDrawerArray).indexOf(entry);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        AppHost.idle();
        return host.next();
    }

    /**
     * A ListView makes child views only when it is measured and laid out. A fixed 480 by 3000 size
     * is tall enough for every row here, so getChildAt(position) gives the row at that adapter
     * position.
     */
    private static View row(Activity documents, int position) {
        ListView list = (ListView) documents.findViewById(R.id.document_List);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(position);
    }

    /**
     * Types into the latest dialog and taps its next button; idle() then runs the work that the
     * click posts.
     */
    private static void nameDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addNewDocumentEditText)).setText(name);
        dialog.findViewById(R.id.addDocument_NextText).performClick();
        AppHost.idle();
    }

    /** In the open date dialog, turns the year wheel by one and confirms. */
    private static void nextYearDone() {
        // NumberPicker.setValue does not notify the value-change listener, so setValueInternal is
        // called by reflection with notify set to true. The dialog then sees the year change as if
        // the wheel had been turned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) dialog.findViewById(R.id.documentYearPicker);
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ClassParameter.from(int.class, year.getValue() + 1), ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.doneDocumentDatePicker).performClick();
        AppHost.idle();
    }

    /**
     * Taps upload and takes the gallery intent that was started for a result. The next line
     * discards the next start recorded at application level, so it is not taken later as a
     * following screen.
     */
    private static void pickFromGallery(Activity more, int color) throws Exception {
        more.findViewById(R.id.documentUploadButton).performClick();
        Intent gallery = shadowOf(more).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Writes a real 200 by 300 PNG filled with one colour, so the screen decodes an actual
        // file; the colour tells the two scans apart.
        File picture = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's URI as the gallery's result, with RESULT_OK.
        shadowOf(more).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * The same pattern the backend record uses for insurance_expiry, which is compared at the
     * posting check.
     */
    private static String expiry(Document document) {
        return new SimpleDateFormat("yyyy/MM/dd").format(document.getExpiryDate());
    }

    @Test
    public void listsTheCarsDocumentsAddsRenamesDatesAndAttachesImages() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Meera Iyer", "9811100015");
        int car = MyCarApplication.getCar().getCarId();
        Activity documents = drawer(host, home, "DOCUMENT");
        // The preset documents come in a fixed order, so Insurance is row 2.
        assertEquals("Insurance", ((TextView) row(documents, 2).findViewById(R.id.document_Name)).getText().toString());

        // a document of the user's own: a one-letter name is refused; then renamed
        row(documents, 5).findViewById(R.id.addNewDocumentButton).performClick();
        // "L" is one character, so the field shows "please enter 2 char" and the dialog stays open
        // for the next name.
        nameDialog("L");
        assertEquals("please enter 2 char", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addNewDocumentEditText)).getError().toString());
        // Becomes the sixth document, after the five presets, so it is at position 5.
        nameDialog("Car Loan");
        List<String> names = new ArrayList<>();
        for (Document document : Document.getDocumentListForCar(car)) {
            names.add(document.getDocumentName());
        }
        assertEquals(Arrays.asList("Pollution Certificate (PUC)", "Registration Certificate", "Insurance",
                "Driving License", "Battery Warranty Card", "Car Loan"), names);
        // Tapping the name of row 5 opens the naming dialog again, this time to rename.
        row(documents, 5).findViewById(R.id.document_Name).performClick();
        nameDialog("Car Loan Papers");
        assertEquals("Car Loan Papers", Document.getDocumentListForCar(car).get(5).getDocumentName());

        // insurance: its expiry date, then two scans; the first is posted with the date
        row(documents, 2).findViewById(R.id.document_attachmentImage).performClick();
        // One turn of the year wheel sets the expiry one year from today, and the document's
        // detail screen opens next.
        nextYearDone();
        Activity more = host.next();
        pickFromGallery(more, 0xFF2E7D32);
        // Runs the upload service; the toast shows when the first scan has been posted.
        host.runServices();
        AppHost.until(() -> "Document added".equals(ShadowToast.getTextOfLatestToast()));
        Document insurance = Document.getDocumentListForCar(car).get(2);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(nextYear.getTime()), expiry(insurance));
        // The last record in "documents" is the one the upload just posted.
        Map<String, Object> posted = AppHost.backend.records("documents").get(AppHost.backend.records("documents").size() - 1);
        assertEquals(String.valueOf(car), String.valueOf(posted.get("car_id")));
        assertEquals(expiry(insurance), posted.get("insurance_expiry"));

        pickFromGallery(more, 0xFF1565C0);
        host.runServices();
        ViewGroup scans = (ViewGroup) more.findViewById(R.id.documentImagesLayout);
        // Taps the second scan, then long-clicks the first and confirms, which leaves one receipt
        // and selected image id 0.
        scans.getChildAt(1).performClick();
        scans.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        insurance = Document.getDocumentListForCar(car).get(2);
        assertEquals(1, insurance.getDocumentReceipts().size());
        assertEquals(0, insurance.getSelectedImageId());
        String kept = insurance.getDocumentReceipts().get(0).getmReceiptPath();
        assertEquals("carDocument_" + car + "_3_Insurance_0.png", kept);
        // Going back and resuming the top activity makes the list show the new date and scan.
        more.onBackPressed();
        host.resumeTop();

        // back on the list the row shows the date and the scan; its date is changed again
        View insuranceRow = row(documents, 2);
        // The row shows the date as MMM-dd-yyyy, not the stored yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("MMM-dd-yyyy").format(nextYear.getTime()),
                ((TextView) insuranceRow.findViewById(R.id.document_ValidDate)).getText().toString());
        assertNotNull(insuranceRow.findViewById(R.id.document_image).getBackground());
        // Tapping the row's date reopens the date dialog; another turn of the wheel sets two years
        // from today, matched by advancing nextYear.
        insuranceRow.findViewById(R.id.document_linearLayoutValidDate).performClick();
        nextYearDone();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(nextYear.getTime()), expiry(Document.getDocumentListForCar(car).get(2)));
    }
}

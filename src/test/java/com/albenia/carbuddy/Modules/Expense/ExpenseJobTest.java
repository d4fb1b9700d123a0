/*
 * Drives the expense screens end to end: a user is signed up to the home screen, the expense
 * screen is opened from the side drawer, and expenses are added, edited and deleted through the
 * form. Each check compares the fake backend's records with the totals that the month and type
 * views show. The helpers all follow the same pattern: act on a view, then let the main looper run
 * through AppHost.idle, wait or until before the next step reads the screen, while host.next hands
 * over the activity that the last step started. The last test feeds SMS broadcasts built as raw
 * PDUs and checks which of them raise a notification that opens the form with the amount filled
 * in.
 */
package com.albenia.carbuddy.Modules.Expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Expense.views.ExpenseChart;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseJobTest {

    /**
     * Opens the drawer and clicks the group whose label is entry, then returns the activity that
     * the click started.
     */
    private static Activity drawer(AppHost host, Activity home, String entry) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayoutHome)).openDrawer(Gravity.START);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        // The group's index is its place in BuildConfig.sideMenuDrawerArray, so the drawer's
        // groups must follow that array's order; an entry missing from the array gives -1 here.
        int group = Arrays.asList(BuildConfig.sideMenuDrawerArray).indexOf(entry);
        // performItemClick takes a flat position among the visible rows, so the packed group
        // position is converted before the click.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        AppHost.idle();
        return host.next();
    }

    /** Picks the type from the type list of a form just opened; returns the form. */
    private static Activity pickType(Activity add, String type) {
        // Every row whose type value matches gets clicked. The row comes fresh from getView with
        // no convertView, so its own click handler runs even though it was never placed on screen.
        ListView types = (ListView) add.findViewById(R.id.expenseTypeList);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((ExpenseType) types.getAdapter().getItem(i)).getValue().equals(type)) {
                types.getAdapter().getView(i, null, types).performClick();
            }
        }
        // The 300 ms lets any delayed work that follows the pick run before the caller reads the
        // form.
        AppHost.wait(300);
        return add;
    }

    /** From the expense screen, opens the form (over it) for a new expense of the type. */
    private static Activity newExpense(AppHost host, Activity view, String type) {
        view.findViewById(R.id.addNewExpenseButton).performClick();
        Activity add = host.next();
        // The form is marked as not the root of its task, as it would be when opened over the
        // expense screen.
        shadowOf(add).setIsTaskRoot(false);
        return pickType(add, type);
    }

    /** Saves the form and, once the server has answered and the form is closed, returns under it. */
    private static void save(AppHost host, final Activity form) {
        // Saving is asynchronous: the form finishes itself only after the backend has answered, so
        // the loop polls isFinishing instead of checking right after the click.
        form.findViewById(R.id.linearLayoutAddExpenseSave).performClick();
        AppHost.until(() -> form.isFinishing());
        // The activity under the form is brought back to resumed, so the next steps act on a live
        // expense screen.
        host.resumeTop();
    }

    private static void type(Activity add, int field, String text) {
        EditText edit = (EditText) add.findViewById(field);
        // Focus is taken first, as a user's typing would, and only then is the text set.
        edit.requestFocus();
        edit.setText(text);
    }

    private static void laidOut(View view) {
        // Views are given an exact 480 by 800 size and laid out, because without this the widths
        // and child positions stay 0 and any touch coordinates would miss.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void touch(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // A single gesture is sent at height y: DOWN at fromX, MOVE at the midpoint 50 ms later,
        // and UP at toX after 100 ms. For example, touch(list, 400, 50, 20) passes through x =
        // 225. When fromX equals toX, the gesture is a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        AppHost.idle();
    }

    /** Swipes the first row of the detail list to the left and returns it, its options shown. */
    private static View swipeFirstRow(Activity view) {
        ListView list = (ListView) view.findViewById(R.id.list_view_expense_details);
        laidOut(list);
        // Dragging from x = 400 to 50 at y = 20 stays inside the first row, which is how a left
        // swipe reveals the row's options.
        touch(list, 400, 50, 20);
        // Laying out again after the swipe sizes the options that just became visible before the
        // row is returned.
        laidOut(list);
        return list.getChildAt(0);
    }

    private static List<Map<String, Object>> serverExpenses(int user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> e : AppHost.backend.records("expenses")) {
            // Both ids are compared as strings, so a numeric cust_id and a string cust_id match
            // alike. The backend's order is kept, which the index-based checks below rely on.
            if (String.valueOf(e.get("cust_id")).equals(String.valueOf(user))) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsExpensesWithAReceiptShowsThemByMonthAndTypeEditsAndDeletesThem() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Esha Rao", "9811100013");
        // This id is what serverExpenses filters on, so records posted for other users never
        // count.
        int user = MyCarApplication.getUser_2().getUserId();
        Activity view = drawer(host, home, "EXPENSES");

        // fuel, dated last month, with a receipt from the gallery
        Activity add = newExpense(host, view, "Fuel");
        add.findViewById(R.id.buttonAddExpenseDate).performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        // The month picker is set through NumberPicker's hidden setValueInternal with notifyChange
        // true, so its change listener runs as it would for a scroll. The checks further down
        // place this expense in the month before the current one.
        ReflectionHelpers.callInstanceMethod(calendar.findViewById(R.id.documentMonthPicker), "setValueInternal",
                ClassParameter.from(int.class, 4), ClassParameter.from(boolean.class, true));
        calendar.findViewById(R.id.doneDocumentDatePicker).performClick();
        type(add, R.id.editTextExpenseCost, "1500");
        type(add, R.id.EditTextExpenseOdometer, "12000");
        type(add, R.id.editTextExpenseNote, "Full tank");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.png");
        // A real 300 by 400 PNG is written to the cache, so the gallery result points at a file
        // that can be read and decoded.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 3; i++) {
            add.findViewById(R.id.imageViewExpenseAddNewReceipt).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Choose from Gallery
            // The form's start of the gallery is taken from its result queue, so receiveResult can
            // answer that exact request.
            ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
            // The same start is also taken off the application's queue of started activities, so
            // it is not picked up later as the next activity.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The gallery's answer arrives as RESULT_OK with a file Uri, which adds one receipt
            // per pass, three in all.
            shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // the first receipt is taken off, then the last
        ViewGroup receipts = (ViewGroup) add.findViewById(R.id.linearLayoutAddedReceiptAll);
        ((ViewGroup) receipts.getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) receipts.getChildAt(1)).getChildAt(1).performClick();
        // Child 1 of each receipt row is its remove control. Removing child 0 leaves two receipts,
        // and child 1 is then the former third one, so only the middle receipt remains.
        assertEquals(1, receipts.getChildCount());
        save(host, add);

        // service, today: an odometer below last month's reading is refused, then corrected
        add = newExpense(host, view, "Service");
        type(add, R.id.editTextExpenseCost, "2500");
        type(add, R.id.EditTextExpenseOdometer, "11000");
        add.findViewById(R.id.linearLayoutAddExpenseSave).performClick();
        // The refusal names the last recorded reading: 11000 is below the fuel expense's 12000, so
        // the toast ends with " 12000".
        assertEquals(add.getString(R.string.odometer_greater_than_old_message) + " 12000", ShadowToast.getTextOfLatestToast());
        // The refused save posts nothing and leaves the form open, so the same form can be
        // corrected and saved.
        assertTrue(serverExpenses(user).size() == 1 && !add.isFinishing());
        type(add, R.id.EditTextExpenseOdometer, "12500");
        save(host, add);

        List<Map<String, Object>> posted = serverExpenses(user);
        assertEquals(2, posted.size());
        assertEquals("Fuel", posted.get(0).get("expense_type"));
        assertEquals("Full tank", posted.get(0).get("expense_notes"));
        // Only the single receipt left after the removals is uploaded with the fuel expense.
        assertEquals(1, ((List<?>) posted.get(0).get("files")).size());
        assertEquals("service", posted.get(1).get("expense_category"));
        assertEquals(2, Expense.getAllExpense().size());
        // In the local store, the expense at index 1 holds that one receipt.
        assertEquals(1, Expense.getAllExpense().get(1).getReceipts().size());

        // this month holds the service; the month before it, the fuel
        assertEquals("2,500", text(view, R.id.textViewTotalCost));
        // Totals carry a thousands separator, and the per-type costs add an "Rs." prefix.
        assertEquals("Rs.2,500", text(view, R.id.textViewServicesCost));
        // The decor view is laid out first so the months bar has a width; otherwise both taps
        // would land at x = 0.
        laidOut(view.getWindow().getDecorView());
        View months = view.findViewById(R.id.expenseMonthsBar);
        // A tap at 30% of the bar's width selects the month before, as the fuel totals below show.
        // The tap at 70% returns to the current month.
        touch(months, months.getWidth() * 0.3f, months.getWidth() * 0.3f, 10);
        assertEquals("1,500", text(view, R.id.textViewTotalCost));
        assertEquals("Rs.1,500", text(view, R.id.textViewFuelCost));
        touch(months, months.getWidth() * 0.7f, months.getWidth() * 0.7f, 10);

        // the service in detail, from a tap on its ring of the chart: swipe, edit its cost, delete it
        laidOut(view.getWindow().getDecorView());
        ExpenseChart chart = (ExpenseChart) view.findViewById(R.id.blueDonutChart);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        // The touch point is the chart's radius minus 40 dp above its centre, which lands on the
        // ring. For example, a 200 px radius at density 1 puts it 160 px above the centre.
        float ring = chart.getRadius() - 40 * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, and then the test waits 1100 ms before the type view is
        // checked.
        view.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + chart.getWidth() / 2f, at[1] + chart.getHeight() / 2f - ring, 0));
        AppHost.wait(1100);
        assertEquals("SERVICE", text(view, R.id.textViewTypeLabel));
        assertEquals("2,500", text(view, R.id.textViewTypeTotalCost));
        swipeFirstRow(view).findViewById(R.id.imageViewEditDetailItem).performClick();
        Activity edit = host.next();
        shadowOf(edit).setIsTaskRoot(false);
        // The edit form shows the raw cost without a separator, unlike the "2,500" shown in the
        // totals.
        assertEquals("2500", text(edit, R.id.editTextExpenseCost));
        type(edit, R.id.editTextExpenseCost, "2800");
        save(host, edit);
        // The edit updates the backend record in place, at index 1, rather than posting a new one.
        assertEquals("2800", String.valueOf(serverExpenses(user).get(1).get("cost")));
        assertEquals("2,800", text(view, R.id.textViewTypeTotalCost));

        swipeFirstRow(view).findViewById(R.id.imageViewDeleteDetailItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting goes through a confirmation dialog. The check waits on the local store, which
        // reaches one expense only once the delete has gone through.
        AppHost.until(() -> Expense.getAllExpense().size() == 1);
        assertEquals(1, serverExpenses(user).size());
        // Categories are stored in lowercase, while the posted expense_type keeps its capital, as
        // in "Fuel".
        assertEquals("fuel", Expense.getAllExpense().get(0).getCategory());
    }

    @Test
    public void aMonthsDetailTakesALongPressInAFrenchLocaleAndIsKeptWhenTheScreenIsMadeAgain() {
        AppHost host = new AppHost();
        Activity home = host.signUpToHome("Farah Khan", "9811100016");
        Activity view = drawer(host, home, "EXPENSES");
        Activity add = newExpense(host, view, "Service");
        type(add, R.id.editTextExpenseCost, "900");
        type(add, R.id.EditTextExpenseOdometer, "5000");
        save(host, add);

        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is changed only around the steps that format text
        // and is restored in the finally block even if an assertion fails.
        Locale.setDefault(Locale.FRENCH);
        Activity again;
        try {
            ((TLExpenseViewActivity) view).showTypeDetailFragment("service", Calendar.getInstance().get(Calendar.MONTH) + 1);
            AppHost.idle();
            ListView list = (ListView) view.findViewById(R.id.list_view_expense_details);
            // The listener returns true when it handles the long press.
            assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, AppHost.getRow(list, 0), 0, 0));
            // a swipe to the right closes the row's options again
            laidOut(list);
            // A drag to the right, from x = 200 to 470, hides the row's options again, which the
            // GONE check confirms.
            touch(list, 200, 470, 20);
            laidOut(list);
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.linearLayoutItemOptions).getVisibility());

            view.recreate();
            AppHost.idle();
            // The recreated screen is a new instance, read through the static getActivity, because
            // view still refers to the old one.
            again = TLExpenseViewActivity.getActivity();
            assertEquals("SERVICE", text(again, R.id.textViewTypeLabel));
            assertEquals(1, ((ListView) again.findViewById(R.id.list_view_expense_details)).getAdapter().getCount());
            // back on the month view, which shows the month's period
            again.onBackPressed();
            AppHost.idle();
        } finally {
            Locale.setDefault(locale);
        }
        Calendar today = Calendar.getInstance();
        // The period label uses English month abbreviations even though it was set while French
        // was the default. It reads as the first of the month through its last day, then the year.
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(today.getTime());
        assertEquals(month + " 1 - " + month + " " + today.getActualMaximum(Calendar.DATE) + ", " + today.get(Calendar.YEAR),
                text(again, R.id.textViewTimePeriod));
    }

    /** An SMS as the phone hands it over: one 3GPP deliver PDU, its text in UCS-2. */
    private static void receiveSms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A fixed header is written first, followed by a one-byte length of the text and then the
        // UCS-2 text itself.
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00};
        // UTF-16BE takes two bytes per character in the basic plane, so "Rs 640" becomes 12 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(head, 0, head.length);
        // write(int) keeps only the low eight bits, so the length must fit in one byte.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // The message goes out as an ordinary app broadcast, and the idle lets the registered
        // receiver handle it before the caller checks anything.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        AppHost.idle();
    }

    @Test
    public void aPaymentSmsAboutTheCarOffersTheFormWithItsAmount() {
        AppHost host = new AppHost();
        host.signUpToHome("Vikram Das", "9811100014");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        receiveSms("Your one time code is 4321");
        receiveSms("Rs 600 debited from your card at Book World");
        // A one-time code, and a payment at a merchant unrelated to the car, raise no
        // notification.
        assertEquals(0, shadowOf(notifications).size());

        receiveSms("Rs 1,250.00 debited from card at HP Petroleum");
        Notification offer = shadowOf(notifications).getNotification(1);
        // The offer's content intent is started as a tap on it would start it, and then Fuel is
        // picked on the form that opens.
        Activity add = pickType(host.start(shadowOf(offer.contentIntent).getSavedIntent()), "Fuel");
        // "1,250.00" reaches the cost field as "1250": the separator and the decimals are dropped.
        assertEquals("1250", text(add, R.id.editTextExpenseCost));
        assertFalse(add.isFinishing());

        // the amount may be the message's last word
        receiveSms("Fuel at HP Petroleum paid by debit card Rs 640");
        // The new offer reuses id 1 and replaces the earlier one, and its amount travels in the
        // ExpensePrice extra.
        offer = shadowOf(notifications).getNotification(1);
        assertEquals("640", shadowOf(offer.contentIntent).getSavedIntent().getStringExtra("ExpensePrice"));
    }
}

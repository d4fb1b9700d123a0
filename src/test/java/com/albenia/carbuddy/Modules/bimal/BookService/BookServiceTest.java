/*
 * Tests booking a service for two cars against the in-memory backend, whose "services" and "users"
 * records are read through AppHost.backend. The test books a paid service with pick-up for the
 * first car and a free service with a coupon for the second. It then reschedules the first and
 * cancels the second. Local ServiceRequestModel rows give detail ids and car ids, and booking maps
 * a detail id to the server record. toast clicks a view and returns the latest toast text.
 */
package com.albenia.carbuddy.Modules.bimal.BookService;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.SelectLocationActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAgreementActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceCancelFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceDetailFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceScheduleFragment;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.tapDrawerRow;
import static com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book service from the home screen, for two cars: the form's checks, the coupon of a free
 * service, the pick-up place picked on the map screen, the agreement, the services log, a
 * reschedule and a cancellation, each as the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceBookGeocoder.class)
public class BookServiceTest {

    private static String toast(View clicked) {
        // If the click shows no toast, the returned text is that of an earlier toast.
        clicked.performClick();
        AppHost.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Map<String, Object> booking(int serviceId) {
        for (Map<String, Object> record : AppHost.backend.records("services")) {
            // The id is boxed to Integer, so a record storing service_id as a Long would never
            // match.
            if (record.get("service_id").equals(serviceId)) {
                return record;
            }
        }
        // Failing loudly here points at a booking that never reached the server.
        throw new AssertionError("no booking " + serviceId);
    }

    @Test
    public void bookRescheduleAndCancel() {
        AppHost host = new AppHost();
        // Sets the position that the booking form and the map picker start from.
        locate(28.6139, 77.2090);
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Asha", "9811400901");
        drain();
        tapDrawerRow(home, 0, -1);
        tapDrawerRow(home, 0, 1);
        // Drawer group 0, child 1 leads to adding a car; addCar adds the second car and returns
        // the new home screen.
        home = (TLHomeWizardActivity) host.addCar(host.awaitNext(), null, null, "LT");

        // two cars: the form asks which one
        final Activity booking = openBooking(host, home);
        // With two cars the form first asks which car to book, in a dialog listing both.
        assertEquals(2, ((ListView) dialogWith(R.id.car_ListView).findViewById(R.id.car_ListView)).getCount());
        pickCar(0);
        awaitForm(booking);
        View scheduleButton = booking.findViewById(R.id.btn_schedule);
        assertEquals("Please select at least one service", toast(scheduleButton));
        tapService(booking, "Paid Service");
        tapService(booking, "Free Service");
        // Free and paid services exclude each other; the free tap is refused, and the request sent
        // later lists only Paid Service and Car Wash.
        assertEquals("You can select either free or paid service", ShadowToast.getTextOfLatestToast());
        tapService(booking, "Car Wash");
        assertEquals("Please enter the date of pick-up", toast(scheduleButton));
        pickDate(booking, 3);

        // pick-up: the place is picked on the map screen by name
        ((CheckBox) booking.findViewById(R.id.checkBoxPickupRequired)).performClick();
        EditText address = (EditText) booking.findViewById(R.id.editTextCurrentAddress);
        address.performClick();
        // The address field starts the map picker rather than taking typed text; the intent
        // carries the current latitude.
        Intent pick = drain();
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(28.6139, pick.getDoubleExtra("latitude", 0), 1e-6);
        final Activity map = host.start(pick);
        ((EditText) map.findViewById(R.id.edEnterLocation)).setText("lodhi");
        final ListView places = (ListView) map.findViewById(R.id.listView1);
        // Place suggestions arrive after typing, so the list stays hidden until they do.
        AppHost.until(() -> places.getVisibility() == View.VISIBLE);
        places.performItemClick(row(places, 0), 0, 0);
        map.findViewById(R.id.btn_submit).performClick();
        assertTrue(map.isFinishing());
        // The picker's result code and intent are handed to the booking screen's onActivityResult
        // with the request intent, as the system does when the picker finishes.
        shadowOf(booking).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("14 Lodhi Road,Lodhi Colony, New Delhi", address.getText().toString());
        // A pick-up place still needs a time before the booking can be scheduled.
        assertEquals("Please select pick up time", toast(scheduleButton));
        booking.findViewById(R.id.relativeLayoutPickupTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        // The positive button runs the time listener with 10:30, which the request sends as "10:30
        // AM".
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        booking.findViewById(R.id.textViewPickupAgreement).performClick();
        Activity agreement = host.next();
        assertTrue(agreement instanceof ServiceAgreementActivity);
        final WebView page = (WebView) agreement.findViewById(R.id.webViewServiceAgreement);
        // The agreement page loads in the background; the check waits until HTML has been handed
        // to the WebView.
        AppHost.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Pick-up and drop are at the owner's risk"));
        agreement.onBackPressed();

        schedule(booking);
        List<ServiceRequestModel> rows = ServiceRequestModel.getAllServiceRequests();
        // One local row per booking, so this row gives the first booking's detail id and car id.
        assertEquals(1, rows.size());
        int first = rows.get(0).getDetailId();
        int firstCar = rows.get(0).getCarId();
        Map<String, Object> sent = booking(first);
        // The chosen services are joined by a comma, with a trailing space.
        assertEquals("Paid Service,Car Wash ", sent.get("service_lang_id"));
        assertEquals(rows.get(0).getPickUpDate(), sent.get("service_date"));
        assertEquals("14 Lodhi Road,Lodhi Colony, New Delhi", sent.get("pickup_address"));
        assertEquals("10:30 AM", sent.get("service_time"));
        assertEquals(String.valueOf(firstCar), sent.get("car_id"));
        String customer = null;
        // The customer id is taken from the user whose mobile number ends with the signup number;
        // the last such user wins.
        for (Map<String, Object> user : AppHost.backend.records("users")) {
            customer = String.valueOf(user.get("mobile_no")).endsWith("9811400901") ? String.valueOf(user.get("customer_id")) : customer;
        }
        assertEquals(customer, sent.get("cust_id"));
        // The bill is the server's total for the two chosen services.
        assertEquals("2900", sent.get("bill_amount"));

        // the other car, a free service with a coupon; then no car is left to book
        booking.findViewById(R.id.btn_add_new_service).performClick();
        AppHost.idle();
        // Only the car without a booking is offered.
        assertEquals(1, ((ListView) dialogWith(R.id.car_ListView).findViewById(R.id.car_ListView)).getCount());
        pickCar(0);
        awaitForm(booking);
        tapService(booking, "Free Service");
        // Choosing a free service opens the coupon dialog once the coupons arrive.
        AppHost.until(() -> dialogWith(R.id.coupous_lv) != null);
        ListView coupons = (ListView) dialogWith(R.id.coupous_lv).findViewById(R.id.coupous_lv);
        assertEquals(3, coupons.getCount());
        coupons.performItemClick(row(coupons, 0), 0, 0);
        assertEquals("Coupon code applied", ShadowToast.getTextOfLatestToast());
        pickDate(booking, 5);
        schedule(booking);
        assertEquals(2, ((ListView) booking.findViewById(R.id.list_service_detail)).getCount());
        // With every car booked, adding another service is disabled.
        assertFalse(booking.findViewById(R.id.btn_add_new_service).isEnabled());
        int second = 0;
        // The second booking is the one whose detail id differs from the first.
        for (ServiceRequestModel row : ServiceRequestModel.getAllServiceRequests()) {
            second = row.getDetailId() != first ? row.getDetailId() : second;
        }
        assertEquals("FREE1K", booking(second).get("coupon_code"));
        // The coupon makes the free service cost nothing.
        assertEquals("0", booking(second).get("bill_amount"));

        // reschedule the first: the form shows the booking; the server keeps one booking, moved
        rowOf(booking, firstCar).findViewById(R.id.button_edit).performClick();
        // Editing a row swaps in the schedule fragment, filled from that booking and titled
        // RESCHEDULE.
        AppHost.idle();
        assertTrue(shown(booking) instanceof ServiceScheduleFragment);
        awaitForm(booking);
        assertEquals("RESCHEDULE", ((TextView) booking.findViewById(R.id.btn_schedule)).getText().toString());
        assertEquals("14 Lodhi Road,Lodhi Colony, New Delhi", ((EditText) booking.findViewById(R.id.editTextCurrentAddress)).getText().toString());
        pickDate(booking, 7);
        schedule(booking);
        // Counting the customer's server records shows that rescheduling moved the booking rather
        // than adding one.
        int kept = 0;
        for (Map<String, Object> record : AppHost.backend.records("services")) {
            kept += record.get("cust_id").equals(sent.get("cust_id")) ? 1 : 0;
        }
        assertEquals(2, kept);
        assertEquals(ServiceRequestModel.findServiceRequestByDetailId(first).getPickUpDate(), booking(first).get("service_date"));

        // cancel the second: a reason is asked for
        rowOf(booking, ServiceRequestModel.findServiceRequestByDetailId(second).getCarId()).findViewById(R.id.button_cancel).performClick();
        // Cancelling swaps in the cancel fragment, which refuses an empty reason.
        AppHost.idle();
        assertTrue(shown(booking) instanceof ServiceCancelFragment);
        assertEquals("Please enter a reason for cancelling", toast(booking.findViewById(R.id.btn_yes)));
        ((EditText) booking.findViewById(R.id.edit_text_reason)).setText("Out of town that week");
        booking.findViewById(R.id.btn_yes).performClick();
        // After confirming, a dialog appears; its text opens the services log on the detail
        // fragment.
        AppHost.until(() -> dialogWith(R.id.text) != null);
        dialogWith(R.id.text).findViewById(R.id.text).performClick();
        Activity log = host.next();
        assertTrue(shown(log) instanceof ServiceDetailFragment);
        assertEquals("Cancelled", booking(second).get("status"));
        assertEquals("Out of town that week", booking(second).get("cancelReason"));
        View cancelled = rowOf(log, ServiceRequestModel.findServiceRequestByDetailId(second).getCarId());
        assertEquals("Cancelled", ((TextView) cancelled.findViewById(R.id.txt_status)).getText().toString());
        // The cancelled car can be booked again, so adding is enabled once more.
        assertTrue(log.findViewById(R.id.btn_add_new_service).isEnabled());

        // its time line: requested, then cancelled
        cancelled.findViewById(R.id.textViewServeTimeDetail).performClick();
        // The status text opens the booking's time line, holding two entries: requested and
        // cancelled.
        AppHost.idle();
        RecyclerView timeLine = (RecyclerView) log.findViewById(R.id.myRecyclerView);
        assertEquals(2, timeLine.getAdapter().getItemCount());
    }
}

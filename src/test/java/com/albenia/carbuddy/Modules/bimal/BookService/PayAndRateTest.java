/*
 * Runs the pay-and-rate flow end to end under Robolectric. A simulated workshop updates the
 * backend record and sends the matching push. The test then taps through the services log, the
 * payment screen and each screen it opens, handing every finished activity's result back to its
 * caller by hand. The first booking is paid in cash and rated. The second is paid online: the form
 * posted to the gateway is checked field by field against a hash the test computes, and the app is
 * told the success page has loaded. The backend records, the local ServiceRequestModel table and
 * the one services-log activity carry state from step to step, so the steps have to run in this
 * order.
 */
package com.albenia.carbuddy.Modules.bimal.BookService;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceDeliveredActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServicePaymentCashActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServicePaymentOnlineWebActivity;
import com.albenia.carbuddy.R;
import com.moengage.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens.book;
import static com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens.openBooking;
import static com.albenia.carbuddy.Modules.bimal.BookService.ServiceScreens.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A booked service the workshop completes is paid in cash, rated once delivered; the next one is
 * paid online: the gateway's page gets the payment's values, and the outcome page it sends the
 * payer to decides. The gateway itself is never contacted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PostingWebView.class, PlaceBookGeocoder.class})
public class PayAndRateTest {

    /** The workshop moves the booking on and the app is sent the push about it. */
    private static void workshop(int serviceId, String screen, String status, String... fields) {
        // The backend record is updated before the push is built. The push's bill amount is read
        // from the record that comes back, so the push and the server agree.
        Map<String, Object> booking = AppHost.backend.dealerUpdate(serviceId, status, fields);
        Bundle push = new Bundle();
        push.putString("gcm_activityName", screen);
        push.putString("service_status", status);
        push.putString("service_id", String.valueOf(serviceId));
        push.putString("bill_amount", String.valueOf(booking.get("bill_amount")));
        // Extra fields are name/value pairs: ("kms", "5000") becomes the push extra kms=5000. An
        // odd count would index past the end on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            push.putString(fields[i], fields[i + 1]);
        }
        // The push goes through the push library as a delivered one would, and the host is then
        // idled before any screen is inspected.
        PushManager.getInstance().receivePush(RuntimeEnvironment.getApplication(), push);
        AppHost.idle();
    }

    /** The activity finished: its result goes back to the one that started it, as the system does. */
    private static void returns(Activity callee, Activity caller, Intent started) {
        // Robolectric does not route results on its own, so the callee must already have called
        // finish.
        assertTrue(callee.isFinishing());
        // Passing the same intent that started the callee lets the caller's onActivityResult see
        // the callee's result code and data.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> booking(int serviceId) {
        for (Map<String, Object> record : AppHost.backend.records("services")) {
            // The stored service_id is compared to a boxed int with equals, so a record holding
            // the id as text would never match.
            if (record.get("service_id").equals(serviceId)) {
                return record;
            }
        }
        throw new AssertionError("no booking " + serviceId);
    }

    // Lowercase hex of the SHA-512 digest. Each of the 64 bytes becomes two characters through
    // %02x, 128 in all; a byte of -1 gives "ff".
    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void payInCashRateThenPayOnline() throws Exception {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // The position is set before the booking form opens, because the form looks for service
        // centres only once it has a fix.
        ServiceScreens.locate(28.6139, 77.2090);
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Ravi", "9811400902");
        int car = MyCarApplication.getCar().getCarId();
        // The booking screen stays open for the whole test. Every rowOf call reads its services
        // log.
        final Activity log = openBooking(host, home);
        book(log, 0, "Paid Service", 3);
        // Only one booking exists at this point, so entry 0 is its id.
        int first = ServiceRequestModel.getAllServiceRequests().get(0).getDetailId();

        workshop(first, ServiceAppointmentActivity.class.getName(), "Complete");
        View row = rowOf(log, car);
        assertEquals("Complete", text(row, R.id.txt_status));
        row.findViewById(R.id.button_paynow).performClick();
        // The intent is kept because returns needs the same intent to send the payment screen's
        // result back to the log.
        Intent payment = drain();
        Activity pay = host.start(payment);
        assertEquals("Your bill amount: Rs. 2500", text(pay.getWindow().getDecorView(), R.id.bill_amount));
        pay.findViewById(R.id.btn_payment_submit).performClick();
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rb_cash).performClick();
        pay.findViewById(R.id.btn_payment_submit).performClick();
        // The next screen is started after the submit, so the test waits until a start is queued
        // before draining it.
        AppHost.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent cashScreen = drain();
        assertEquals(ServicePaymentCashActivity.class.getName(), cashScreen.getComponent().getClassName());
        Activity cash = host.start(cashScreen);
        assertEquals("Thank you, Ravi", text(cash.getWindow().getDecorView(), R.id.tv_user_name));
        cash.findViewById(R.id.btn_done).performClick();
        // Results unwind in reverse order: the cash screen to the payment screen, then the payment
        // screen to the log.
        returns(cash, pay, cashScreen);
        returns(pay, log, payment);
        // The row is fetched again because the log's list is rebuilt after the result, and the
        // earlier View may be stale.
        row = rowOf(log, car);
        assertEquals(View.GONE, row.findViewById(R.id.button_paynow).getVisibility());
        assertEquals("Amount paid Rs.2500", text(row, R.id.tv_payment_amount));
        assertEquals("COD", text(row, R.id.tv_payment_method));
        assertEquals("success", booking(first).get("paid_status"));

        // delivered: rated once, with a star at least
        workshop(first, ServiceDeliveredActivity.class.getName(), "Delivered", "service_due_date", "2027-06-01", "kms", "5000");
        row = rowOf(log, car);
        assertEquals("Submit Rating", text(row, R.id.button_edit));
        row.findViewById(R.id.button_edit).performClick();
        final Activity rate = host.start(drain());
        // Submitting with zero stars only shows the toast; the screen stays open.
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please rate the service.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.edit_text_comment)).setText("Quick and clean");
        rate.findViewById(R.id.btn_submit).performClick();
        // The rating screen closes once its submit is handled, not at the click itself.
        AppHost.until(rate::isFinishing);
        // The backend holds the rating as the text of a float, so 4 stars is stored as "4.0".
        assertEquals("4.0", booking(first).get("rating"));
        assertEquals("Quick and clean", booking(first).get("comment"));
        row = rowOf(log, car);
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rating_bar)).getRating(), 0f);
        // After one rating the button reads View instead of Submit Rating, so a service is rated
        // once.
        assertEquals("View", text(row, R.id.button_edit));

        // the next service is paid online
        book(log, 0, "Oil Change", 5);
        // The loop keeps the last id that differs from the first. With two bookings that is the
        // new one; with none it stays 0.
        int second = 0;
        for (ServiceRequestModel booked : ServiceRequestModel.getAllServiceRequests()) {
            second = booked.getDetailId() != first ? booked.getDetailId() : second;
        }
        workshop(second, ServiceAppointmentActivity.class.getName(), "Complete");
        rowOf(log, car).findViewById(R.id.button_paynow).performClick();
        payment = drain();
        pay = host.start(payment);
        pay.findViewById(R.id.rb_pay_online).performClick();
        pay.findViewById(R.id.btn_payment_submit).performClick();
        Intent gateway = drain();
        assertEquals(ServicePaymentOnlineWebActivity.class.getName(), gateway.getComponent().getClassName());
        final Activity online = host.start(gateway);
        WebView web = (WebView) online.findViewById(R.id.wv_payment_online);
        final PostingWebView page = Shadow.extract(web);
        // The form is posted after the page is set up, so the test waits for the shadow to record
        // it.
        AppHost.until(() -> page.postedUrl != null);
        assertEquals("https://payments.example/_payment", page.postedUrl);
        String form = new String(page.postedData, StandardCharsets.UTF_8);
        User user = MyCarApplication.getUser_2();
        // the form's values are URL-encoded
        String values = "key=NWM0001&txnid=TXN_1&amount=1800&productinfo=Service-" + second + "&firstname=Ravi&email="
                + URLEncoder.encode(user.getEmail(), StandardCharsets.UTF_8) + "&phone=9811400902&surl="
                + URLEncoder.encode(AppHost.backend.baseUrl() + "payment/success/" + second, StandardCharsets.UTF_8)
                + "&furl=" + URLEncoder.encode(AppHost.backend.baseUrl() + "payment/failure/" + second, StandardCharsets.UTF_8);
        // Only the part before the hash is compared here. The failure message is the whole form.
        assertTrue(form, form.startsWith(values + "&hash="));
        // The hash input joins the raw, unencoded values with pipes, followed by a run of empty
        // fields and the salt. The form's values, by contrast, are URL-encoded.
        String hash = sha512("NWM0001|TXN_1|1800|Service-" + second + "|Ravi|" + user.getEmail() + "|||||||||||nwm-test-salt");
        assertTrue(form, form.endsWith("&hash=" + hash + "&service_provider=payu_paisa"));

        // the gateway sends the payer to the success page; the app sees it and takes the log again
        String success = AppHost.backend.baseUrl() + "payment/success/" + second;
        // Opening the success URL makes the backend record the payment, as the gateway's redirect
        // would. Opening the stream sends the request, and one byte read is enough.
        try (InputStream in = new URL(success).openStream()) {
            in.read();
        }
        // The page client is told the success URL has finished loading. This ends the online
        // screen and makes the app take the log again.
        page.getWebViewClient().onPageFinished(web, success);
        AppHost.until(online::isFinishing);
        returns(online, pay, gateway);
        returns(pay, log, payment);
        row = rowOf(log, car);
        assertEquals("Amount paid Rs.1800", text(row, R.id.tv_payment_amount));
        assertEquals("Online", text(row, R.id.tv_payment_method));
        // Reloading the log leaves exactly the two bookings, with none duplicated.
        assertEquals(2, ServiceRequestModel.getAllServiceRequests().size());
        // the delivered one, taken again with the log, keeps its kilometres and due date
        for (ServiceRequestModel booked : ServiceRequestModel.getAllServiceRequests()) {
            // The kilometres and due date came only from the Delivered push, so finding them here
            // shows the reload kept them.
            if (booked.getDetailId() == first) {
                assertEquals("5000", booked.getKms());
                assertEquals("2027-06-01", booked.getService_due_date());
            }
        }
    }
}

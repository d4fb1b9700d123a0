/*
 * Drives sign-up through the login and verification screens against AppHost.backend, which records
 * each one-time code it issues, so the test can read the right code and build a wrong one. The
 * first test checks field validation, a refused code, resending, filling the code from broadcast
 * SMS messages, the stored user and preference, and the screen shown on relaunch. The second
 * creates the account and a car through the API first, then checks that signing in here copies
 * that car into the local database. receiveSms builds an SMS PDU by hand and broadcasts it.
 */
package com.albenia.carbuddy.Modules.bimal.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.bimal.login.activity.LoginActivity;
import com.albenia.carbuddy.Modules.bimal.verification.activity.VerificationActivity;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.R;
import com.android.internal.telephony.GsmAlphabet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up and log in with a one-time code, typed or read from the SMS that brings it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The Robolectric application, used to read string resources and to send the SMS broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpWithTheCodeFromTheSms() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // Waits 3000 ms before taking the next screen, which the test then uses as the login
        // screen.
        AppHost.wait(3000);
        Activity login = host.next();
        EditText name = (EditText) login.findViewById(R.id.et_first_name);
        EditText phone = (EditText) login.findViewById(R.id.et_phone_no);
        // the fields are checked in turn, each with its own message
        phone.setText("9876520001");
        login.findViewById(R.id.btn_getcode).performClick();
        // A valid phone with an empty name still gets the missing-name message, so the name is
        // checked before the phone.
        assertEquals(app.getString(R.string.no_first_name), ShadowToast.getTextOfLatestToast());
        name.setText("Leela Menon");
        // Five digits are refused as a phone number, and no code is issued for them.
        phone.setText("98765");
        login.findViewById(R.id.btn_getcode).performClick();
        assertEquals(app.getString(R.string.no_phone_number), ShadowToast.getTextOfLatestToast());
        // lastOtp gives null when the backend issued no code for that number.
        assertNull(AppHost.backend.lastOtp("98765"));
        phone.setText("9876520001");
        login.findViewById(R.id.btn_getcode).performClick();
        // Taken with awaitNext because the verification screen follows the server's reply to the
        // code request.
        Activity verification = host.awaitNext();
        assertTrue(verification instanceof VerificationActivity);
        String first = AppHost.backend.lastOtp("9876520001");

        // a wrong code is turned down by the server; "resend" has a new one sent
        EditText otp = (EditText) verification.findViewById(R.id.et_otp);
        // This always picks a code that differs from the issued one: "111111" when the real code
        // is "000000", otherwise "000000".
        otp.setText(first.equals("000000") ? "111111" : "000000");
        verification.findViewById(R.id.btn_submit).performClick();
        // The server's refusal comes back asynchronously, so the test polls until the toast
        // matches instead of asserting at once.
        AppHost.until(() -> app.getString(R.string.enter_correct_otp).equals(ShadowToast.getTextOfLatestToast()));
        verification.findViewById(R.id.txt_resend).performClick();
        AppHost.until(() -> app.getString(R.string.sent_otp_msg).equals(ShadowToast.getTextOfLatestToast()));
        // After the resend this is the newest code for the number, and it is the code the SMS
        // below carries.
        String code = AppHost.backend.lastOtp("9876520001");

        // the code arrives by SMS: only the one from the app's sender fills the field
        otp.setText("");
        // A message from another sender is ignored, even though it holds a six-digit number.
        receiveSms("VM-BANKSY", "Your code is 424242");
        // This one comes from the right sender but holds no code, so the field must stay empty.
        receiveSms("AD-DLRAPP", "Your code follows shortly");
        assertEquals("", otp.getText().toString());
        receiveSms("AD-DLRAPP", "Your verification code is " + code + ". Do not share it.");
        assertEquals(code, otp.getText().toString());
        verification.findViewById(R.id.btn_submit).performClick();
        // A first-time user with no car goes on to choosing a car.
        assertTrue(host.awaitNext() instanceof Car_Select_Activity);

        // The local database is read here, and its first user row is taken as the one just signed
        // up.
        User user = User.getAll().get(0);
        assertEquals("Leela Menon", user.getName());
        assertEquals("9876520001", user.getMobNumber());
        Map<String, Object> served = null;
        // Finds the server's record for the number; if there are several, the last match wins. If
        // none matches, served stays null and the next line throws.
        for (Map<String, Object> u : AppHost.backend.records("users")) {
            if ("9876520001".equals(u.get("mobile_no"))) {
                served = u;
            }
        }
        assertEquals(true, served.get("verified"));
        assertEquals(served.get("customer_id"), user.getUserId());
        // the customer id that bookings, ratings and breakdowns send
        assertEquals(user.getUserId(), (int) PreferenceUtils.getInstance(app).getInteger(PreferenceUtils.PREF_CUSTOMER_ID));

        // a signed-up user without a car is sent to the brands again when the app is reopened
        host.launch();
        assertTrue(host.awaitNext() instanceof Car_Select_Activity);
    }

    @Test
    public void loggingInAgainBringsBackTheCarsSavedOnTheServer() throws Exception {
        AppHost host = new AppHost();
        // the owner signed up and added a car on another phone
        BimalApiService api = BimalRestClient.getBimalApiService();
        // Sign-up and verification go straight through the API, as another device would, so the
        // local database has no user or car yet.
        api.postLoginDetails("9876520002", "1", "Arjun", "other-phone").execute();
        // The code is read from the backend right after the login request has created it.
        int customerId = api.postVerificationDetails(AppHost.backend.lastOtp("9876520002"), "9876520002", "1", "", "", "Android")
                .execute().body().getUserInfo().getUserId();
        // The body of the add-car request, with every value an integer. The server's catalogue
        // supplies the model and variant names for variant 302, which the saved car must carry.
        Map<String, Integer> car = new HashMap<>();
        car.put("website_id", 1);
        car.put("cust_id", customerId);
        car.put("variant_id", 302);
        car.put("yrOfManufacture", 2019);
        car.put("monthOfManufacture", 4);
        car.put("yrOfPurchase", 2019);
        car.put("meterReading", 0);
        api.sendCarDetails(car).execute();

        // signUp returns the screen reached after verification. With a car on the server, that
        // screen is the home wizard, not the car selection.
        assertTrue(host.signUp("Arjun", "9876520002") instanceof TLHomeWizardActivity);
        // The car was fetched from the server and saved locally during sign-in.
        Car saved = Car.getAllCar().get(0);
        assertEquals(302, saved.getCarId());
        assertEquals("Sail", saved.getModel());
        assertEquals("1.3 LS", saved.getCarVariant());
        assertEquals(2019, saved.getYrOfManufacture());
        assertEquals(4, saved.getMonthOfManufacture());
    }

    /** Hands the app an incoming SMS the way the system does: an SMS_RECEIVED broadcast with its PDU. */
    private void receiveSms(String sender, String body) throws Exception {
        // Builds a 3GPP SMS-DELIVER PDU byte by byte in the standard field order: service centre,
        // first octet, sender address, protocol id, coding scheme, seven timestamp octets, then
        // user data length and text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                  // no service-centre address
        pdu.write(0x04);                                  // SMS-DELIVER
        // stringToGsm7BitPacked puts the septet count in the first byte, followed by the packed
        // text. The count byte is dropped for the address and kept for the body.
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        // Example: "AD-DLRAPP" is 9 septets packed into 8 bytes, so address.length is 9 and the
        // length written is (9 - 1) * 2 = 16.
        pdu.write((address.length - 1) * 2);              // address length in semi-octets
        pdu.write(0xD0);                                  // alphanumeric address
        pdu.write(address, 1, address.length - 1);
        pdu.write(0x00);                                  // protocol id
        pdu.write(0x00);                                  // GSM 7-bit text
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x41, 0x00, 0x00, 0x00}, 0, 7);
        byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
        pdu.write(text, 0, text.length);                  // length in septets, then the text
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" holds one byte array per message part. "format" tells the receiver to parse it as
        // 3GPP.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Lets the broadcast reach its receiver before the caller checks the field.
        AppHost.idle();
    }
}

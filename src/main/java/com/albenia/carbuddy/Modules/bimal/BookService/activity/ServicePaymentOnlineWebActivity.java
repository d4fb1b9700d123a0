/*
 * Runs an online payment for a booked service inside a WebView. onCreate reads the service id and
 * amount from the intent, and the name, email and phone from the application user. It then asks
 * the dealer API for gateway settings. When that succeeds, it builds a form body with a SHA-512
 * checksum and posts it to the payment URL it was given. The success and failure URLs from that
 * response go into fields that the WebViewClient checks against each finished page. Reaching
 * either one refreshes the stored service history, and the activity then finishes with RESULT_OK
 * whatever the outcome.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.DealerRestClient;
import com.albenia.carbuddy.Modules.network.bimal.Response.PayOnlineRequestResponse;
import com.albenia.carbuddy.Modules.network.bimal.Response.ServiceRequestResponse;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class ServicePaymentOnlineWebActivity extends MyCarBaseActivity {
    private static final String TAG = "ServicePaymentOnline";
    private WebView wvPaymentOnline;
    /**
     * The gateway fields (merchant_code, secret_key, SuccessURL, FailureURL) stay null until the
     * pay-online callback fills them, and getPostString reads all of them.
     */
    private String merchant_code, secret_key, SuccessURL, FailureURL, serviceAmout, userName, userEmail, mobileNumber, serviceId, websiteId;
    private Toolbar mToolbar;
    private Bundle bundle;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online_web);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceId = extras.getString("service_id");
            serviceAmout = extras.getString("serviceAmount");

        }

        bundle = null;
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getBundleExtra("bundle");
        }

        // The website id is sent with serviceId to the pay-online request, and again with the user
        // id to the service-log request.
        websiteId = getString(R.string.website_id_number);


        userName = MyCarApplication.getUser_2().getName();
        userEmail = MyCarApplication.getUser_2().getEmail();

        mobileNumber = MyCarApplication.getUser_2().getMobNumber();
        // The country-code string is removed so the phone field posted to the gateway holds the
        // number without it; String.replace removes every occurrence, not only a leading one.
        if (mobileNumber.contains(getString(R.string.country_code))) {
            mobileNumber = mobileNumber.replace(getString(R.string.country_code), "");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        wvPaymentOnline = (WebView) findViewById(R.id.wv_payment_online);

        wvPaymentOnline.getSettings().setJavaScriptEnabled(true);
        wvPaymentOnline.getSettings().setDomStorageEnabled(true);
        wvPaymentOnline.getSettings().setLoadWithOverviewMode(true);
        wvPaymentOnline.getSettings().setUseWideViewPort(true);
        // With LOAD_NO_CACHE, payment pages are always fetched from the network rather than served
        // from the WebView cache.
        wvPaymentOnline.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvPaymentOnline.getSettings().setSupportMultipleWindows(true);
        wvPaymentOnline.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Page JavaScript can reach PayUJavaScriptInterface under the name PayUMoney.
        wvPaymentOnline.addJavascriptInterface(new PayUJavaScriptInterface(), "PayUMoney");
        wvPaymentOnline.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Before the pay-online callback runs, SuccessURL and FailureURL are null, so
                // equals is false and earlier pages are ignored. Both outcomes lead to the same
                // refresh.
                if (url.equals(SuccessURL)) {
                    fetchPastServiceRequests();
                } else if (url.equals(FailureURL)) {
                    fetchPastServiceRequests();
                }

            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // system from handling the URL itself.
                view.loadUrl(url);
                return true;
            }
        });


        BimalApiService mBimalApiService = DealerRestClient.getBimalApiService();
        // The call is asynchronous, and the WebView stays blank until success posts the form. A
        // false status or null response shows a toast and finishes; a network failure finishes
        // without one.
        mBimalApiService.getPayOnline(websiteId, serviceId).enqueue(new AbstractRestCallback<PayOnlineRequestResponse>() {
            @Override
            public void success(PayOnlineRequestResponse payOnlineRequestResponse) {
                if (payOnlineRequestResponse != null && payOnlineRequestResponse.getStatus()) {
                    merchant_code = payOnlineRequestResponse.getData().getPayu().getMerchantCode();
                    secret_key = payOnlineRequestResponse.getData().getPayu().getSecretKey();
                    // The amount from the server replaces the serviceAmount intent extra, so the
                    // posted and hashed amount is the server's value.
                    serviceAmout = payOnlineRequestResponse.getData().getPayu().getAmount();
                    SuccessURL = payOnlineRequestResponse.getData().getPayu().getSuccessUrl();
                    FailureURL = payOnlineRequestResponse.getData().getPayu().getFailureUrl();

                    StringBuilder url_s = new StringBuilder();
                    url_s.append(payOnlineRequestResponse.getData().getPayu().getPaymentUrl());
                    Log.e(TAG, "call url " + url_s);
                    // getPostString must run only after the five fields above are assigned,
                    // because it reads them. postUrl sends the UTF-8 bytes as a form-encoded POST
                    // body.
                    wvPaymentOnline.postUrl(url_s.toString(),
                            EncodingUtils.getBytes(getPostString(), "utf-8"));
                } else {

                    Toast.makeText(ServicePaymentOnlineWebActivity.this, getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void failure(RestError restError) {
                Log.e("Error", "Please Try Again");
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        // The layout is set directly in onCreate with setContentView, not taken from this value.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            // A screen-view hit is sent only when the application's analytics tracker exists.
            MyCarApplication.tracker.setScreenName("PaymentOnline ");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * success shows the payment id it receives from the page as a toast and a log line.
     */
    private final class PayUJavaScriptInterface {

        PayUJavaScriptInterface() {
        }

        /**
         * This is not called on the UI thread. Post a runnable to invoke
         */
        public void success(long id, final String paymentId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(ServicePaymentOnlineWebActivity.this, "Status is txn is success " +
                            " payment id is " + paymentId, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "....Status is txn is success " +
                            " payment id is " + paymentId);

                }
            });
        }

    }

    // Function used to fetch past and upcoming service requests from server
    void fetchPastServiceRequests() {
        // The preference isUserCameAfterLoggingIn is set to false before the history refresh
        // starts.
        preferenceUtils.saveBoolean("isUserCameAfterLoggingIn", false);

        // The dialog can't be cancelled, so the user waits for the request. Both callbacks dismiss
        // it before finishing.
        final ProgressDialog dialog = new ProgressDialog(ServicePaymentOnlineWebActivity.this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCancelable(false);
        dialog.setMessage("");
        dialog.show();

        // The locally stored service requests are deleted first, so the saves below replace the
        // history instead of adding to it.
        ServiceRequestModel.deleteAllServiceRequestsForPayment();

        BimalApiService mBimalApiService = DealerRestClient.getBimalApiService();
        mBimalApiService.getServiceLogs(MyCarApplication.getUser_2().getUserId(), getString(R.string.website_id_number)).enqueue(new AbstractRestCallback<ServiceRequestResponse>() {
            @Override
            public void success(ServiceRequestResponse serviceRequestResponse) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // This expects at least one stored car; get(0) on an empty list throws
                // IndexOutOfBoundsException.
                bundle.putInt("CARID", Car.getAllCar().get(0).getCarId());
                bundle.putString("CARMODEL", Car.getAllCar().get(0).getModel());
                bundle.putString("CARVARIANT", Car.getAllCar().get(0).getCarVariant());
                bundle.putString("CARREGISTRATIONNUMBER", Car.getAllCar().get(0).getCarRegistrationNumber());
                if (serviceRequestResponse.isStatus()) {
                    ArrayList<ServiceRequestModel> serviceRequestModels = serviceRequestResponse.getData().getService_history();
                    if (serviceRequestModels != null && serviceRequestModels.size() > 0) {
                        for (ServiceRequestModel requestModel : serviceRequestModels) {
                            // requestModelToSave is the same object as requestModel, so the
                            // setters change the server model in place before saving it.
                            ServiceRequestModel requestModelToSave = requestModel;
                            requestModelToSave.setOutletId(requestModel.getCd_dealer_id());
                            // The priority is worked out by Util.getPriority from the appointment
                            // status and stored as a string.
                            requestModelToSave.setPriority(String.valueOf(Util.getPriority(requestModel.getAppointmentStatus())));
                            requestModelToSave.save();
                        }
                    }
                }

                // RESULT_OK is returned whether the status was true or false, just as in failure
                // below.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(RestError restError) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                getSupportActionBar().setTitle("Service Payment");


            }
        } catch (Exception e) {
            // A null exception message is skipped because Log.e needs a message string.
            if (e.getMessage() != null)
                Log.e("Erroe :- " + getClass().getSimpleName(), e.getMessage());

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returning true consumes every menu item; only the home item finishes the activity.
        return true;

    }

    /**
     * Builds the form body field by field. Each value is URL-encoded for the body, but the
     * checksum uses the raw values. For example, serviceId "42" gives productinfo "Service-42" in
     * both.
     */
    private String getPostString() {
        String key = merchant_code;
        String salt = secret_key;
        String txnid = "TXN_1";
        String amount = serviceAmout;
        String productInfo = "Service-" + serviceId;
        String firstname = userName;
        String email = userEmail;

        StringBuilder post = new StringBuilder();
        post.append("key=" + encodeValue(key));
        post.append("&");
        post.append("txnid=" + encodeValue(txnid));
        post.append("&");
        post.append("amount=" + encodeValue(amount));
        post.append("&");
        post.append("productinfo=" + encodeValue(productInfo));
        post.append("&");
        post.append("firstname=" + encodeValue(firstname));
        post.append("&");
        post.append("email=" + encodeValue(email));
        post.append("&");
        post.append("phone=" + encodeValue(mobileNumber));
        post.append("&");
        post.append("surl=" + encodeValue(SuccessURL));
        post.append("&");
        post.append("furl=" + encodeValue(FailureURL));
        post.append("&");

        // hash = sha512(key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||SALT)
        //<key>|<txnid>|<amount>|<productinfo>|<firstname>|<email>|<udf1>|<udf2>|<udf3>|<udf4>|<udf5>||||||<salt>

        StringBuilder checkSumStr = new StringBuilder();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            checkSumStr.append(key);
            checkSumStr.append("|");
            checkSumStr.append(txnid);
            checkSumStr.append("|");
            checkSumStr.append(amount);
            checkSumStr.append("|");
            checkSumStr.append(productInfo);
            checkSumStr.append("|");
            checkSumStr.append(firstname);
            checkSumStr.append("|");
            checkSumStr.append(email);
            checkSumStr.append("|");
            // With the pipe after email, this makes eleven separators before the salt, which
            // covers five empty udf fields and five more empty slots.
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append("|");
            checkSumStr.append(salt);
            // getBytes() uses the platform default charset, so any non-ASCII name or email is
            // hashed with that encoding.
            digest.update(checkSumStr.toString().getBytes());
            // A SHA-512 digest is 64 bytes, which becomes 128 hex characters.
            String hash = bytesToHexString(digest.digest());
            post.append("hash=" + hash);
            post.append("&");

            Log.e(TAG, "SHA result is " + hash);

        } catch (NoSuchAlgorithmException e) {
            // If SHA-512 is unavailable, the hash field is left out and the body goes straight to
            // service_provider.
            e.printStackTrace();
        }
        post.append("service_provider=" + "payu_paisa");
        return post.toString();

    }

    private static String encodeValue(String value) {
        // String.valueOf turns a null field into the text "null". StringBuilder.append does the
        // same in the checksum, so the two stay in step.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this fallback of returning the raw text is not reached
            // in practice.
            return text;
        }
    }

    // Helper function to convert bytes to a hex string.
    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF gives the unsigned value 0–255. Byte -1 becomes 255, or "ff",
            // rather than a negative number.
            int currentByte = bytes[i] & 0xFF;
            // Integer.toHexString drops leading zeros. Byte 10 gives "a", so a "0" is added first
            // to make "0a" and keep every byte at two characters.
            if (Integer.toHexString(currentByte).length() == 1)
                sb.append('0');
            sb.append(Integer.toHexString(currentByte));
        }
        return sb.toString();
    }

}

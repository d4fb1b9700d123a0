/*
 * Confirmation screen shown after a cash payment has been recorded. It reads the service id and
 * amount from the extras, thanks the current user by name and shows the amount. The Done button
 * returns RESULT_OK, which makes ServicePaymentActivity finish as well. onStart reports a
 * "PaymentCash " screen view when an analytics tracker is set. fetchPastServiceRequests posts the
 * same COD update as ServicePaymentActivity, but it marks the local record "Delivered" and closes
 * this screen with RESULT_OK on success.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ServicePaymentCashActivity extends MyCarBaseActivity {

    private TextView tvUserName, tvServiceAmout;

    private Button btnPaymentDone;

    /**
     * Taken from the extras; both stay null when the intent carries none.
     */
    private String serviceId, serviceAmount;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_service_payment_cash);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvServiceAmout = (TextView) findViewById(R.id.tv_service_amout);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceId = bundle.getString("service_id");

            serviceAmount = bundle.getString("serviceAmount");

        }

        // The greeting reads the name from MyCarApplication.getUser_2(), so a user object must be
        // present when this screen opens.
        tvUserName.setText(String.format(getResources().getString(R.string.thanks_mr), MyCarApplication.getUser_2().getName()));
        tvServiceAmout.setText(String.format(getResources().getString(R.string.service_amount_message), serviceAmount));

        btnPaymentDone = (Button) findViewById(R.id.btn_done);

        btnPaymentDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ServicePaymentActivity launched this screen with request code 1002, and on
                // RESULT_OK it also finishes, so both payment screens close together.
                setResult(RESULT_OK);
                finish();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();

        // The screen view is sent only when the shared tracker exists. The name is set first so
        // the hit carries it.
        if (MyCarApplication.tracker != null) {
            // Set screen name.
            MyCarApplication.tracker.setScreenName("PaymentCash ");

            // Send a screen view.
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

    /**
     * Sends the same form fields as ServicePaymentActivity.upDateServiceRequests, with the status
     * "Complete". Locally, however, it stores "Delivered", and on success it ends this screen
     * instead of opening another.
     */
    void fetchPastServiceRequests() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("service_id", serviceId);
        paramMap.put("payment_mode", "COD");
        paramMap.put("paid_status", "success");
        paramMap.put("status", "Complete");
        paramMap.put("bill_amount", serviceAmount);


        final ProgressDialog dialog = new ProgressDialog(ServicePaymentCashActivity.this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // The non-cancelable dialog blocks input until either callback dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("");
        dialog.show();
        BimalApiService carbuddyApiService = BimalRestClient.getBimalApiService();

        /** Enqueue Callback will be call when get response... */
        carbuddyApiService.updateServiceDetail(paramMap).enqueue(new AbstractRestCallback<PostServiceResponse>() {
            @Override
            public void success(PostServiceResponse pastServiceDetailsResponse) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (pastServiceDetailsResponse.isStatus()) {
                    // serviceId must parse as an integer; Integer.parseInt throws on null or
                    // non-numeric text.
                    ServiceRequestModel serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(Integer.parseInt(serviceId));
                    serviceRequestModel.setpayment_mode("COD");
                    serviceRequestModel.setpaid_status("success");
                    serviceRequestModel.setAppointmentStatus("Delivered");
                    serviceRequestModel.setCost(serviceAmount);
                    serviceRequestModel.save();
                    Toast.makeText(ServicePaymentCashActivity.this, getResources().getString(R.string.thank_you), Toast.LENGTH_SHORT).show();

                    // Returning RESULT_OK lets the caller's onActivityResult finish its own screen
                    // too.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ServicePaymentCashActivity.this, getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RestError restError) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ServicePaymentCashActivity.this, getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupToolbar() {

        // If toolbar setup throws, the exception is only logged, when it has a message, and the
        // screen still shows.
        try {

            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Service Payment");
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(getClass().getSimpleName(), ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Only Up/Home closes the screen, and every item is reported as handled because the method
        // always returns true.
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}

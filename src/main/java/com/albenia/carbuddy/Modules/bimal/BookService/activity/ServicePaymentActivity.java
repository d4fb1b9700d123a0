/*
 * Lets the user choose how to pay for a booked service and then routes them to the matching next
 * screen. onCreate reads the service id, car, date, type and amount from the intent extras and
 * shows them. The submit button branches on the label of the checked radio button: "Pay Online"
 * opens ServicePaymentOnlineWebActivity with request code 1003, and "Cash" first posts a
 * cash-on-delivery completion update to the server. If that update succeeds, it mirrors the change
 * into the local ServiceRequestModel record and opens ServicePaymentCashActivity with request code
 * 1002. When either child screen returns RESULT_OK, this activity also returns RESULT_OK and
 * finishes.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

import java.util.HashMap;
import java.util.Map;

public class ServicePaymentActivity extends MyCarBaseActivity {

    private Button btSubmitPayment;
    private TextView textViewCarModel, textViewServiceDate, textViewServiceType, billAmount;
    private RadioGroup rgPaymentMode;
    private RadioButton rbPaymentMode;
    private Toolbar mToolbar;
    /**
     * Both values are filled from the extras and stay null when the intent has none; they are
     * forwarded to both child screens and to the server update.
     */
    private String serviceId, serviceAmount;
    private AutoResizeTextView mTitlName;

    /**
     * Set to the current instance in onCreate, so getActivity returns the most recently created
     * payment screen to any caller.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_payment);

        mActivity = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        textViewCarModel = (TextView) findViewById(R.id.car_model);
        textViewServiceDate = (TextView) findViewById(R.id.service_date);
        textViewServiceType = (TextView) findViewById(R.id.service_type);

        rgPaymentMode = (RadioGroup) findViewById(R.id.rg_payment_mode);
        btSubmitPayment = (Button) findViewById(R.id.btn_payment_submit);

        billAmount = (TextView) findViewById(R.id.bill_amount);

        // Extras are read by fixed keys such as "service_id" and "serviceAmount"; with no bundle
        // the labels keep their layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            serviceId = bundle.getString("service_id");
            textViewCarModel.setText(bundle.getString("carModel") + " " + bundle.getString("carVariant"));
            textViewServiceDate.setText(bundle.getString("serviceDate"));
            textViewServiceType.setText(bundle.getString("serviceType"));
            serviceAmount = bundle.getString("serviceAmount");

            // The your_bill_amount_rs format string receives the raw amount text, for example
            // "1500".
            billAmount.setText(String.format(getResources().getString(R.string.your_bill_amount_rs), serviceAmount));

        }

        btSubmitPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // get selected radio button from radioGroup
                int selectedId = rgPaymentMode.getCheckedRadioButtonId();

                // find the radiobutton by returned id; null when nothing is selected
                rbPaymentMode = (RadioButton) findViewById(selectedId);
                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1)
                // then gives null, which falls through to the toast. Matching is done on the
                // button's visible text, so the labels must be exactly "Pay Online" or "Cash".
                if(rbPaymentMode != null && rbPaymentMode.getText().equals("Pay Online")){
                    MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "OnlinePaymentSubmit", "BookService-OnlinePaymentSubmit-" + MyCarApplication.getCurrentScreenName());

                    Intent payOnlineWebActivityIntent = new Intent(ServicePaymentActivity.this, ServicePaymentOnlineWebActivity.class);
                    payOnlineWebActivityIntent.putExtra("service_id", serviceId);
                    payOnlineWebActivityIntent.putExtra("serviceAmount", serviceAmount);
                    // Request code 1003 is the value onActivityResult checks for the online flow.
                    startActivityForResult(payOnlineWebActivityIntent, 1003);

                } else if(rbPaymentMode != null && rbPaymentMode.getText().equals("Cash")){
                    MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "CashPaymentSubmit", "BookService-CashPaymentSubmit-" + MyCarApplication.getCurrentScreenName());

                    // The cash path does not open the confirmation screen directly; it opens only
                    // after the server accepts the update.
                    upDateServiceRequests();

                } else{
                    Toast.makeText(ServicePaymentActivity.this, getResources().getString(R.string.please_select_a_payment_method), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way. Any other result, such as a cancel, leaves
        // this screen open so the user can choose again.
        super.onActivityResult(requestCode, resultCode, data);

        // cash payment confirmation finished
        if(requestCode==1002 && resultCode== RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();

        }
        // online payment finished
        if(requestCode==1003 && resultCode== RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();

        }
    }


    @Override
    protected int getLayoutResource() {
        // Returns 0 and null because this activity sets its own layout with setContentView in
        // onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

    private void setupToolbar() {

        // If toolbar setup throws, the exception is only logged, and only when it has a message;
        // the screen still opens.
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

        // Only the Up/Home item has an action, but the method returns true for every item, so each
        // one is reported as consumed.
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    /**
     * Sends the server a form map that marks the service as paid by "COD", paid_status "success",
     * status "Complete", and the bill amount, then reacts to the asynchronous reply.
     */
    void upDateServiceRequests() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("service_id", serviceId);
        paramMap.put("payment_mode", "COD");
        paramMap.put("paid_status", "success");
        paramMap.put("status", "Complete");
        paramMap.put("bill_amount", serviceAmount);

        final ProgressDialog dialog = new ProgressDialog(ServicePaymentActivity.this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Because the dialog is non-cancelable, it blocks the screen until the reply arrives; both
        // callbacks dismiss it.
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

                // A reply whose status is false is treated like a network failure: a toast is
                // shown and the user stays here.
                if (pastServiceDetailsResponse.isStatus()) {
                    // serviceId must be decimal text such as "42"; Integer.parseInt throws on null
                    // or non-numeric input. The local record then gets the same values that were
                    // sent to the server.
                    ServiceRequestModel serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(Integer.parseInt(serviceId));
                    serviceRequestModel.setpayment_mode("COD");
                    serviceRequestModel.setpaid_status("success");
                    serviceRequestModel.setAppointmentStatus("Complete");
                    serviceRequestModel.setCost(serviceAmount);
                    // The record is saved before the confirmation screen is opened, so that screen
                    // and later lists see the updated state.
                    serviceRequestModel.save();
                    Intent payOnlineWebActivityIntent = new Intent(ServicePaymentActivity.this, ServicePaymentCashActivity.class);
                    payOnlineWebActivityIntent.putExtra("service_id", serviceId);
                    payOnlineWebActivityIntent.putExtra("serviceAmount", serviceAmount);
                    // Request code 1002 is the value onActivityResult checks for the cash flow.
                    startActivityForResult(payOnlineWebActivityIntent, 1002);
                } else {
                    Toast.makeText(ServicePaymentActivity.this, getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RestError restError) {

                // On failure the dialog is closed and a retry toast is shown; the local record is
                // left unchanged.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ServicePaymentActivity.this, getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

/*
 * onCreate works out the service id, loads the stored appointment and fills in the car, date and
 * service type. It then either locks the form or wires the submit button to postRating. postRating
 * sends the rating and comment to the server. On success it writes them to the same appointment
 * record, broadcasts the change and closes the screen; on any failure it re-enables the button so
 * the user can try again. preferenceUtils, used for the stored ids, comes from the base activity.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Offers.DateTimeUtil;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.SubmitRatingResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

import java.util.HashMap;

/**
 * Rating of a delivered service. The service comes as the "service_id" extra (text, from the
 * services log or the delivered push), else from the id the push stored in the preferences. A
 * service already rated is shown read-only; otherwise the rating and comment are posted, and
 * stored on the appointment once the server accepts them.
 */
public class ServiceDeliveredActivity extends MyCarBaseActivity {

    private Toolbar mToolbar;
    private RatingBar ratingBar;
    private EditText editTextComment;
    private Button buttonSubmit;
    private ServiceRequestModel serviceRequestModel;
    /**
     * Comes from the extra when present, otherwise from the preferences; stays 0 when the extra is
     * not a number.
     */
    private int serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_delivered);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        TextView textViewCarModel = (TextView) findViewById(R.id.car_model);
        TextView textViewServiceDate = (TextView) findViewById(R.id.service_date);
        TextView textViewServiceType = (TextView) findViewById(R.id.service_type);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        editTextComment = (EditText) findViewById(R.id.edit_text_comment);
        buttonSubmit = (Button) findViewById(R.id.btn_submit);

        String serviceIdString = getIntent().getStringExtra("service_id");
        try {
            // If the extra is not a valid integer the exception is caught and serviceId keeps its
            // default of 0, so the lookup below runs with 0.
            serviceId = serviceIdString != null ? Integer.parseInt(serviceIdString) : preferenceUtils.getInteger(PreferenceUtils.PREF_SERVICE_ID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A null model means no matching appointment on this device. The screen toasts, finishes
        // and returns so that nothing below touches the null model.
        serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(serviceId);
        if (serviceRequestModel == null) {
            TLUtility.showToastMessage(this, getResources().getString(R.string.something_wrong_toast));
            finish();
            return;
        }

        // Shows model and variant joined by one space.
        textViewCarModel.setText(serviceRequestModel.getCarModel() + " " + serviceRequestModel.getCarVariant());
        textViewServiceDate.setText(DateTimeUtil.convertDateToDDMMMMYYYYFormat(serviceRequestModel.getPickUpDate()));
        textViewServiceType.setText(serviceRequestModel.getServiceLangId());

        // A stored rating means the service was rated already: it is only shown.
        String rating = serviceRequestModel.getRating();
        if (rating != null && !rating.isEmpty()) {
            try {
                // The stored text, for example "4.0", sets 4 stars. Text that does not parse
                // leaves the bar empty but still read-only.
                ratingBar.setRating(Float.valueOf(rating));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Indicator mode shows the stars but ignores touches.
            ratingBar.setIsIndicator(true);
            editTextComment.setText(serviceRequestModel.getComment());
            editTextComment.setEnabled(false);
            buttonSubmit.setVisibility(View.GONE);
        } else {
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rating of 0 means no star was chosen, so nothing is sent.
                    if (ratingBar.getRating() == 0) {
                        TLUtility.showToastMessage(ServiceDeliveredActivity.this, "Please rate the service.");
                    } else {
                        postRating();
                    }
                }
            });
        }
    }

    private void postRating() {
        // The button stays off while the request is in flight, so a double tap posts once.
        buttonSubmit.setEnabled(false);
        // Sent as float text: 3 stars becomes "3.0". The same string is saved on the model so the
        // read-only view parses it back.
        final String rating = String.valueOf(ratingBar.getRating());
        // The comment is trimmed and may be empty; it is sent all the same.
        final String comment = editTextComment.getText().toString().trim();
        HashMap<String, String> param = new HashMap<>();
        param.put("website_id", getResources().getString(R.string.website_id_number));
        param.put("lang_code", getResources().getString(R.string.language_code));
        // The customer id is read from the preferences.
        param.put("cust_id", String.valueOf(preferenceUtils.getInteger(PreferenceUtils.PREF_CUSTOMER_ID)));
        param.put("service_id", String.valueOf(serviceId));
        param.put("rating", rating);
        param.put("comment", comment);

        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.postRating(param).enqueue(new AbstractRestCallback<SubmitRatingResponse>() {
            @Override
            public void success(SubmitRatingResponse submitRatingResponse) {
                // Only a non-null response with a true status counts as accepted. Otherwise
                // nothing is saved and the button comes back on.
                if (submitRatingResponse != null && submitRatingResponse.isStatus()) {
                    // Saving locally makes a reopened screen show the rating read-only instead of
                    // asking again.
                    serviceRequestModel.setRating(rating);
                    serviceRequestModel.setComment(comment);
                    serviceRequestModel.save();
                    // The services log reloads its list on this broadcast.
                    sendBroadcast(new Intent("UpdateServiceDetail"));
                    TLUtility.showToastMessage(ServiceDeliveredActivity.this, getResources().getString(R.string.thank_you));
                    finish();
                } else {
                    buttonSubmit.setEnabled(true);
                    TLUtility.showToastMessage(ServiceDeliveredActivity.this, getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(RestError error) {
                // Network or server errors also re-enable the button, leaving the entered rating
                // in place for another try.
                buttonSubmit.setEnabled(true);
                TLUtility.showToastMessage(ServiceDeliveredActivity.this, getResources().getString(R.string.server_error));
            }
        });
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Rate Service");
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(getClass().getSimpleName(), ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opened from the delivered push, this screen can be alone in its task; home is started then
     * so that going back does not leave the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, TLHomeWizardActivity.class));
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ServiceDelivered";
    }
}

/*
 * Collects a user's own details, a chosen car and a chosen outlet, and posts them as an enquiry.
 * onCreateView inflates the form, clears the shared model and variant names and pre-fills the
 * fields from the stored user. Tapping the car field calls getBrand, which loads brands and opens
 * a picker screen. The pick comes back through static fields in TLConstants, which onResume reads.
 * The submit button validates the form, sends the fields as a map to sendPostEnquiry behind a
 * blocking progress dialog, and finishes the host activity when the server reports success.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandModelCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.Validation;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostEnquirySelfFragment extends Fragment {

    private EditText editTextName, editTextEmail, editTextMobile, editTextMessage;
    private TextView textViewSelectCarModel;
    private Spinner PEMspinner;
    private View rootView;
    private String websiteId;
    /**
     * Stays empty until the spinner's selection listener fires, and is sent as "outlet_id" as it
     * stands.
     */
    private String selectedOutletID ="";
    private List<ServiceCenterModel> outletList;
    /**
     * These four hold the car selection copied from TLConstants on every onResume; submit only
     * proceeds when model and variant are non-empty.
     */
    private String carBrand = "";
    private String carModal = "";
    private String carVariant = "";
    private String carVariantId = "";
    private Button buttonSubmit;
    /**
     * Shared between the submit callbacks and onDestroy so that whichever runs can dismiss the
     * same dialog.
     */
    private ProgressDialog dialog;
    private String TAG = getClass().getSimpleName();

    /**
     * Static, so it needs only a context. An empty or failed-status response opens nothing, more
     * than one brand opens the brand list, and exactly one brand skips straight to model selection
     * with that brand's name.
     */
    public static void getBrand(String website_id, final Context context) {

        BimalApiService apiService = BimalRestClient.getBimalApiService();

        apiService.getBrand(website_id).enqueue(new AbstractRestCallback<CarBrandModelCalss>() {

            @Override
            public void success(final CarBrandModelCalss carBrandModelCalss) {

                if (carBrandModelCalss.getStatus()) {

                    List<CarBrandResponseCalss> finalDataList = carBrandModelCalss.getData();

                    //handle response here
                    if (null != carBrandModelCalss && null != carBrandModelCalss.getData() && !finalDataList.isEmpty()) {

                        if (finalDataList.size() > 1) {

                            Intent modelIntent = new Intent(context, PostEnquriCarSelectActivity.class);
                            // The list is copied into an ArrayList because putExtra needs a
                            // Serializable value, and a plain List is not one.
                            modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, new ArrayList<>(finalDataList));
                            context.startActivity(modelIntent);
                        } else {

                            Intent modelIntent = new Intent(context, PostEnquirySelectCarModelActivity.class);
                            modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
                            context.startActivity(modelIntent);
                        }
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                // On failure the application-wide brand flag is reset so no brand counts as
                // chosen.
                MyCarApplication.isBrandSelected = false;
                //handle error response here
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Loading view associated with the fragment
        rootView = inflater.inflate(R.layout.fragment_post_enquiry_myself, null);
        //getting Website id from resource
        websiteId = getActivity().getString(R.string.website_id_number);

        // Model and variant are cleared on each new view so that an earlier pick cannot fill the
        // field; the brand name is not cleared, but onResume needs model and variant before it
        // shows anything.
        TLConstants.POST_ENQUIRY_CARMODAL_NAME = "";
        TLConstants.POST_ENQUIRY_CARVARIANT_NAME = "";

        initializeViews();
        assignViews();
        textViewSelectCarModel.clearFocus();
        // Keeps the keyboard closed when the form opens, even though the name field is pre-filled.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return rootView;
    }

    /**
     *
     * To send screen visited info to Google Analytics server.
     *
     */
    @Override
    public void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("PostAnEnquiryMySelf ");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        carBrand = TLConstants.POST_ENQUIRY_CARBARND_NAME;
        carModal = TLConstants.POST_ENQUIRY_CARMODAL_NAME;
        carVariant = TLConstants.POST_ENQUIRY_CARVARIANT_NAME;
        // Joining with an empty string turns the stored variant id into text for the request map.
        carVariantId = TLConstants.POST_ENQUIRY_CARVARIANT_ID+"";

        if (carModal != "" && carVariant != "") {

            // The brand is removed from the model name so it is not shown twice; for brand "A",
            // model "A B" and variant "C" the text becomes "A  B C".
            textViewSelectCarModel.setText(carBrand + " " + carModal.replace(carBrand, "") + " " + carVariant);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An enquiry still waiting for its answer closes its dialog along with the screen.
        if (dialog != null && dialog.isShowing()) {
            // Without this the non-cancelable dialog would outlive the screen it belongs to.
            dialog.dismiss();
        }
    }

    /**
     * Assigning the individual Views
     */
    private void initializeViews() {
        editTextName = (EditText) rootView.findViewById(R.id.postanenquiryMySelfNameEditText);
        editTextEmail = (EditText) rootView.findViewById(R.id.postanenquiryMySelfEmailEditText);
        editTextMobile = (EditText) rootView.findViewById(R.id.postanenquiryMySelfMobileEditText);
        editTextMessage = (EditText) rootView.findViewById(R.id.postanenquiryMySelfMessageEditText);
        textViewSelectCarModel = (TextView) rootView.findViewById(R.id.postanenquiryMySelfMOdalEditText);
        PEMspinner = (Spinner) rootView.findViewById(R.id.PEMspinner);
        editTextName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        buttonSubmit = (Button) rootView.findViewById(R.id.postanenquiryMySelfSubmitButton);
    }

    /**
     *
     * Validating if the mobile number is a valid mobile number.
     */
    private boolean isMobileNumberValid() {
        // "+91" is removed and the rest trimmed before checking, so "+91 9876543210" is checked as
        // "9876543210"; on failure the error is shown on the field and focus moves there.
        if (TLUtility.isMobileNumberValid(editTextMobile.getText().toString().replace("+91", "").trim())) {
            return true;
        } else {
            editTextMobile.setError(getString(R.string.mobile_message));
            editTextMobile.requestFocus();
            return false;
        }
    }

    /**
     * Assigning the values to the individual elements.
     */
    private void assignViews() {

        // Only dealer and bike-dealer app types get a hint; any other type keeps the layout's
        // default.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            textViewSelectCarModel.setHint(getResources().getString(R.string.select_car));
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            textViewSelectCarModel.setHint(getResources().getString(R.string.select_bike));
        }


        if (MyCarApplication.getUser_2().getName() != null)
            editTextName.setText(MyCarApplication.getUser_2().getName());

        if (MyCarApplication.getUser_2().getEmail() != null)
            editTextEmail.setText(MyCarApplication.getUser_2().getEmail());

        // The number is shown only when it has more than 9 characters, and the country code is
        // prefixed only if it is not already present, so it is never added twice.
        if (MyCarApplication.getUser_2().getMobNumber() != null && MyCarApplication.getUser_2().getMobNumber().length() > 9) {
            String mobileNumber = MyCarApplication.getUser_2().getMobNumber();
            if (!mobileNumber.contains(getString(R.string.country_code))) {
                mobileNumber = getString(R.string.country_code) + mobileNumber;
            }
            editTextMobile.setText(mobileNumber);
        }

        textViewSelectCarModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBrand(getString(R.string.website_id_number), getActivity());
            }
        });
        // Outlets come from the local ServiceCenterModel table; list positions match spinner
        // positions, which lets the listener index the list directly.
        outletList = ServiceCenterModel.getAllDealers();
        PEcityListAdapter pEcityListAdapter = new PEcityListAdapter(this.getActivity(), outletList);
        PEMspinner.setAdapter(pEcityListAdapter);
        PEMspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOutletID =outletList.get(position).getOutletId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Order on submit: connectivity check, analytics event, then name, email and mobile
        // validation in turn, and the && chain stops at the first failure so only one error is
        // shown.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checking if the internet connection is available or not
                if (TLUtility.internetCheck(getActivity())) {
                    MyCarApplication.setGAEventTracker("Post an enquiry", "submit", MyCarApplication.getCurrentScreenName(), "submit-For myself", "Post an enquiry" + "-" + "submit" + "-" + "For myself" + "-" + MyCarApplication.getCurrentScreenName());

                    //Validation of name, email, mobile number
                    if (Validation.hasValidName(editTextName, getString(R.string.name_message)) && Validation.isEmailAddress(editTextEmail, true, getString(R.string.email_message)) && isMobileNumberValid()) {
                        //checking if car modal and car variant is selected or not
                        if (!carModal.isEmpty() && !carVariant.isEmpty()) {

                            Map<String, String> paramMap = new HashMap<>();

                            try {

                                paramMap.put("name", editTextName.getText().toString());
                                paramMap.put("email", editTextEmail.getText().toString());
                                String phoneNumber = editTextMobile.getText().toString();
                                // The country code added for display is removed again, so
                                // "mobile_no" is sent without it.
                                phoneNumber = phoneNumber.replace(getString(R.string.country_code), "");
                                paramMap.put("mobile_no", phoneNumber);
                                paramMap.put("comment", editTextMessage.getText().toString());
                                // Friend fields are sent empty because this form is the "For
                                // myself" enquiry.
                                paramMap.put("friend_name", "");
                                paramMap.put("friend_phone_no", "");
                                paramMap.put("cust_id", MyCarApplication.getUser_2().getUserId() + "");
                                paramMap.put("website_id", websiteId);
                                paramMap.put("variant_id", carVariantId);
                                paramMap.put("outlet_id", selectedOutletID);

                            } catch (Exception je) {
                                Log.e(TAG, je.getMessage());
                            }

                            // Non-cancelable, so the user cannot resubmit or leave while the
                            // request is pending; each callback and onDestroy dismisses it.
                            dialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                            dialog.setCancelable(false);
                            dialog.setMessage(getResources().getString(R.string.message_please_wait));
                            dialog.show();

                            //getting instance of api service.
                            BimalApiService apiService = BimalRestClient.getBimalApiService();
                            //calling sendPostEnquiry api
                            apiService.sendPostEnquiry(paramMap).enqueue(new AbstractRestCallback<PostServiceResponse>() {

                                @Override
                                public void success(PostServiceResponse postServiceResponse) {
                                    // The dialog is dismissed before the activity check so that it
                                    // closes even when the fragment has been detached.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // If the fragment is no longer attached, getActivity() is null
                                    // and the toasts and finish() below would fail, so the
                                    // callback returns early.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (postServiceResponse.isStatus()) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_thanks_for_your_valuable_post_enquiry), Toast.LENGTH_SHORT).show();
                                        // A successful enquiry closes the whole host screen, not
                                        // just the fragment.
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RestError error) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Reached when model or variant is still empty; app types other than
                            // dealer and bike dealer get no message.
                            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.car_message), Toast.LENGTH_SHORT).show();
                            } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.bike_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Without a connection nothing is validated or sent.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

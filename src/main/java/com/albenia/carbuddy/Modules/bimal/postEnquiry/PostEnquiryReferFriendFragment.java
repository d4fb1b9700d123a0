/*
 * Collects a refer-a-friend enquiry: the user's own name, email and mobile, the friend's name and
 * mobile, a message, a dealer outlet and a car or bike variant, then posts it to the enquiry
 * service. The car is chosen on other screens opened through getBrand, and the choice comes back
 * through static TLConstants fields, which onCreateView clears and onResume reads into this
 * fragment's fields. On submit, the fields are checked in a fixed order, a request map is built,
 * and a non-cancellable progress dialog stays up until the request's callback returns. A
 * successful enquiry closes the host activity.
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

public class PostEnquiryReferFriendFragment extends Fragment {
    /**
     * The user's own mobile, filled in assignViews with the country code added if it is missing;
     * isMobileNumberSame compares the friend's number against it. It stays "" when the stored
     * number is null or has 9 characters or fewer.
     */
    String mobileNumber = "";
    private View rootView;
    private EditText editTextMobile, editTextFriendMobile, editTextMessage, editTextName, editTextEmail,
            editTextFriendName;
    private Button buttonSubmit;
    private ProgressDialog dialog;
    private TextView textViewSelectCarModel;
    private List<ServiceCenterModel> outletList;
    private Spinner PEMspinner;
    /**
     * Set only by the spinner's selection callback and sent as outlet_id; it stays "" until the
     * spinner reports a selection.
     */
    private String selectedOutletID = "";
    /**
     * Copied from the TLConstants selection fields on every onResume; submission needs carModal
     * and carVariant to be non-empty, and carVariantId is sent as variant_id.
     */
    private String carModal = "", carBrand = "", carVariant = "", carVariantId = "";
    private String websiteId;
    private String TAG = this.getClass().getSimpleName();

    /**
     * Static, so it only needs a Context to start screens. It asynchronously fetches the brands
     * for the website id. With more than one brand, the brand list screen opens with the whole
     * list; with exactly one, the model screen opens with that brand's name. A false status or an
     * empty data list opens nothing and shows no message.
     */
    public static void getBrand(String website_id, final Context context) {

        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.getBrand(website_id).enqueue(new AbstractRestCallback<CarBrandModelCalss>() {


            @Override
            public void success(CarBrandModelCalss carBrandModelCalss) {

                if (carBrandModelCalss.getStatus()) {
                    List<CarBrandResponseCalss> finalDataList = carBrandModelCalss.getData();
                    if (carBrandModelCalss != null && carBrandModelCalss.getData() != null && !finalDataList.isEmpty()) {
                        // An empty data list opens nothing, so get(0) below always has an entry.
                        if (finalDataList.size() > 1) {
                            Intent modelIntent = new Intent(context, PostEnquriCarSelectActivity.class);
                            // The list is copied into an ArrayList before it is attached to the
                            // intent.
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
                // On a failed request, the shared brand-selected flag is reset and a toast reports
                // that models could not be loaded.
                MyCarApplication.isBrandSelected = false;
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_model_toast),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_enquiry_referfriend, null);
        websiteId = this.getActivity().getString(R.string.website_id_number);
        // Clears any car choice left from an earlier enquiry, so the first onResume finds empty
        // brand, model and variant names and leaves the hint shown.
        TLConstants.POST_ENQUIRY_CARMODAL_NAME = "";
        TLConstants.POST_ENQUIRY_CARVARIANT_NAME = "";
        TLConstants.POST_ENQUIRY_CARBARND_NAME = "";
        initializeViews();
        assignViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("PostAnEnquiryReferAFriend ");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An enquiry still waiting for its answer closes its dialog along with the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads back what the selection screens stored, each time the fragment returns to the
        // foreground. The label is only replaced when both model and variant are set; for example,
        // brand "B", model "M" and variant "V" display as "B M V".
        carBrand = TLConstants.POST_ENQUIRY_CARBARND_NAME;
        carModal = TLConstants.POST_ENQUIRY_CARMODAL_NAME;
        carVariant = TLConstants.POST_ENQUIRY_CARVARIANT_NAME;
        // String concatenation turns the stored variant id into the text sent as variant_id.
        carVariantId = "" + TLConstants.POST_ENQUIRY_CARVARIANT_ID;
        if (!"".equals(carModal) && !"".equals(carVariant)) {
            textViewSelectCarModel.setText(carBrand + " " + carModal + " " + carVariant);
        }
    }

    /**
     * Initialize the views.
     */
    private void initializeViews() {
        editTextFriendMobile = (EditText) rootView.findViewById(R.id.postanenquiryReferfriend_friendMobileEditText);
        editTextFriendName = (EditText) rootView.findViewById(R.id.postanenquiryReferfriendFriendNameEditText);
        textViewSelectCarModel = (TextView) rootView.findViewById(R.id.postanenquiryReferfriendMOdalEditText);
        editTextName = (EditText) rootView.findViewById(R.id.postanenquiryReferfriendNameEditText);
        editTextEmail = (EditText) rootView.findViewById(R.id.postanenquiryReferfriendEmailEditText);
        editTextMobile = (EditText) rootView.findViewById(R.id.postanenquiryReferfriendMobileEditText);
        editTextMessage = (EditText) rootView.findViewById(R.id.postanenquiryReferfriendMessageEditText);
        PEMspinner = (Spinner) rootView.findViewById(R.id.PEMspinner);
        editTextName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        buttonSubmit = (Button) rootView.findViewById(R.id.postanenquiryReferfriendSubmitButton);
    }

    /**
     * This method validate the mobile number.
     *
     * @param mobileNumber       mobile number
     * @param editText           {@link EditText}
     * @param errMessage         error message
     * @return true if the number is valid
     */
    private boolean isMobileNumberValid(String mobileNumber, EditText editText, String errMessage) {
        // Works on a local copy: every "+91" is removed and the result is trimmed before the
        // utility check, so "+91 9876543210" is checked as "9876543210". On failure, the error is
        // shown on the given field and the field takes focus.
        mobileNumber = mobileNumber.replace("+91", "");
        mobileNumber = mobileNumber.trim();
        boolean isValid = true;

        if (!TLUtility.isMobileNumberValid(mobileNumber)) {
            editText.setError(errMessage);
            editText.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * This method validate the mobile number and checks that it differs from the user's own number.
     *
     * @param mobileNumber       mobile number
     * @param editText           {@link EditText}
     * @param errMessage         error message
     * @param selfModileNumber   the user's own mobile number
     * @return true if the number is valid and not the user's own
     */
    private boolean isMobileNumberSame(String mobileNumber, EditText editText, String errMessage, String selfModileNumber) {
        boolean isValid = true;
        // Both numbers are normalised the same way before comparing, so the friend's "9876543210"
        // matches an own number of "+919876543210" and is rejected. The check also fails when the
        // friend's number itself is invalid.
        if (!TLUtility.isMobileNumberValid(mobileNumber.replace("+91", "").trim()) ||
                mobileNumber.replace("+91", "").trim().equals(selfModileNumber.replace("+91", "").trim())) {
            editText.setError(errMessage);
            editText.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Assign the data of views.
     */
    private void assignViews() {
        // Only the dealer and bike-dealer app types change the hint; any other type keeps the hint
        // from the layout.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            textViewSelectCarModel.setHint(getResources().getString(R.string.select_car));
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            textViewSelectCarModel.setHint(getResources().getString(R.string.select_bike));
        }

        // Pre-fills the user's own details from the stored user, skipping any that are null.
        if (MyCarApplication.getUser_2().getName() != null) {
            editTextName.setText(MyCarApplication.getUser_2().getName());
        }
        if (MyCarApplication.getUser_2().getEmail() != null) {
            editTextEmail.setText(MyCarApplication.getUser_2().getEmail());
        }
        if (MyCarApplication.getUser_2().getMobNumber() != null && MyCarApplication.getUser_2().getMobNumber().length() > 9) {
            mobileNumber = MyCarApplication.getUser_2().getMobNumber();
            if (!mobileNumber.contains(getString(R.string.country_code))) {
                mobileNumber = getString(R.string.country_code) + mobileNumber;
            }
            editTextMobile.setText(mobileNumber);
        }
        String friendName = editTextFriendName.getText().toString();
        String friendMobile = editTextFriendMobile.getText().toString();
        String selectCarModal = textViewSelectCarModel.getText().toString();

        textViewSelectCarModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the brand-to-model-to-variant flow; the result arrives in onResume once
                // the user comes back.
                getBrand(getString(R.string.website_id_number), getActivity());

            }
        });

        // The spinner lists every dealer from the local database. The adapter is built from this
        // same list, so a spinner position indexes outletList directly.
        outletList = ServiceCenterModel.getAllDealers();
        PEcityListAdapter pEcityListAdapter = new PEcityListAdapter(getActivity(), outletList);
        PEMspinner.setAdapter(pEcityListAdapter);
        PEMspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                selectedOutletID = outletList.get(position).getOutletId();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown. With one, the analytics event is
                // sent on every tap, before any validation.
                if (TLUtility.internetCheck(getActivity())) {
                    MyCarApplication.setGAEventTracker("Post an enquiry", "submit",
                            MyCarApplication.getCurrentScreenName(), "submit-Refer a Friend", "Post an enquiry" + "-" + "submit" + "-" + "Refer a Friend" + "-" + MyCarApplication.getCurrentScreenName());
                    // Checks short-circuit left to right, so only the first failing field gets its
                    // error and focus. The friend's mobile is checked for format first, so the
                    // same-number message is shown only for a well-formed number that equals the
                    // user's own.
                    if (Validation.hasValidName(editTextFriendName, getString(R.string.friend_name_message)) &&
                            isMobileNumberValid(editTextFriendMobile.getText().toString(), editTextFriendMobile, getString(R.string.friend_mobile_message)) &&
                            isMobileNumberSame(editTextFriendMobile.getText().toString(), editTextFriendMobile, getString(R.string.same_number_message), mobileNumber) &&
                            Validation.hasValidName(editTextName, getString(R.string.name_message)) &&
                            Validation.isEmailAddress(editTextEmail, true, getString(R.string.email_message)) &&
                            isMobileNumberValid(editTextMobile.getText().toString(), editTextMobile, getString(R.string.mobile_message))
                            ) {
                        // Without a chosen model and variant, the app type decides the toast, and
                        // other app types get no message.
                        if (!carModal.isEmpty() && !carVariant.isEmpty()) {
                            Map<String, String> paramMap = new HashMap<>();
                            try {
                                paramMap.put("name", editTextName.getText().toString());
                                paramMap.put("email", editTextEmail.getText().toString());
                                String phoneNumber = editTextMobile.getText().toString();
                                // Only the user's own number has the country-code resource
                                // removed; the friend's number at the next put is sent exactly as
                                // typed.
                                phoneNumber = phoneNumber.replace(getString(R.string.country_code), "");
                                paramMap.put("mobile_no", phoneNumber);
                                paramMap.put("comment", editTextMessage.getText().toString());
                                paramMap.put("friend_name", editTextFriendName.getText().toString());
                                paramMap.put("friend_phone_no", editTextFriendMobile.getText().toString());
                                paramMap.put("cust_id", "" + MyCarApplication.getUser_2().getUserId());
                                paramMap.put("website_id", websiteId);
                                paramMap.put("variant_id", carVariantId);
                                paramMap.put("outlet_id", selectedOutletID);
                            } catch (Exception e) {
                                // If building the map throws, the error is only logged and the
                                // request still goes out with the entries added so far.
                                Log.e(TAG, e.getMessage());
                            }

                            // Kept in a field so that onDestroy and both callbacks can dismiss it.
                            dialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                            // The dialog cannot be cancelled, so only the success or failure
                            // callback, or the screen's own end, closes it.
                            dialog.setCancelable(false);
                            dialog.setMessage(getResources().getString(R.string.message_please_wait));
                            dialog.show();
                            BimalApiService apiService = BimalRestClient.getBimalApiService();
                            apiService.sendPostEnquiry(paramMap).enqueue(new AbstractRestCallback<PostServiceResponse>() {

                                @Override
                                public void success(PostServiceResponse postServiceResponse) {
                                    // The dialog is dismissed before the getActivity check, so it
                                    // closes even if the fragment has been detached. The early
                                    // return avoids getResources and toasts on a detached
                                    // fragment.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // A true status thanks the user and finishes the host
                                    // activity; a false status leaves the form filled so the user
                                    // can try again.
                                    if (postServiceResponse.isStatus()) {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.toast_thanks_for_your_valuable_post_enquiry),
                                                Toast.LENGTH_SHORT).show();
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.toast_error_please_try_again),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RestError error) {

                                    // Failure follows the same order as success: dismiss the
                                    // dialog, stop if detached, otherwise ask the user to retry.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_error_please_try_again),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.car_message),
                                        Toast.LENGTH_SHORT).show();
                            } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.bike_message),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.no_internet_connection_toast),
                            Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}

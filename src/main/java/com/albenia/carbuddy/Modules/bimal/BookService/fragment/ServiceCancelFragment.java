/*
 * Shows a confirmation screen for cancelling a booked service. onCreate copies the booking details
 * from the fragment arguments, and onCreateView inflates the layout and routes both buttons to
 * onClick. Yes requires a reason, then onYesClicking posts the cancellation. On a positive
 * response it marks the local request as Cancelled and shows a popup. Tapping the popup's text
 * records a TrackService entry and restarts the activity. Yes is made unclickable while a request
 * is pending and is re-enabled on failure or in onResume.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.CancelAppointmentResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ServiceCancelFragment extends Fragment implements View.OnClickListener {

    Button buttonNO;
    Button buttonYES;

    private int carID;
    private String carModel;
    private String carVariant;
    private String pickupTime;
    private String serviceType;
    private String cancelReason;
    private String serviceDueDate;
    /**
     * Keys the request on both sides: it is sent as service_id and also used to look up the local
     * ServiceRequestModel.
     */
    public int detail_id;
    EditText editTextReason;
    PreferenceUtils preferenceUtils;
    private String kms;

    private void initializeViews(View rootView) {
        buttonNO = (Button) rootView.findViewById(R.id.btn_no);
        buttonNO.setOnClickListener(this);
        buttonYES = (Button) rootView.findViewById(R.id.btn_yes);
        buttonYES.setOnClickListener(this);
        editTextReason = (EditText) rootView.findViewById(R.id.edit_text_reason);
    }

    /**
     * Yes is disabled first so repeated taps cannot send duplicate cancel requests while one is
     * pending. The DateUpdateAction broadcast goes out before the server has answered.
     */
    public void onYesClicking() {
        enableButtons(false);
        Intent localIntent = new Intent("DateUpdateAction");
        getActivity().sendBroadcast(localIntent);
        HashMap<String, String> param = new HashMap<>();
        param.put("website_id", getActivity().getResources().getString(R.string.website_id_number));
        param.put("lang_code", getResources().getString(R.string.language_code));
        param.put("cust_id", String.valueOf(preferenceUtils.getInteger("customer_id")));
        param.put("service_id", String.valueOf(detail_id));
        param.put("reason", editTextReason.getText().toString().trim());

        /**
         * Creating time for custom format.
         */
        Calendar calendar = Calendar.getInstance();
        // The pattern places exactly one '-' between the date part and the time part, so
        // split("-") gives two pieces. For example, a time part of "3:07 PM" becomes timeString
        // "Time: 3:07 PM", and dateString keeps the space that came before the hyphen.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy -h:mm a");
        String[] formattedTimeArry = sdf.format(calendar.getTime()).split("-");
        // Both strings are final so the popup's click handler can read them, which makes the
        // record show when Yes was tapped, not when the popup was closed.
        final String dateString = formattedTimeArry[0];
        final String timeString = "Time: " + formattedTimeArry[1];
        BimalApiService restClient = BimalRestClient.getBimalApiService();
        restClient.postCancelAppointment(param).enqueue(new AbstractRestCallback<CancelAppointmentResponse>() {
            @Override
            public void success(CancelAppointmentResponse cancelAppointmentResponse) {
                // A null response or a false status falls through to the error toast, and Yes
                // becomes clickable again.
                if (cancelAppointmentResponse != null && cancelAppointmentResponse.isStatus()) {
                    // The local row is updated before the getActivity check, so the Cancelled
                    // status is saved even if the fragment has already been detached.
                    ServiceRequestModel requestModel = ServiceRequestModel.findServiceRequestByDetailId(detail_id);
                    requestModel.setAppointmentStatus("Cancelled");
                    requestModel.setPriority(String.valueOf(1));
                    requestModel.save();
                    // The callback runs asynchronously, so the fragment may no longer be attached.
                    // In that case no popup is shown, and Yes stays unclickable.
                    if (getActivity() == null) {
                        return;
                    }
                    final Dialog dialog = new Dialog(getActivity());
                    if (dialog != null) {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_service_cancel);
                        // Because the popup cannot be cancelled, tapping its text is the only way
                        // to close it, which ensures the tracking record and the refresh always
                        // run.
                        dialog.setCancelable(false);
                        TextView text = (TextView) dialog.findViewById(R.id.text);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent localIntent = new Intent("UpdateServiceDetail");
                                getActivity().sendBroadcast(localIntent);
                                preferenceUtils.saveBoolean("cancelled",true);
                                final String carBrand = TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT;
                                // The tracking row takes cancelReason from the arguments, while
                                // the reason typed here is only sent to the server.
                                new TrackService(carID, "Cancelled", dateString, timeString, carModel, carVariant,
                                        serviceType, detail_id, carBrand, pickupTime, cancelReason, serviceDueDate,kms
                                ).save();
                                /**
                                 * Below code is for refresh content of fragment.
                                 */
                                Intent intent = getActivity().getIntent();
                                getActivity().finish();
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    if (getActivity() != null) {
                        TLUtility.showToastMessage(getActivity(), getActivity().getResources().getString(R.string.server_error));
                    }
                    enableButtons(true);
                }

            }

            @Override
            public void failure(RestError error) {
                if (getActivity() != null) {
                    TLUtility.showToastMessage(getActivity(), getActivity().getResources().getString(R.string.server_error));
                }
                enableButtons(true);
            }
        });
    }

    /**
     * This does the same as the btn_no branch. When the back stack is empty, nothing happens.
     */
    public void onNOClicking() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // The analytics event is logged before validation, so it is recorded even when the
                // reason is empty.
                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "ServiceCancelYes", "BookService-ServiceCancelYes-" + MyCarApplication.getCurrentScreenName());
                // matches("") is true only for an empty string. A reason made only of spaces
                // passes this check but is trimmed to empty before being sent.
                if (editTextReason.getText().toString().matches("")) {
                    TLUtility.showToastMessage(getActivity(),getActivity().getResources().getString(R.string.cancel_comment));
                } else {
                    onYesClicking();
                }
                break;
            case R.id.btn_no:
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null. A missing int key reads as 0, and a missing string key
        // reads as null.
        detail_id = getArguments().getInt("detail_id");
        carID = getArguments().getInt("carId");
        carModel = getArguments().getString("carModel");
        carVariant = getArguments().getString("carVariant");
        serviceType = getArguments().getString("serviceType");
        pickupTime = getArguments().getString("pickupTime");
        cancelReason = getArguments().getString("cancelReason");
        serviceDueDate = getArguments().getString("service_due_date");
        kms =getArguments().getString("kms");
    }

    /**
     * Only Yes is toggled, so No can always be pressed.
     */
    public void enableButtons(boolean enable) {
        buttonYES.setClickable(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        enableButtons(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_cancel, container, false);
        // preferenceUtils is first set here, so onYesClicking needs the view to have been created
        // before it runs.
        preferenceUtils = PreferenceUtils.getInstance(getActivity());
        initializeViews(rootView);
        return rootView;
    }
}

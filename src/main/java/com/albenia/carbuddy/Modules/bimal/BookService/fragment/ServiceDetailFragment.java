/*
 * Shows the user's service appointments for all their vehicles and lets them start booking a new
 * one. onCreateView inflates the layout, registers three broadcast receivers and calls runCode.
 * runCode binds the views, loads the vehicles into arrayListVehicleData, sorts the stored service
 * requests with setServiceCenterOrder and attaches them to the list. UpdateServiceLogs then
 * enables or grays the add button depending on whether any vehicle is free of a future
 * appointment. Booking passes through a location permission check, an optional vehicle-picker
 * dialog and loadServiceScheduleFragment, while the receivers refresh the list or the button when
 * broadcasts arrive.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.CarAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.ServiceAppointmentAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.model.MyVehicleModel;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for containing details for the Service Appointment done so far for each car.
 * Contains list of all appointments.
 */
public class ServiceDetailFragment extends Fragment {

    public static final String TAG = "ServiceDetailFragment";
    private LinearLayout linearLayout, firstAppointment;
    private Button btnAddNewService;
    private TextView topTextView;
    private ListView listServiceDetail;
    private View rootView;
    /**
     * One entry per stored Car, rebuilt by getCarModelVariant on every runCode; both the add
     * button's click handler and UpdateServiceLogs read it.
     */
    private ArrayList<MyVehicleModel> arrayListVehicleData;
    /**
     * Holds only the vehicles with no future appointment. It is rebuilt before each pick, and
     * loadServiceScheduleFragment reads the chosen position from this list, not from
     * arrayListVehicleData.
     */
    final ArrayList<MyVehicleModel> arrayListSelectedVehicleData = new ArrayList<>();
    /**
     * Read from the "isFirstTime" argument. When true, runCode shows the first-appointment banner
     * once and resets the flag, so a later runCode call hides the banner.
     */
    public boolean isFirstTime = false;
    /**
     * Set in onAttach. It is used for toasts and, cast to AppCompatActivity, for the fragment
     * transaction that opens the schedule screen.
     */
    private Context mContext;

    //arraylist for setting list data
    private ServiceAppointmentAdapter serviceAppointmentAdapter = null;
    /**
     * Replaced on every reload from ServiceRequestModel and then reordered in place by
     * setServiceCenterOrder. The adapter is built on this same list object.
     */
    private List<ServiceRequestModel> serviceRequestModelArrayList = new ArrayList<>();
    private ServiceDeliveredReceiver serviceDeliveredReceiver;
    private ServiceCancelledReceiver serviceCancelledReceiver;
    private MyReceiver mMyReceiver;
    private boolean isDeniedByUser = false;

    public ServiceDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false when the key is absent.
            isFirstTime = getArguments().getBoolean("isFirstTime", false);
        }
    }

    /**
     * Copies only the id, model and variant of every stored Car into a fresh list. An empty table
     * gives an empty list, which makes the add button's click do nothing and leaves its state
     * untouched by UpdateServiceLogs.
     */
    private void getCarModelVariant() {
        List<Car> carArrayList = Car.getAllCar();
        arrayListVehicleData = new ArrayList<>();
        for(Car car : carArrayList){
            MyVehicleModel myVehicleModel = new MyVehicleModel();
            myVehicleModel.setCarId(car.getCarId());
            myVehicleModel.setCarModel(car.getModel());
            myVehicleModel.setCarVariant(car.getCarVariant());
            arrayListVehicleData.add(myVehicleModel);
        }
    }

    private void initializeViews(View rootView) {
        topTextView = (TextView) rootView.findViewById(R.id.top_textView);
        listServiceDetail = (ListView) rootView.findViewById(R.id.list_service_detail);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearparent);
        firstAppointment = (LinearLayout) rootView.findViewById(R.id.first_appointment);
        btnAddNewService = (Button) rootView.findViewById(R.id.btn_add_new_service);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because runCode binds its views from rootView and can run again after
        // onActivityResult.
        rootView = inflater.inflate(R.layout.fragment_service_appointment_service_detail, container, false);
        Log.i(TAG, "Payment Button Show :- " + TLConstants.SHOW_PAYMENT_BUTTON);
        mMyReceiver = new MyReceiver();
        // Registered on the activity and paired with unregisterReceiver in onDestroyView.
        // MyReceiver reloads the list whenever an "UpdateServiceDetail" broadcast arrives.
        getActivity().registerReceiver(mMyReceiver, new IntentFilter("UpdateServiceDetail"));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Services Log");
        // runCode must run before UpdateServiceLogs, because it binds btnAddNewService and fills
        // arrayListVehicleData, both of which the button check reads.
        runCode();
        //Initialize receivers
        serviceDeliveredReceiver = new ServiceDeliveredReceiver();
        // Both local receivers only refresh the add button's state. The same instances are
        // unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(serviceDeliveredReceiver, new IntentFilter("Service Delivered"));
        serviceCancelledReceiver = new ServiceCancelledReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(serviceCancelledReceiver, new IntentFilter("Service Cancelled"));
        UpdateServiceLogs();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker can be null, so the screen-view hit is sent only when it exists.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("ServiceLog");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void runCode() {
        initializeViews(rootView);
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("ServiceLog");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // For any app type other than DEALER or BIKE_DEALER, the heading keeps the text set in the
        // layout.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
            topTextView.setText(getResources().getString(R.string.appointment_status_car));
        else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
            topTextView.setText(getResources().getString(R.string.appointment_status_bike));
        getCarModelVariant();
        // Removes the row separators of the appointments list.
        listServiceDetail.setDivider(null);
        btnAddNewService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                int REQUEST_PERMISSION_LOCATION = 601;
                // The booking flow continues only when handlePermissions returns false for request
                // code 601. The user's answer to a permission prompt arrives in
                // onRequestPermissionsResult under the same code.
                if (!PermissionManager.handlePermissions(getActivity(), REQUEST_PERMISSION_LOCATION, permissions)) {
                    MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "BookAService", "BookService-BookAService-" + MyCarApplication.getCurrentScreenName());
                    // With two or more vehicles a picker dialog is shown, with exactly one the
                    // schedule screen opens directly, and with none the click does nothing.
                    if (arrayListVehicleData != null && arrayListVehicleData.size() > 1) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setCancelable(true);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.car_list_layout);
                        TextView textView = (TextView) dialog.findViewById(R.id.text_view);
                        ListView listView = (ListView) dialog.findViewById(R.id.car_ListView);
                        RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel);
                        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
                            textView.setText(getResources().getString(R.string.please_select_your_car));
                        else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                            textView.setText(getResources().getString(R.string.please_select_your_bike));

                        // Cleared first so repeated clicks do not stack duplicate entries.
                        // Example: with three vehicles where the second already has a future
                        // appointment, the dialog has two rows, and tapping row 1 books the third
                        // vehicle.
                        arrayListSelectedVehicleData.clear();
                        for (int i = 0; i < arrayListVehicleData.size(); i++) {
                            if (!ServiceRequestModel.isThereFutureAppointment(arrayListVehicleData.get(i).getCarId()))
                                arrayListSelectedVehicleData.add(arrayListVehicleData.get(i));
                        }
                        Log.e("arrayListVehicle", "DataSize-----" + arrayListSelectedVehicleData.size());
                        CarAdapter adapter = new CarAdapter(getActivity(), arrayListSelectedVehicleData);
                        listView.setAdapter(adapter);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The future-appointment check runs again at tap time, because an
                                // appointment may have been created after the dialog was filled.
                                // The dialog is dismissed whichever branch runs.
                                if (!ServiceRequestModel.isThereFutureAppointment(arrayListSelectedVehicleData.get(position).getCarId())) {
                                    loadServiceScheduleFragment(position);
                                }
                                else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
                                    TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.future_appointment_already_exists));
                                else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                                    TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.future_appointment_already_exists_bike));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    else {
                        if (arrayListVehicleData != null && arrayListVehicleData.size() == 1){
                            // With one car that already has a future appointment, this list stays
                            // empty and the existing-appointment message below is shown instead.
                            arrayListSelectedVehicleData.clear();
                            for(int i = 0 ; i < arrayListVehicleData.size();i++){
                                if(!ServiceRequestModel.isThereFutureAppointment(arrayListVehicleData.get(i).getCarId()))
                                    arrayListSelectedVehicleData.add(arrayListVehicleData.get(i));
                            }
                            // The toast text depends on the app type; for other app types nothing
                            // is shown.
                            if(!arrayListSelectedVehicleData.isEmpty() && !ServiceRequestModel.isThereFutureAppointment(arrayListSelectedVehicleData.get(0).getCarId()))
                                loadServiceScheduleFragment(0);
                            else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
                                TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.future_appointment_already_exists));
                            else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                                TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.future_appointment_already_exists_bike));
                        }
                    }
                }
            }
        });
        // Shows the banner only on the first runCode after creation with the flag set; resetting
        // the flag hides it on any later run.
        if (isFirstTime) {
            firstAppointment.setVisibility(View.VISIBLE);
            isFirstTime = false;
        } else
            firstAppointment.setVisibility(View.GONE);
        // The list is handed to a new adapter only when it holds at least one request. Otherwise
        // the list view keeps whatever adapter it already had, or none.
        serviceRequestModelArrayList = ServiceRequestModel.getAllServiceRequests();
        setServiceCenterOrder();
        if (serviceRequestModelArrayList != null && serviceRequestModelArrayList.size() != 0) {
            if (getActivity() != null) {
                // The adapter receives this fragment as well as the activity.
                serviceAppointmentAdapter = new ServiceAppointmentAdapter(serviceRequestModelArrayList, getActivity(), this);
                listServiceDetail.setAdapter(serviceAppointmentAdapter);
            }
        }
        // Setting a no-op click listener makes the layout clickable, so taps on its empty area are
        // consumed by it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // Requests with priority 6, 5 or 4 come first (sorted by priority), then 1, 3 or 2 (sorted by date)
    void setServiceCenterOrder() {
        // Two passes split the requests into the 4–6 group and the 1–3 group. A request with any
        // other priority value is dropped when the list is rebuilt, and a priority that is not an
        // integer throws NumberFormatException here.
        List<ServiceRequestModel> tempArrayList1 = new ArrayList<>();
        List<ServiceRequestModel> tempArrayList2 = new ArrayList<>();
        for (ServiceRequestModel requestModel : serviceRequestModelArrayList) {
            int priority = Integer.parseInt(requestModel.getPriority());
            if (priority == 6 || priority == 5 || priority == 4)
                tempArrayList1.add(requestModel);
        }
        for (ServiceRequestModel requestModel : serviceRequestModelArrayList) {
            int priority = Integer.parseInt(requestModel.getPriority());
            if (priority == 1 || priority == 3 || priority == 2)
                tempArrayList2.add(requestModel);
        }
        // The 4–6 group is sorted highest priority first, with ties broken by the later pickup
        // date. The 1–3 group is sorted by pickup date alone, latest first. Example: priorities 2,
        // 5, 1 and 6 end up as 6, then 5, then the 1 and 2 requests ordered by date.
        Collections.sort(tempArrayList1, new PriorityComparator());
        Collections.sort(tempArrayList2, new DateComparator());

        // Clearing and refilling keeps the same list object, so an adapter already holding it sees
        // the new order.
        serviceRequestModelArrayList.clear();
        serviceRequestModelArrayList.addAll(tempArrayList1);
        serviceRequestModelArrayList.addAll(tempArrayList2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ResultSErivceFragment","===out of ifPayMentDone");
        // A RESULT_OK for request code 1001 reruns runCode, which reloads the vehicles and
        // requests and re-binds the list and the add button's listener.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("ResultSErivceFragment","===PayMentDone");
                runCode();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These removals match the registrations in onCreateView, so each view creation is paired
        // with one unregistration per receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(serviceDeliveredReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(serviceCancelledReceiver);
        getActivity().unregisterReceiver(mMyReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //send data to ServiceScheduleFragment
    private void loadServiceScheduleFragment(int position) {
        ServiceScheduleFragment serviceScheduleFragment = new ServiceScheduleFragment();
        Bundle bundle = new Bundle();
        // Passes the chosen vehicle's model, variant and id from arrayListSelectedVehicleData, so
        // position must be a valid index in that list.
        bundle.putBoolean("isFromDetailFragment", false);
        bundle.putString("CARMODEL", arrayListSelectedVehicleData.get(position).getCarModel());
        bundle.putString("CARVARIANT",arrayListSelectedVehicleData.get(position).getCarVariant());
        bundle.putInt("CARID", arrayListSelectedVehicleData.get(position).getCarId());
        serviceScheduleFragment.setArguments(bundle);
        FragmentTransaction transaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, serviceScheduleFragment);
        // Added to the back stack under this fragment's tag, so Back returns to the service log.
        transaction.addToBackStack("ServiceDetailFragment");
        transaction.commit();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 121:
                if (permissions.length > 0) {
                    // -1 equals PackageManager.PERMISSION_DENIED. A denial with no rationale to
                    // show is the case where Android will not prompt again, so a dialog pointing
                    // to the app settings is shown instead. Only the first permission's result is
                    // checked.
                    if (grantResults[0] == -1 &&
                            !shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionDialogManager.goToSettingDialog(getActivity(),
                                getString(R.string.permission_call));

                    }
                }
                break;
            // 601 is the location request code that the add button passes to PermissionManager.
            case 601:
                if (permissions.length > 0) {
                    if (grantResults[0] == -1 &&
                            !shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionDialogManager.goToSettingDialog(getActivity(),
                                getString(R.string.permission_location));
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Enables the button with the widget color when at least one vehicle has no future
     * appointment. Otherwise, for DEALER or BIKE_DEALER apps, it disables the button and grays it
     * out. Example: two vehicles that both have future appointments give a disabled gray button.
     * With no vehicles, the button is left as it was.
     */
    public void UpdateServiceLogs(){
        boolean lastStautus = false;
        if(arrayListVehicleData != null && arrayListVehicleData.size() >= 1){
            for(int i = 0 ; i < arrayListVehicleData.size();i++){
                if(!ServiceRequestModel.isThereFutureAppointment(arrayListVehicleData.get(i).getCarId()))
                    lastStautus = true;
            }
            if(lastStautus) {
                btnAddNewService.setEnabled(true);
                btnAddNewService.setBackgroundColor(getResources().getColor(R.color.colorWidgets));
            }
            else {
                if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                    btnAddNewService.setEnabled(false);
                    btnAddNewService.setBackgroundColor(getResources().getColor(R.color.gray_color));
                }
                else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)){
                    btnAddNewService.setEnabled(false);
                    btnAddNewService.setBackgroundColor(getResources().getColor(R.color.gray_color));
                }
            }
        }
    }
    //broadcastReciver for service cancelled receiver
    class ServiceCancelledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "message" extra counts as true and still refreshes the
            // button.
            Boolean serviceCancelled = intent.getBooleanExtra("message", true);
            if (serviceCancelled) {
                UpdateServiceLogs();
            }
        }
    }

    //broadcastReciver for refreshing the service logs on service delivered
    class ServiceDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean serviceDelivered = intent.getBooleanExtra("message", true);
            if (serviceDelivered) {
                UpdateServiceLogs();
            }
        }
    }

    /**
     * Reloads and reorders the requests from the database and replaces the list's adapter. When
     * the reload is empty, the previous adapter stays attached.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceRequestModelArrayList = ServiceRequestModel.getAllServiceRequests();
            setServiceCenterOrder();
            if (serviceRequestModelArrayList != null && serviceRequestModelArrayList.size() != 0) {
                if (getActivity() != null) {
                    serviceAppointmentAdapter = new ServiceAppointmentAdapter(serviceRequestModelArrayList, getActivity(), ServiceDetailFragment.this);
                    listServiceDetail.setAdapter(serviceAppointmentAdapter);
                }
            }
        }
    }

    //custome Sorting the data on the basis of date
    class DateComparator implements Comparator<ServiceRequestModel> {
        @Override
        public int compare(ServiceRequestModel lhs, ServiceRequestModel rhs) {
            // Later pickup dates sort first: a later lhs returns -1. If either date fails to
            // parse, the pair counts as equal.
            Date lhsDate = null, rhsDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                lhsDate = dateFormat.parse(lhs.getPickUpDate());
                rhsDate = dateFormat.parse(rhs.getPickUpDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (lhsDate == null || rhsDate == null)
                return 0;
            return lhsDate.after(rhsDate) ? -1 : lhsDate.before(rhsDate) ? 1 : 0;
        }
    }

    //custome Sorting the data on the basis of priority and date.
    class PriorityComparator implements Comparator<ServiceRequestModel> {

        @Override
        public int compare(ServiceRequestModel lhs, ServiceRequestModel rhs) {
            // Priorities stay 0 and dates stay null when parsing fails, and every branch below
            // assigns result. Example: lhs priority 4 against rhs 6 returns 1, so the priority-6
            // request goes first. Equal priorities compare by date, later first, or return 0 when
            // either date is missing.
            int result = 1, lhsPriority = 0, rhsPriority = 0;
            Date lhsDate = null, rhsDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                lhsDate = dateFormat.parse(lhs.getPickUpDate());
                rhsDate = dateFormat.parse(rhs.getPickUpDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                lhsPriority = Integer.parseInt(lhs.getPriority());
                rhsPriority = Integer.parseInt(rhs.getPriority());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lhsPriority >= rhsPriority) {
                if (lhsPriority == rhsPriority) {
                    if (lhsDate != null && rhsDate != null) {
                        if (lhsDate.after(rhsDate)) {
                            result = -1;
                        } else if (lhsDate.before(rhsDate)) {
                            result = 1;
                        } else
                            result = 0;
                    } else
                        result = 0;
                } else
                    result = -1;
            } else if (lhsPriority < rhsPriority) {
                result = 1;
            }
            return result;
        }
    }
}

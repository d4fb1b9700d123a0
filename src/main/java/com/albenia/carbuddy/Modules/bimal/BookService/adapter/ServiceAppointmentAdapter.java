/*
 * Binds a list of ServiceRequestModel appointments to rows of item_service_detail, reusing each
 * row's ViewHolder across scrolls. getView looks up the car's brand and any TrackService record
 * for the appointment, then switches on the appointment status to decide which of the edit,
 * cancel, rating, pickup, km, due-date and payment views are shown. Every call reattaches click
 * listeners bound to the row's position: pay opens ServicePaymentActivity for a result, edit opens
 * ServiceDeliveredActivity or swaps in ServiceScheduleFragment, cancel and time detail swap in
 * their fragments, and call opens the dialer. The activity must be an AppCompatActivity for the
 * fragment swaps, and carBrand is one field shared by all rows.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Offers.DateTimeUtil;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceDeliveredActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServicePaymentActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceCancelFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceScheduleFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceTimeDetailfragment;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List adapter for service appointment rows; the list passed in is read directly on every call, so
 * changes to it show once the list view redraws.
 */
public class ServiceAppointmentAdapter extends BaseAdapter {

    /**
     * Used as the back stack name when the schedule fragment is pushed from the edit click.
     */
    private static final String TAG = "ServiceDetailFragment";
    private List<ServiceRequestModel> serviceAppointmentList;
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Request code sent with the CALL_PHONE permission check in the call click.
     */
    public static final int REQUEST_CALL_PERMISSION = 121;
    /**
     * Passed to the permission check of the call click, while the edit click passes the activity.
     */
    private Fragment fragment;

    public ServiceAppointmentAdapter(List<ServiceRequestModel> serviceAppointmentList, Activity activity, Fragment fragment) {

        this.serviceAppointmentList = serviceAppointmentList;
        this.activity = activity;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // One row per appointment; an empty list gives an empty list view.
        return this.serviceAppointmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.serviceAppointmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Holds the looked-up child views of one row so a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
        TextView textViewCarModel;
        TextView textViewServiceDate;
        TextView textViewServiceType;
        TextView textViewStatus;
        TextView textViewEdit;
        TextView textViewCancel;
        TextView textViewServiceTimeDetail;
        LinearLayout llEditCancel;
        RatingBar rating_bar;
        TextView textViewPickUpTime;
        TextView textViewServiceDueDate;
        TextView textViewkm;
        TextView textPaymentMethod, textPaymentRs, textPayNow;
        /**
         * Original text colors of the pay button, kept so a row that was grayed out can be
         * restored when reused for a payable appointment.
         */
        ColorStateList payNowTextColors;

        TextView textViewCall;
        TextView textViewServicePersonName;
        ImageView imageViewServicePersonCall;

        RelativeLayout relativeLayoutServicePersonal;
    }

    /**
     * Shared by all rows: it keeps the brand of the last car found, so a row whose car is not
     * found shows the brand set by an earlier getView call.
     */
    String carBrand = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        View view = convertView;
        ServiceRequestModel serviceAppointment = serviceAppointmentList.get(position);
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children looked up once; otherwise the holder stored on the row is reused.
        if (view == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            view = layoutInflater.inflate(R.layout.item_service_detail, null);
            viewHolder = new ViewHolder();

            viewHolder.textPaymentMethod = (TextView) view.findViewById(R.id.tv_payment_method);
            viewHolder.textPaymentRs = (TextView) view.findViewById(R.id.tv_payment_amount);
            viewHolder.textPayNow = (TextView) view.findViewById(R.id.button_paynow);
            // Must run before any branch below changes the text color, so it captures the layout's
            // own colors.
            viewHolder.payNowTextColors = viewHolder.textPayNow.getTextColors();

            viewHolder.textViewCarModel = (TextView) view.findViewById(R.id.car_model);
            viewHolder.textViewServiceDate = (TextView) view.findViewById(R.id.service_date);
            viewHolder.textViewServiceType = (TextView) view.findViewById(R.id.service_type);
            viewHolder.textViewStatus = (TextView) view.findViewById(R.id.txt_status);
            viewHolder.textViewEdit = (TextView) view.findViewById(R.id.button_edit);
            viewHolder.textViewCancel = (TextView) view.findViewById(R.id.button_cancel);
            viewHolder.textViewServiceTimeDetail = (TextView) view.findViewById(R.id.textViewServeTimeDetail);
            viewHolder.textViewPickUpTime = view.findViewById(R.id.pickUp_time);
            viewHolder.textViewkm = view.findViewById(R.id.km);
            viewHolder.textViewServiceDueDate = view.findViewById(R.id.service_due_date);
            viewHolder.llEditCancel = view.findViewById(R.id.ll_edit_cancel);
            viewHolder.rating_bar = (RatingBar) view.findViewById(R.id.rating_bar);

            viewHolder.relativeLayoutServicePersonal = (RelativeLayout) view.findViewById(R.id.relativeLayoutServicePersonal);

            // Hidden when the row is first built; nothing in this adapter makes it visible again.
            viewHolder.relativeLayoutServicePersonal.setVisibility(View.GONE);


            viewHolder.textViewServicePersonName = (TextView) view.findViewById(R.id.textViewServicePersonName);
            viewHolder.textViewCall = (TextView) view.findViewById(R.id.button_call);

            // Each child keeps a keyed reference back to the holder, separate from the row's plain
            // tag that getView reads back.
            viewHolder.textViewCarModel.setTag(R.id.car_model, viewHolder);
            viewHolder.textViewServiceDate.setTag(R.id.service_date, viewHolder);
            viewHolder.textViewServiceType.setTag(R.id.service_type, viewHolder);
            viewHolder.textViewStatus.setTag(R.id.txt_status, viewHolder);
            viewHolder.textViewEdit.setTag(R.id.button_edit, viewHolder);
            viewHolder.textViewCancel.setTag(R.id.button_cancel, viewHolder);
            viewHolder.textViewCall.setTag(R.id.button_call, viewHolder);
            viewHolder.llEditCancel.setTag(R.id.ll_edit_cancel, viewHolder);

            // Stored as the row's plain tag so the reuse branch can read it back.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Looks up the stored car to get its brand; with no match carBrand keeps its previous
        // value.
        List<Car> listSelectedCar = Car.getCarByCarId(serviceAppointment.getCarId());
        if (listSelectedCar != null && listSelectedCar.size() > 0) {
            carBrand = listSelectedCar.get(0).getBrand();
        }

        // Avoids printing the brand twice. Example: brand Honda, model "Honda City", variant ZX
        // gives "Honda City ZX"; model "City" gives "Honda City ZX" through the else branch.
        if (serviceAppointment.getCarModel() != null && !serviceAppointment.getCarModel().isEmpty() && serviceAppointment.getCarModel().contains(carBrand)) {
            viewHolder.textViewCarModel.setText(serviceAppointment.getCarModel() + " " + serviceAppointment.getCarVariant());
        } else
            viewHolder.textViewCarModel.setText(carBrand + " " + serviceAppointment.getCarModel() + " " + serviceAppointment.getCarVariant());


        // The pickup date is what the row shows as its service date.
        viewHolder.textViewServiceDate.setText(DateTimeUtil.convertDateToDDMMMMYYYYFormat(serviceAppointment.getPickUpDate()));


        // Drops one trailing comma from the comma-joined service names, e.g. "Oil Change,Wheel
        // Alignment," shows as "Oil Change,Wheel Alignment".
        if (serviceAppointment.getServiceLangId().endsWith(",")) {
            viewHolder.textViewServiceType.setText(serviceAppointment.getServiceLangId().substring(0, serviceAppointment.getServiceLangId().length() - 1));
        } else {
            viewHolder.textViewServiceType.setText(serviceAppointment.getServiceLangId());
        }


        // Cancelled, checked-in and complete appointments can no longer be edited or cancelled, so
        // the whole edit/cancel row is hidden together with the rating, pickup time, due date and
        // km lines. The km and due date lines are hidden first, then each status branch sets only
        // the views it lists. Any other view keeps whatever visibility it had on the row this view
        // last showed.
        viewHolder.textViewServiceDueDate.setVisibility(View.GONE);
        viewHolder.textViewkm.setVisibility(View.GONE);
        if (serviceAppointment.getAppointmentStatus() != null && (serviceAppointment.getAppointmentStatus().equals("Cancelled") || serviceAppointment.getAppointmentStatus().equals("CarCheckedIn") || serviceAppointment.getAppointmentStatus().equals("Complete"))) {
            viewHolder.llEditCancel.setVisibility(View.GONE);
            viewHolder.rating_bar.setVisibility(View.GONE);
            viewHolder.relativeLayoutServicePersonal.setVisibility(View.GONE);
            viewHolder.textViewPickUpTime.setVisibility(View.GONE);
            viewHolder.textViewServiceDueDate.setVisibility(View.GONE);
            viewHolder.textViewkm.setVisibility(View.GONE);
        } else if (serviceAppointment.getAppointmentStatus() != null && serviceAppointment.getAppointmentStatus().equals("Confirmed")) {
            viewHolder.textViewEdit.setVisibility(View.GONE);
            viewHolder.rating_bar.setVisibility(View.GONE);
            viewHolder.textViewCancel.setVisibility(View.VISIBLE);
            viewHolder.llEditCancel.setVisibility(View.VISIBLE);
            // The pickup line shows only when a pickup time exists, formatted into the
            // pickUp_time_new string.
            if (serviceAppointment.getPickUpTime() != null && !serviceAppointment.getPickUpTime().isEmpty()) {
                viewHolder.textViewPickUpTime.setText(String.format(activity.getResources().getString(R.string.pickUp_time_new), serviceAppointment.getPickUpTime()));
                viewHolder.textViewPickUpTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViewPickUpTime.setVisibility(View.GONE);
            }


        } else if (serviceAppointment.getAppointmentStatus() != null && serviceAppointment.getAppointmentStatus().equals("Requested")) {
            viewHolder.textViewEdit.setText(activity.getResources().getString(R.string.edit));
            viewHolder.textViewCancel.setEnabled(true);
            viewHolder.textViewEdit.setVisibility(View.VISIBLE);
            viewHolder.rating_bar.setVisibility(View.GONE);
            viewHolder.textViewCancel.setVisibility(View.VISIBLE);
            viewHolder.llEditCancel.setVisibility(View.VISIBLE);
            viewHolder.relativeLayoutServicePersonal.setVisibility(View.GONE);
            if (serviceAppointment.getPickUpTime() != null && !serviceAppointment.getPickUpTime().isEmpty()) {
                viewHolder.textViewPickUpTime.setText(String.format(activity.getResources().getString(R.string.pickUp_time_new), serviceAppointment.getPickUpTime()));
                viewHolder.textViewPickUpTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViewPickUpTime.setVisibility(View.GONE);
            }

        } else if (serviceAppointment.getAppointmentStatus() != null && serviceAppointment.getAppointmentStatus().equals("Delivered")) {
            viewHolder.relativeLayoutServicePersonal.setVisibility(View.GONE);
            String ratingString = serviceAppointment.getRating();
            if (ratingString != null && !ratingString.isEmpty()) {
                viewHolder.textViewEdit.setText(activity.getResources().getString(R.string.view));
                viewHolder.rating_bar.setVisibility(View.VISIBLE);
                try {
                    // Example: "4.5" shows a read-only bar with four and a half stars; "0" hides
                    // the bar. A value that does not parse only logs the stack trace, leaving the
                    // bar visible from the line above.
                    float rating = Float.valueOf(ratingString);
                    if (rating != 0.0f) {
                        viewHolder.rating_bar.setVisibility(View.VISIBLE);
                        viewHolder.rating_bar.setRating(rating);
                        // Disabled so the rating can be seen but not changed from the list.
                        viewHolder.rating_bar.setEnabled(false);
                    } else {
                        viewHolder.rating_bar.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.textViewEdit.setText(activity.getResources().getString(R.string.submit_rating));
                viewHolder.rating_bar.setVisibility(View.GONE);
            }

            if (serviceAppointment.getKms() != null && !serviceAppointment.getKms().isEmpty()) {
                viewHolder.textViewkm.setText(String.format(activity.getResources().getString(R.string.service_km), serviceAppointment.getKms()));
                viewHolder.textViewkm.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViewkm.setVisibility(View.GONE);
            }

            if (serviceAppointment.getService_due_date() != null && !serviceAppointment.getService_due_date().isEmpty()) {
                viewHolder.textViewServiceDueDate.setText(String.format(activity.getResources().getString(R.string.service_due_date), serviceAppointment.getService_due_date()));
                viewHolder.textViewServiceDueDate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViewServiceDueDate.setVisibility(View.GONE);
            }
            viewHolder.llEditCancel.setVisibility(View.VISIBLE);
            viewHolder.textViewEdit.setVisibility(View.VISIBLE);
            viewHolder.textViewCancel.setVisibility(View.GONE);
            viewHolder.textViewPickUpTime.setVisibility(View.GONE);
        } else {
            viewHolder.llEditCancel.setVisibility(View.GONE);
            viewHolder.rating_bar.setVisibility(View.GONE);
            viewHolder.textViewPickUpTime.setVisibility(View.GONE);
        }

        // A tracking record for this appointment's detail id decides whether the time-detail link
        // is shown.
        TrackService trackService = TrackService.getTrackServiceObject(serviceAppointmentList.get(position).getDetailId());

        if (trackService != null) {
            viewHolder.textViewServiceTimeDetail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewServiceTimeDetail.setVisibility(View.GONE);
        }


        // Dealer builds show a localized label for CarCheckedIn and the raw status otherwise.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            if ("CarCheckedIn".equalsIgnoreCase(serviceAppointment.getAppointmentStatus())) {
                viewHolder.textViewStatus.setText(activity.getResources().getString(R.string.car_checked_in));
            } else {
                viewHolder.textViewStatus.setText(serviceAppointment.getAppointmentStatus());
            }
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            String mStatus = String.valueOf(serviceAppointment.getAppointmentStatus());
            // The Car to Bike swap makes "CarCheckedIn" read "BikeCheckedIn", so either spelling
            // gets the bike label; other statuses are shown unchanged.
            mStatus = mStatus.replace("Car", "Bike");
            if (mStatus.equalsIgnoreCase("CarCheckedIn") || mStatus.equalsIgnoreCase("BikeCheckedIn")) {
                viewHolder.textViewStatus.setText(activity.getResources().getString(R.string.bike_checked_in));
            } else {
                viewHolder.textViewStatus.setText(serviceAppointment.getAppointmentStatus());
            }
        } else {
            viewHolder.textViewStatus.setText(serviceAppointment.getAppointmentStatus());

        }
        // The paid amount and method are hidden first so a reused row never keeps them; the
        // branches below show them only for a successful payment.
        viewHolder.textPaymentMethod.setVisibility(View.GONE);
        viewHolder.textPaymentRs.setVisibility(View.GONE);
        // When the flag is not "yes", the pay button's visibility is left untouched and only the
        // two payment lines stay hidden.
        if (TLConstants.SHOW_PAYMENT_BUTTON.equals("yes")) {
            // Only complete appointments can be paid; every other status hides the pay button and
            // both payment lines.
            if ("Complete".equals(serviceAppointment.getAppointmentStatus())) {
                viewHolder.textPayNow.setVisibility(View.VISIBLE);
                // A cost of "0" leaves the button visible but disabled and gray, so there is
                // nothing to pay.
                if (serviceAppointment.getCost().equals("0")) {
                    viewHolder.textPayNow.setEnabled(false);
                    viewHolder.textPayNow.setTextColor(ContextCompat.getColor(activity, R.color.gray_color));
                } else {
                    viewHolder.textPayNow.setEnabled(true);
                    // Restores the colors saved at inflation, undoing the gray of a zero-cost row
                    // this view showed before.
                    viewHolder.textPayNow.setTextColor(viewHolder.payNowTextColors);
                    // A null paid status leaves the button visible and enabled with no payment
                    // lines.
                    if (serviceAppointment.getpaid_status() != null) {
                        // A successful payment replaces the button with the amount paid, prefixed
                        // by the amount_paid_rs string, and the payment mode.
                        if (serviceAppointment.getpaid_status().equals("success")) {
                            viewHolder.textPaymentMethod.setVisibility(View.VISIBLE);
                            viewHolder.textPaymentRs.setVisibility(View.VISIBLE);
                            viewHolder.textPayNow.setVisibility(View.GONE);
                            viewHolder.textPaymentRs.setText(activity.getResources().getString(R.string.amount_paid_rs) + serviceAppointment.getCost());
                            viewHolder.textPaymentMethod.setText(serviceAppointment.getpayment_mode());
                        } else if (serviceAppointment.getpaid_status().equals("failure")) {
                            viewHolder.textPaymentMethod.setVisibility(View.GONE);
                            viewHolder.textPaymentRs.setVisibility(View.GONE);
                            viewHolder.textPayNow.setVisibility(View.VISIBLE);
                            viewHolder.textPaymentRs.setText(activity.getResources().getString(R.string.your_transection_is_failed));
                        } else {
                            viewHolder.textPayNow.setVisibility(View.VISIBLE);
                            viewHolder.textPaymentMethod.setVisibility(View.GONE);
                            viewHolder.textPaymentRs.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                viewHolder.textPayNow.setVisibility(View.GONE);
                viewHolder.textPaymentMethod.setVisibility(View.GONE);
                viewHolder.textPaymentRs.setVisibility(View.GONE);
            }
        }
        // Listeners are set on every call because a recycled row may belong to another position;
        // each one captures this call's position.
        viewHolder.textPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the click for analytics, tagged with the current screen name.
                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "PayNow", "BookService-PayNow-" + MyCarApplication.getCurrentScreenName());

                Intent mIntent = new Intent(activity, ServicePaymentActivity.class);
                // Everything is passed as strings; String.valueOf turns a null model or variant
                // into the text "null".
                mIntent.putExtra("service_id", String.valueOf(serviceAppointmentList.get(position).getDetailId()));
                mIntent.putExtra("serviceAmount", String.valueOf(serviceAppointmentList.get(position).getCost()));
                mIntent.putExtra("serviceDate", String.valueOf(DateTimeUtil.convertDateToDDMMMMYYYYFormat(serviceAppointment.getPickUpDate())));
                mIntent.putExtra("carId", String.valueOf(serviceAppointmentList.get(position).getCarId()));
                mIntent.putExtra("carModel", String.valueOf(serviceAppointmentList.get(position).getCarModel()));
                mIntent.putExtra("carVariant", String.valueOf(serviceAppointmentList.get(position).getCarVariant()));
                mIntent.putExtra("serviceType", String.valueOf(serviceAppointmentList.get(position).getServiceLangId()));

                // Started for result with request code 1001, so the activity handles the payment
                // outcome.
                activity.startActivityForResult(mIntent, 1001);
            }
        });

        viewHolder.textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both location permissions are checked before editing; if handlePermissions
                // returns true the click ends here with request code 601 and the user must tap
                // again.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (PermissionManager.handlePermissions(activity, 601, permissions)) {
                    return;
                }

                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "EditService", "BookService-EditService-" + MyCarApplication.getCurrentScreenName());

                // The status is read from the list at click time; delivered appointments open the
                // delivered screen, all others open the schedule form.
                String status = serviceAppointmentList.get(position).getAppointmentStatus();
                if (status != null && status.equalsIgnoreCase("Delivered")) {
                    Intent mIntent = new Intent(activity, ServiceDeliveredActivity.class);
                    mIntent.putExtra("service_id", String.valueOf(serviceAppointmentList.get(position).getDetailId()));
                    activity.startActivity(mIntent);
                } else {
                    ServiceScheduleFragment serviceScheduleFragment = new ServiceScheduleFragment();
                    Bundle mBundle = new Bundle();
                    // The schedule fragment gets the detail id and car details, with
                    // isFromDetailFragment set to true.
                    mBundle.putInt("service_id", serviceAppointmentList.get(position).getDetailId());
                    mBundle.putBoolean("isFromDetailFragment", true);
                    mBundle.putInt("CARID", serviceAppointmentList.get(position).getCarId());
                    mBundle.putString("CARMODEL", serviceAppointmentList.get(position).getCarModel());
                    mBundle.putString("CARVARIANT", serviceAppointmentList.get(position).getCarVariant());
                    // registration number of the car this appointment belongs to
                    List<Car> appointmentCars = Car.getCarByCarId(serviceAppointmentList.get(position).getCarId());
                    // Null when the car is not stored, so the fragment receives no registration
                    // number.
                    String registrationNumber = appointmentCars != null && !appointmentCars.isEmpty() ? appointmentCars.get(0).getCarRegistrationNumber() : null;
                    mBundle.putString("CARREGISTRATIONNUMBER", registrationNumber);
                    serviceScheduleFragment.setArguments(mBundle);
                    // The cast needs the activity to be an AppCompatActivity; the fragment
                    // replaces whatever is in R.id.container.
                    FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, serviceScheduleFragment);
                    // Adding to the back stack lets Back return to this list.
                    transaction.addToBackStack(TAG);
                    transaction.commit();
                }
            }
        });

        viewHolder.textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "CancelService", "BookService-CancelService-" + MyCarApplication.getCurrentScreenName());

                ServiceCancelFragment serviceCancelFragment = new ServiceCancelFragment();
                // The cast needs the activity to be a FragmentActivity.
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();


                Bundle bundle = new Bundle();
                // The cancel screen is keyed by detail_id and also gets car, service type and
                // pickup time for display.
                bundle.putInt("detail_id", serviceAppointmentList.get(position).getDetailId());
                bundle.putInt("carId", serviceAppointmentList.get(position).getCarId());
                bundle.putString("carModel", serviceAppointmentList.get(position).getCarModel());
                bundle.putString("carVariant", serviceAppointmentList.get(position).getCarVariant());
                bundle.putString("serviceType", serviceAppointmentList.get(position).getServiceLangId());
                bundle.putString("pickupTime", serviceAppointmentList.get(position).getPickUpTime());

                serviceCancelFragment.setArguments(bundle);
                Util.replaceFragment(serviceCancelFragment, fragmentManager, activity);

            }
        });

        // Kept so the click reads the texts this row currently shows.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.textViewServiceTimeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the status text as shown, so dealer builds send the localized checked-in
                // label rather than the raw status.
                String currentServiceStatus = finalViewHolder.textViewStatus.getText().toString();
                String carModel = finalViewHolder.textViewCarModel.getText().toString();

                ServiceTimeDetailfragment serviceTimeDetailfragment = new ServiceTimeDetailfragment();
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

                Bundle bundle = new Bundle();
                // The car id is sent as a string while the detail id goes as an int under the key
                // "seviceId".
                bundle.putString("carId", String.valueOf(serviceAppointmentList.get(position).getCarId()));
                bundle.putInt("seviceId", serviceAppointmentList.get(position).getDetailId());
                bundle.putString("currentServiceStatus", currentServiceStatus);
                bundle.putString("carModel", carModel);
                serviceTimeDetailfragment.setArguments(bundle);
                Util.replaceFragment(serviceTimeDetailfragment, fragmentManager, activity);
            }
        });

        viewHolder.textViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call permission is checked through the fragment with
                // REQUEST_CALL_PERMISSION; if handlePermissions returns true the click ends here.
                if (PermissionManager.handlePermissions(fragment, REQUEST_CALL_PERMISSION, Arrays.asList(Manifest.permission.CALL_PHONE))) {
                    return;
                }
                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName(), "CALL", "BookService-CALL-" + MyCarApplication.getCurrentScreenName());


                // With no service person number the click does nothing further.
                if (serviceAppointment.getServicePersonNumber() != null && !serviceAppointment.getServicePersonNumber().isEmpty()) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + serviceAppointment.getServicePersonNumber()));
                    activity.startActivity(callIntent);
                }
            }
        });

        // The same row view is returned whether it was inflated or recycled.
        return view;
    }
}

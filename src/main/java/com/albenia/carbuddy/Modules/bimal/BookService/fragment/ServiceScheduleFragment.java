/*
 * Runs the book-a-service screen. The user picks service types in a grid, a service centre in a
 * swipeable pager, a date, and optionally a pickup address and time; the form is posted to a REST
 * endpoint and then saved locally. Google Play services location feeds both reverse geocoding and
 * the distance sort done by TLUtility.calculateSortedDistance, which hands the sorted centres back
 * through onListReceived. The public is*Selected flags are the shared selection state: the grid
 * click handler writes them, setServiceTypeString turns them into the posted service list, and the
 * grid builders copy them into rebuilt items. For an existing appointment, UpdateAppointmentDetail
 * loads the stored request into the form; after a successful post the fields are reset and the
 * detail fragment replaces this one.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.UpdateUIInterface;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Offers.DateTimeUtil;
import com.albenia.carbuddy.Modules.Utility.HeightAdjustingViewPager;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.LocationInterface;
import com.albenia.carbuddy.Modules.bimal.BookService.Models.ServiceType;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.SelectLocationActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAgreementActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.CarAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.ServiceGridAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.coupons.CouponsData;
import com.albenia.carbuddy.Modules.bimal.BookService.coupons.CouponsResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.coupons.CoupounsCodeAdapter;
import com.albenia.carbuddy.Modules.bimal.BookService.customview.CirclePageIndicator;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.model.MyVehicleModel;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.ServiceTypeResponse;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.ServiceCentreUpdatedInterface;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for Play services connection and settings results, for the
 * sorted-centre and UI-refresh callbacks, for clicks on its views and for grid item clicks. Most
 * of its methods are therefore entered from those sources rather than called directly.
 */
public class ServiceScheduleFragment extends Fragment implements LocationInterface, ResultCallback<LocationSettingsResult>,
        ServiceCentreUpdatedInterface,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, AdapterView.OnItemClickListener, UpdateUIInterface {
    private final static String TAG = ServiceScheduleFragment.class.getSimpleName();
    /**
     * Request code for SelectLocationActivity. onActivityResult reads the chosen pickup address
     * from the "MESSAGE" extra only when this code comes back with RESULT_OK; the location
     * settings dialog uses its own code, 786.
     */
    private static final int REQUEST_PICKUP_LOCATION = 787;
    CirclePageIndicator circlePageIndicator;
    LinearLayout linearLayoutOuter;
    EditText editTextCurrentAddress;
    ProgressBar progressBar;
    /**
     * Server id of the appointment being edited, read from the "service_id" argument; 0 for a new
     * booking. After a successful post it briefly holds the id the server returned, so the local
     * record is inserted or updated under that id, and it is then reset to 0.
     */
    public int detailId = 0;
    /**
     * One flag per service type, public and kept in step with the grid. setServiceTypeString reads
     * them to build the posted service list, and prepareGridItem and populateDefaultServiceTypes
     * copy them into new grid items. "Car Wash" and "Bike Wash" both use isCarWashSelected.
     */
    public boolean isPaidSelected = false;
    public boolean isFreeSelected = false;
    public boolean isOilChangeSelected = false;
    public boolean isBatterySelected = false;
    public boolean isCarWashSelected = false;
    public boolean isOtherSelected = false;
    /**
     * Set from the "isFromDetailFragment" argument when an existing appointment is opened. It
     * makes updateServiceType parse the stored service list and makes the restore path run;
     * modifyThePreviousAppointment and a successful post clear it.
     */
    public boolean isFromDetailFragment = false;
    /**
     * Coupon picked in the coupon dialog, or the one stored with an appointment being edited. It
     * is posted as coupon_code and written to the local record.
     */
    private String couponsCode = "";
    /**
     * Centres shown in the pager. onCreateView and updateUIScreen load it from the database, and
     * onListReceived replaces it with the sorted list. postServiceToServer reads the entry at the
     * pager's current page, so the pager adapter has to be built from this same list.
     */
    private List<ServiceCenterModel> serviceCenterModelList_Sorted = null;
    NestedScrollView scrollView;
    private ArrayList<MyVehicleModel> arrayListVehicleData;
    private View rootView;
    private Button buttonServiceSchedule;
    Button btnSchedule;
    private RelativeLayout relativeLayoutServiceRequested;
    private Context mContext;
    private TextView textViewDate;
    TextView tvRequestedServiceCancel;
    private RelativeLayout relativeLayoutDate;
    private RelativeLayout relativeLayoutPickupTime;
    private RelativeLayout relativeLayoutPickUpCheckBox;
    LinearLayout rlPickUP;
    private HeightAdjustingViewPager viewPagerServiceCenters;
    private ArrayList<ServiceType> serviceTypeArrayList = new ArrayList<>();
    private GridView gridView;
    private TextView textViewRequestedServiceCancel;
    private String mCarModel = "";
    private String mCarVariant = "";
    private String string_monthOfYear = "";
    private String string_dayOfMonth = "";
    /**
     * Last known position or the first fused update, and null until one arrives. While it is null,
     * showMap does nothing, no geo_loc_url is posted and SelectLocationActivity gets no
     * coordinates.
     */
    private Location mCurrentLocation;
    private String cityName = null;
    private String stateName = null;
    private String currentCity = null;
    /**
     * Appointment status from the "service_status" argument, replaced by the stored record's
     * status when the screen is opened from the detail screen. Any non-empty value makes the
     * screen restore the stored appointment.
     */
    private String serviceStatus = "";
    private int mCarId = 0;
    private String carRegistrationNumber = "";
    private ServiceCenterAdapter mServiceCenterAdapter;
    /**
     * date_of_pickup is the posted and stored date, built as year-month-day and passed through
     * DateTimeUtil.getCorrectDate. dateOfService is the text shown in the date row, and that is
     * the value scheduleServices checks for emptiness.
     */
    private String date_of_pickup = "";
    private String dateOfService = "";
    /**
     * Pickup time as "h:mm AM/PM" text from selectTime. It is emptied when the chosen time falls
     * outside opening hours, so a pickup booking cannot pass validation.
     */
    private String aTime = "";
    private String cancelReason = "";
    private String serviceDueDate;
    private String kms;
    /**
     * Service names joined by commas. setServiceTypeString builds it just before validation, and
     * it is posted as service_lang_id.
     */
    private String service_type_selected = "";
    private TextView textViewPickupAgreement;
    private boolean isFromLocateUS = false;
    private TextView textViewPickupTime;
    private CheckBox toggleRequirePickup;
    private boolean isRequirePickupTrue = false;
    /**
     * Starts as an empty model so its getters can be called before any centre list arrives. The
     * pager listener, onListReceived, updateUIScreen and UpdateAppointmentDetail each replace it,
     * so whichever of these runs last decides which centre a new local record describes.
     */
    private ServiceCenterModel selectedServiceCenter = new ServiceCenterModel();
    private ServiceCentreUpdatedInterface serviceCentreUpdatedInterface;
    private PreferenceUtils preferenceUtils;
    private List<String> serviceDetailsObj;
    /**
     * Pager page read at post time; it is also posted as "Position".
     */
    private int pos = 0;
    private ServiceGridAdapter serviceGridAdapter;
    /**
     * cOutletid is the outlet of the stored appointment and is used to move the pager to that
     * centre. currentOutletIds is the outlet actually posted, taken from the pager's current page.
     */
    private String cOutletid;
    private String currentOutletIds;
    private GoogleApiClient mGoogleApiClient;
    private String uriString;
    private LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    ProgressDialog progress;
    private String currentPlaceName;
    /**
     * Set in UpdateAppointmentDetail when any selected grid item allows pickup. It decides whether
     * the pickup checkbox row and fields stay visible for a restored appointment.
     */
    private boolean isPickUpAvailableForSelectedServices = false;
    /**
     * Local record for detailId, found in onCreate. It is null for a new booking and after a
     * successful post, and every restore path does nothing while it is null.
     */
    private ServiceRequestModel serviceRequestModel;
    /**
     * Pager page whose outlet id matched the appointment or the locate-us selection.
     */
    private int index;

    /**
     * Opens directions from the current position (saddr) to the selected centre's stored latitude
     * and longitude (daddr) through an ACTION_VIEW intent. It is tapped from the distance row of a
     * pager card and does nothing while no location is known.
     */
    public void showMap() {
        Location location = mCurrentLocation;
        if(mCurrentLocation!=null) {
            StringBuilder navigationURL = new StringBuilder("http://maps.google.com/maps?");
            navigationURL.append("saddr=");
            navigationURL.append(location.getLatitude());
            navigationURL.append(",");
            navigationURL.append(location.getLongitude());
            navigationURL.append("&daddr=");
            navigationURL.append(selectedServiceCenter.getOutletLat());
            navigationURL.append(",");
            navigationURL.append(selectedServiceCenter.getOutletLng());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationURL.toString()));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Checks the form in this order: at least one service, a date, a pickup address when pickup is
     * on, then a pickup time. The first failure shows a toast and re-enables the button. The
     * button is disabled first so a second tap cannot post twice while the request is in flight;
     * the post callbacks enable it again.
     */
    public void scheduleServices() {
        setServiceTypeString();
        disableButtonCLick(false);
        // setServiceTypeString leaves the value as "~" when no flag is set, so that value counts
        // as no selection, the same as an empty string.
        if (service_type_selected.isEmpty() || service_type_selected.equals("~")) {
            TLUtility.showToastMessage(mContext, getResources().getString(R.string.please_select_atleast_one_service));
            disableButtonCLick(true);
        } else if (dateOfService.isEmpty()) {
            TLUtility.showToastMessage(mContext, getResources().getString(R.string.please_enter_date_of_pickup));
            disableButtonCLick(true);
        } else if (isRequirePickupTrue && editTextCurrentAddress.getText().toString().isEmpty()) {
            TLUtility.showToastMessage(mContext, "Please select pick up address.");
            disableButtonCLick(true);
        } else if (isRequirePickupTrue && aTime.isEmpty() || (textViewPickupTime.getText().toString().isEmpty() && textViewPickupTime.getText().toString().equals("HH:MM"))) {
            TLUtility.showToastMessage(mContext, "Please select pick up time");
            disableButtonCLick(true);
        } else {
            postServiceToServer();
        }
    }

    /**
     * The argument is the enabled state: false disables and true enables. The text colour is set
     * to white either way.
     */
    private void disableButtonCLick(boolean status) {
        buttonServiceSchedule.setEnabled(status);
        buttonServiceSchedule.setTextColor(getActivity().getResources().getColor(R.color.white));

    }

    /**
     * Shows a date picker that reaches up to one month ahead. On a valid pick it fills both the
     * posted date and the visible date text; a pick that fails the check leaves both unchanged.
     */
    public void selectDate() {
        Calendar c = Calendar.getInstance();
        String date_of_pickup = this.date_of_pickup;
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // Rejects a pick whose day, month and year are each no later than today's, for
                // example today itself.
                if (mDay >= dayOfMonth && mMonth >= monthOfYear && mYear >= year) {
                    TLUtility.showToastMessage(mContext, "Please select future date.");
                } else {
                    // The month is made 1-based and no field is padded, so month index 2 and day 7
                    // give year-3-7 before getCorrectDate reformats it.
                    ServiceScheduleFragment.this.date_of_pickup = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    ServiceScheduleFragment.this.date_of_pickup = DateTimeUtil.getCorrectDate(ServiceScheduleFragment.this.date_of_pickup);
                    string_monthOfYear = DateTimeUtil.getMonthName(monthOfYear);
                    string_dayOfMonth = String.valueOf(dayOfMonth);
                    textViewDate.setVisibility(View.VISIBLE);
                    // Display text is day, space, month name, comma, year, with no space after the
                    // comma.
                    dateOfService = string_dayOfMonth + " " + string_monthOfYear + "," + year;
                    textViewDate.setText(dateOfService);
                    textViewDate.setTextColor(Color.BLACK);
                }
            }
        }, mYear, mMonth, mDay + 1);
        // The dialog is shown before its range is set. updateDate then highlights today. Because c
        // is advanced by one month only after its time was used for the minimum, the maximum is
        // the same day one month ahead.
        dpd.show();
        dpd.getDatePicker().setMinDate(c.getTimeInMillis() + (86400L * (long) 1));
        dpd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.MONTH, 1);
        dpd.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    /**
     * Shows a time picker and accepts a pickup time only strictly between the selected centre's
     * opening and closing times, falling back to 9:00 AM to 6:00 PM. The hour is first turned into
     * 12-hour form: hourOfDay 14 with minute 5 gives hours 2, "PM" and "2:05 PM", while 9 with 30
     * gives "09:30 AM".
     */
    public void selectTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Hours 13-23 become 1-11 PM, 0 becomes 12 AM, 12 stays 12 PM and 1-11 stay AM.
                int hours = hourOfDay;
                String am_pm = "AM";
                if (hours > 12) {
                    hours -= 12;
                    am_pm = "PM";
                } else if (hours == 0) {
                    hours += 12;
                    am_pm = "AM";
                } else if (hours == 12) {
                    am_pm = "PM";
                } else {
                    am_pm = "AM";
                }
                String selectTime;
                // Zero padding is decided on the 24-hour value
                String setHour = hourOfDay < 10 ? "0" + hours : "" + hours;
                String setMinute = minute < 10 ? "0" + minute : "" + minute;
                selectTime = setHour + ":" + setMinute + " " + am_pm;
                // Times are parsed without a date, so every time falls on the same day and only
                // the clock is compared. Locale.US keeps the AM/PM markers in the form built
                // above.
                SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
                try {
                    Date date = inFormat.parse(selectTime);
                    Date timeAfter, timeBefore;
                    if ((selectedServiceCenter == null && TextUtils.isEmpty(selectedServiceCenter.getOutletOpenTime()))
                            || TextUtils.isEmpty(selectedServiceCenter.getOutletCloseTime())) {
                        timeAfter = inFormat.parse("9:00 AM");
                        timeBefore = inFormat.parse("6:00 PM");
                    } else {
                        timeAfter = inFormat.parse(selectedServiceCenter.getOutletOpenTime());
                        timeBefore = inFormat.parse(selectedServiceCenter.getOutletCloseTime());
                    }
                    // Both bounds are exclusive. With the default window, 9:00 AM itself and 6:00
                    // PM itself are refused, while 9:01 AM is accepted.
                    if (date.after(timeAfter) && date.before(timeBefore)) {
                        aTime = selectTime;
                        textViewPickupTime.setText(aTime);
                    } else {
                        String timeAfterFormat = inFormat.format(timeAfter);
                        String timeBeforeFormat = inFormat.format(timeBefore);
                        // Emptying aTime makes scheduleServices refuse a pickup booking until a
                        // valid time is picked, and the row text goes back to the placeholder.
                        aTime = "";
                        TLUtility.showToastMessage(mContext, "Please select time between " + timeAfterFormat + " to " + timeBeforeFormat + " .");
                        textViewPickupTime.setText(getResources().getString(R.string.hh_mm));
                    }
                } catch (ParseException e) {
                    // An unparseable time or opening-hours string leaves aTime and the row text as
                    // they were.
                    e.printStackTrace();
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity()));
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Builds a new pager adapter over serviceCenterModelList_Sorted, so that list must be
     * non-null. The dot indicator is attached only for two or more centres and is hidden
     * otherwise. Side padding of 40 px with clipping off, plus a 20 px page margin, lets
     * neighbouring cards show at the edges. Finally, if cOutletid is set, the pager jumps to the
     * first centre with that outlet id.
     */
    private void setViewPagerAdapter() {
        mServiceCenterAdapter = new ServiceCenterAdapter(getActivity(), serviceCenterModelList_Sorted);
        viewPagerServiceCenters.setAdapter(mServiceCenterAdapter);
        if (serviceCenterModelList_Sorted.size() > 1) {
            circlePageIndicator.setViewPager(viewPagerServiceCenters);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        viewPagerServiceCenters.setClipToPadding(false);
        viewPagerServiceCenters.setPadding(40, 0, 40, 0);
        viewPagerServiceCenters.setPageMargin(20);
        // Stops at the first match. Centres without an outlet id are skipped, and nothing moves
        // when cOutletid is null.
        for (ServiceCenterModel s : serviceCenterModelList_Sorted
                ) {
            if (cOutletid != null) {
                if (s.getOutletId() != null) {
                    if (s.getOutletId().equals(cOutletid)) {
                        index = serviceCenterModelList_Sorted.indexOf(s);
                        viewPagerServiceCenters.setCurrentItem(index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives the centres once TLUtility.calculateSortedDistance has processed them. It returns
     * at once when the fragment is detached, since it needs the activity and resources. Otherwise
     * it sorts the list, picks the default centre, rebuilds the pager and listens for page
     * changes. When editing, it then reloads the stored appointment so that its centre and fields
     * win over the defaults.
     */
    @Override
    public void onListReceived(final List<ServiceCenterModel> serviceCentreSortedList, boolean isCalculated) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        // Sorts in place using ServiceCenterModel's own ordering, so the caller's list is
        // reordered too.
        Collections.sort(serviceCentreSortedList);
        serviceCenterModelList_Sorted = serviceCentreSortedList;

        // Arriving from locate-us keeps the centre chosen there; otherwise the first centre after
        // sorting becomes the selection.
        if (isFromLocateUS) {
            selectedServiceCenter = Util.getServiceCenterModelSelected();
        } else {
            selectedServiceCenter = serviceCenterModelList_Sorted.get(0);
            selectedServiceCenter.setOutletId(serviceCenterModelList_Sorted.get(0).getOutletId());
        }

        setViewPagerAdapter();

        // A listener is added on every call. Each one keeps selectedServiceCenter pointing at the
        // centre on the visible page.
        viewPagerServiceCenters.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedServiceCenter becomes the list entry itself, so the following setters
                // write back into that entry. Their visible effect is that a null address line,
                // area or city becomes a single space.
                selectedServiceCenter = serviceCenterModelList_Sorted.get(position);
                selectedServiceCenter.setOutletId(serviceCenterModelList_Sorted.get(position).getOutletId());
                selectedServiceCenter.setOutletAddressLine1(serviceCenterModelList_Sorted.get(position).getOutletAddressLine1() != null ? serviceCenterModelList_Sorted.get(position).getOutletAddressLine1() : " ");
                selectedServiceCenter.setOutletAddressLine2(serviceCenterModelList_Sorted.get(position).getOutletAddressLine2() != null ? serviceCenterModelList_Sorted.get(position).getOutletAddressLine2() : " ");
                selectedServiceCenter.setArea(serviceCenterModelList_Sorted.get(position).getArea() != null ? serviceCenterModelList_Sorted.get(position).getArea() : " ");
                selectedServiceCenter.setCity(serviceCenterModelList_Sorted.get(position).getCity() != null ? serviceCenterModelList_Sorted.get(position).getCity() : " ");
                selectedServiceCenter.setDistance(serviceCenterModelList_Sorted.get(position).getDistance());
                selectedServiceCenter.setOutletLat(serviceCenterModelList_Sorted.get(position).getOutletLat());
                selectedServiceCenter.setOutletLng(serviceCenterModelList_Sorted.get(position).getOutletLng());
                selectedServiceCenter.setOutletOpenTime(serviceCenterModelList_Sorted.get(position).getOutletOpenTime());
                selectedServiceCenter.setOutletCloseTime(serviceCenterModelList_Sorted.get(position).getOutletCloseTime());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only an existing appointment (one with a status, or opened from the detail screen) is
        // reloaded into the form.
        if ((serviceStatus != null && !serviceStatus.isEmpty() || isFromDetailFragment)) {
            UpdateAppointmentDetail();
        }
    }

    /**
     * Reads the launch arguments: car, locate-us origin, status, service id and detail origin. It
     * looks up the stored appointment for the service id, and that record's outlet id becomes
     * cOutletid so the pager can open on that centre. Then it builds the car list used by the car
     * picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (serviceRequestModel != null && aTime.isEmpty()) {
            if (serviceRequestModel == null) {
                aTime = "HH:MM";
            } else
                aTime = serviceRequestModel.getPickUpTime();
        }
        // Must be set before getCarModelVariant, which reads and writes the saved default car
        // through it.
        preferenceUtils = PreferenceUtils.getInstance(getActivity());
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            mCarId = mBundle.getInt("CARID", 0);
            mCarModel = mBundle.getString("CARMODEL", "");
            mCarVariant = mBundle.getString("CARVARIANT", "");
            isFromLocateUS = mBundle.getBoolean("isFromLocateUS", false);
            carRegistrationNumber = mBundle.getString("CARREGISTRATIONNUMBER", "");
            serviceStatus = mBundle.getString("service_status", "");
            detailId = mBundle.getInt("service_id", 0);
            Log.d("BookService", "Deatil ID getArguments : " + detailId);
            isFromDetailFragment = mBundle.getBoolean("isFromDetailFragment", false);
            // When no record is found, the null check below leaves cOutletid unset.
            serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(detailId);
            if (serviceRequestModel != null) {
                cOutletid = serviceRequestModel.getOutletId();
            }
        }
        getCarModelVariant();
    }

    /**
     * Copies every stored Car into a MyVehicleModel list, which feeds the car picker dialogs.
     */
    private void getCarModelVariant() {
        List<Car> carArrayList = Car.getAllCar();
        arrayListVehicleData = new ArrayList<>();
        for (Car car : carArrayList) {
            MyVehicleModel myVehicleModel = new MyVehicleModel();
            myVehicleModel.setCarId(car.getCarId());
            myVehicleModel.setCarModel(car.getModel());
            myVehicleModel.setCarVariant(car.getCarVariant());
            myVehicleModel.setRegistrationNo(car.getCarRegistrationNumber());
            arrayListVehicleData.add(myVehicleModel);
        }

        // With exactly one car and no saved default (car_id 0), that car's id, model and variant
        // become the saved default.
        if (arrayListVehicleData != null && arrayListVehicleData.size() == 1 && preferenceUtils.getInteger("car_id") == 0) {
            preferenceUtils.saveInteger("car_id", arrayListVehicleData.get(0).getCarId());
            preferenceUtils.saveString("car_model", arrayListVehicleData.get(0).getCarModel());
            preferenceUtils.saveString("car_variant", arrayListVehicleData.get(0).getCarVariant());
        }

    }

    /**
     * Looks up the layout's views. It registers this fragment as the click listener for the date
     * row, time row, agreement link, address field and schedule button, and as the item listener
     * for the service grid; onClick and onItemClick depend on these registrations.
     */
    private void instantiateViews(View rootView) {

        textViewDate = (TextView) rootView.findViewById(R.id.textViewDate);
        textViewRequestedServiceCancel = (TextView) rootView.findViewById(R.id.tvRequestedServicecancel);
        textViewPickupAgreement = (TextView) rootView.findViewById(R.id.textViewPickupAgreement);
        textViewPickupAgreement.setOnClickListener(this);
        textViewPickupTime = (TextView) rootView.findViewById(R.id.textViewPickupTime);
        editTextCurrentAddress = (EditText) rootView.findViewById(R.id.editTextCurrentAddress);
        editTextCurrentAddress.setOnClickListener(this);
        linearLayoutOuter = (LinearLayout) rootView.findViewById(R.id.ll_outer);
        relativeLayoutServiceRequested = (RelativeLayout) rootView.findViewById(R.id.rl_service_requested);
        buttonServiceSchedule = (Button) rootView.findViewById(R.id.btn_schedule);
        buttonServiceSchedule.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_distance);
        circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circleIndicator);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        textViewDate = (TextView) rootView.findViewById(R.id.textViewDate);
        relativeLayoutDate = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutDate);
        relativeLayoutDate.setOnClickListener(this);
        relativeLayoutPickupTime = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPickupTime);
        relativeLayoutPickupTime.setOnClickListener(this);
        relativeLayoutPickUpCheckBox = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPickUpCheckBox);
        toggleRequirePickup = (CheckBox) rootView.findViewById(R.id.checkBoxPickupRequired);
        viewPagerServiceCenters = (HeightAdjustingViewPager) rootView.findViewById(R.id.viewPagerServiceCenters);
    }

    /**
     * Fallback grid used when the service-type request fails or reports a false status. It holds
     * six fixed types in this order: free, paid, oil change, wash, battery, others. Icons are
     * chosen by app type (car or bike dealer), and no icon is set for any other type. Every item
     * allows pickup and takes its selection from the matching flag. Items are appended, so the
     * list must be cleared first, which prepareGridItem does before its request.
     */
    protected void populateDefaultServiceTypes() {

        ServiceType freeServiceModel = new ServiceType();
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            freeServiceModel.setImageDrawable(R.drawable.free_slice);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            freeServiceModel.setImageDrawable(R.drawable.free_slice_bike);
        }
        freeServiceModel.setIsSelected(isFreeSelected);
        freeServiceModel.setService_name(getString(R.string.free_service));
        freeServiceModel.setIsPickUpAvailable(true);

        ServiceType paidServiceModel = new ServiceType();
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            paidServiceModel.setImageDrawable(R.drawable.paid_slice);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            paidServiceModel.setImageDrawable(R.drawable.paid_slice_bike);
        }
        paidServiceModel.setIsSelected(isPaidSelected);
        paidServiceModel.setService_name(getString(R.string.paid_service));
        paidServiceModel.setIsPickUpAvailable(true);
        ServiceType oilChangeModel = new ServiceType();
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            oilChangeModel.setImageDrawable(R.drawable.oil_slice);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            oilChangeModel.setImageDrawable(R.drawable.oil_slice_bike);
        }
        oilChangeModel.setIsSelected(isOilChangeSelected);
        oilChangeModel.setService_name(getString(R.string.oil_change));
        oilChangeModel.setIsPickUpAvailable(true);
        ServiceType carWashModel = new ServiceType();
        carWashModel.setIsSelected(isCarWashSelected);

        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            carWashModel.setImageDrawable(R.drawable.carwash_slice);
            // The wash item gets its name only for the two dealer app types, using the car or bike
            // label that matches setServiceTypeString.
            carWashModel.setService_name(getString(R.string.car_wash));
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            carWashModel.setImageDrawable(R.drawable.wash_slic_bike);
            carWashModel.setService_name(getString(R.string.bike_wash));
        }
        carWashModel.setIsPickUpAvailable(true);
        ServiceType batteryModel = new ServiceType();
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            batteryModel.setImageDrawable(R.drawable.battery_slice);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            batteryModel.setImageDrawable(R.drawable.battery_slice_bike);
        }
        batteryModel.setIsSelected(isBatterySelected);
        batteryModel.setService_name(getString(R.string.battery));
        batteryModel.setIsPickUpAvailable(true);
        ServiceType othersModel = new ServiceType();

        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            othersModel.setImageDrawable(R.drawable.others_slice);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            othersModel.setImageDrawable(R.drawable.others_slice_bike);
        }
        othersModel.setIsSelected(isOtherSelected);
        othersModel.setService_name(getString(R.string.others));
        othersModel.setIsPickUpAvailable(true);
        serviceTypeArrayList.add(freeServiceModel);
        serviceTypeArrayList.add(paidServiceModel);
        serviceTypeArrayList.add(oilChangeModel);
        serviceTypeArrayList.add(carWashModel);
        serviceTypeArrayList.add(batteryModel);
        serviceTypeArrayList.add(othersModel);
        setGridAdapter();
    }

    /**
     * Clears the grid list and requests the service types from the API for this website id. On
     * success, each known name gets its app-type icon and its flag-based selection and is kept;
     * unknown names are dropped. A false status or a failure falls back to
     * populateDefaultServiceTypes, and both paths end in setGridAdapter.
     */
    protected void prepareGridItem() {
        serviceTypeArrayList.clear();
        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.getServiceTypes(getString(R.string.website_id_number)).enqueue(new AbstractRestCallback<ServiceTypeResponse>() {
            @Override
            public void success(ServiceTypeResponse serviceTypeResponse) {
                if (serviceTypeResponse.isStatus()) {
                    final ArrayList<ServiceType> serviceTypes = serviceTypeResponse.getData();

                    for (ServiceType serviceType : serviceTypes) {
                        // Names must match exactly, including case, whereas onItemClick compares
                        // them ignoring case. Server items keep whatever pickup setting they
                        // arrived with.
                        switch (serviceType.getService_name()) {
                            case "Free Service":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.free_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.free_slice_bike);
                                }
                                serviceType.setIsSelected(isFreeSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Paid Service":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.paid_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.paid_slice_bike);
                                }
                                serviceType.setIsSelected(isPaidSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Oil Change":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.oil_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.oil_slice_bike);
                                }
                                serviceType.setIsSelected(isOilChangeSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Car Wash":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.carwash_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.wash_slic_bike);
                                }
                                serviceType.setIsSelected(isCarWashSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Bike Wash":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.carwash_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.wash_slic_bike);
                                }
                                serviceType.setIsSelected(isCarWashSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Battery":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.battery_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.battery_slice_bike);
                                }
                                serviceType.setIsSelected(isBatterySelected);
                                serviceTypeArrayList.add(serviceType);
                                break;
                            case "Other":
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.others_slice);
                                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    serviceType.setImageDrawable(R.drawable.others_slice_bike);
                                }
                                serviceType.setIsSelected(isOtherSelected);
                                serviceTypeArrayList.add(serviceType);
                                break;


                        }

                    }
                    setGridAdapter();
                } else {
                    populateDefaultServiceTypes();
                }
            }

            @Override
            public void failure(RestError error) {
                populateDefaultServiceTypes();
            }
        });

    }

    /**
     * Sets the grid's height to the sum of the measured heights of its first two items, so the
     * grid can sit inside the scroll view without scrolling itself. For example, two items of 120
     * px give 240 px. The adapter must supply positions 0 and 1; with no adapter, nothing changes.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        int no_Of_Rows = 2;

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {

            // The grid's current width is packed with UNSPECIFIED mode, so items are measured
            // without a width limit.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            // The same view is passed back as the convert view, so the adapter may reuse it for
            // the second row.
            for (int i = 0; i < no_Of_Rows; i++) {
                view = listAdapter.getView(i, view, gridView);
                if (i == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Creates the adapter once, and only while the fragment is attached. Later calls reattach it
     * when needed and notify it. The height is then measured again because the item count may have
     * changed.
     */
    private void setGridAdapter() {
        if (serviceGridAdapter == null) {
            if (getActivity() != null) {
                serviceGridAdapter = new ServiceGridAdapter(getActivity(), serviceTypeArrayList);
                gridView.setAdapter(serviceGridAdapter);
            }
        } else {
            if (gridView.getAdapter() != serviceGridAdapter) {
                gridView.setAdapter(serviceGridAdapter);
            }
            serviceGridAdapter.notifyDataSetChanged();
        }
        setGridViewHeightBasedOnChildren(gridView);
    }

    /**
     * Inflates the screen and starts everything: analytics, a blocking progress dialog, the Play
     * services client and location settings check, and the initial centre list from the database.
     * It then restores an existing appointment, requests the service types, shows the car picker
     * when needed and sets the pickup checkbox listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_service_appointment_schedule_new, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Book Service");
        MyCarApplication.tracker.setScreenName("BookService");
        MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (serviceRequestModel != null && aTime.isEmpty()) {
            if (serviceRequestModel == null) {
                aTime = "HH:MM";
            } else
                aTime = serviceRequestModel.getPickUpTime();
        }


        instantiateViews(rootView);
        // Non-cancelable and shown at once. It is handed to the distance sort, shown again for a
        // settings resolution, and dismissed in onDestroy at the latest.
        progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setMessage("Please wait...");

        progress.show();

        // mContext was set in onAttach, which runs before this method.
        progressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        buildGoogleApiClient();

        // The location request must exist before the settings request is built from it, and the
        // settings check needs both the client and that settings request.
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationSettings();

        setHasOptionsMenu(true);

        serviceCentreUpdatedInterface = this;
        // Initial pager data from the local database. updateUIScreen and the sorted list replace
        // it later.
        serviceCenterModelList_Sorted = ServiceCenterModel.getAllServiceCenters();


        for (ServiceCenterModel s :
                serviceCenterModelList_Sorted) {
            if (cOutletid != null) {
                if (s.getOutletId() != null) {
                    if (s.getOutletId().equals(cOutletid)) {
                        index = s.getOutletId().indexOf(String.valueOf(s));
                        viewPagerServiceCenters.setCurrentItem(index);
                    }
                }
            }
        }

        // When the screen is opened from the detail screen, the stored record's status replaces
        // the one passed in the arguments.
        if (isFromDetailFragment) {
            ServiceRequestModel requestModel = ServiceRequestModel.findServiceRequestByDetailId(detailId);
            if (requestModel != null) {
                serviceStatus = requestModel.getAppointmentStatus();
                Log.v(TAG, "" + requestModel.getOutletId());

            }
        }

        if ((serviceStatus != null && !serviceStatus.isEmpty()) || isFromDetailFragment) {
            UpdateAppointmentDetail();
        }
        // An appointment that is still requested shows the cancel row, and the button is
        // relabelled to reschedule.
        if (isFromDetailFragment && serviceStatus.equalsIgnoreCase("Requested")) {
            relativeLayoutServiceRequested.setVisibility(View.VISIBLE);
            buttonServiceSchedule.setText(getResources().getString(R.string.reschedule));
            UpdateAppointmentDetail();
        }

        textViewRequestedServiceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                openServiceCancelFragment();

            }
        });

        prepareGridItem();

        // The car picker appears only for a new booking, with more than one car and no car id
        // passed in. Back and outside taps cannot dismiss it; its cancel row pops the back stack
        // and finishes the activity.
        if (!isFromDetailFragment && (serviceStatus == null || serviceStatus.isEmpty()) && arrayListVehicleData != null && arrayListVehicleData.size() > 1 && mCarId == 0) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.car_list_layout);
            TextView textView = (TextView) dialog.findViewById(R.id.text_view);
            ListView listView = (ListView) dialog.findViewById(R.id.car_ListView);
            RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel);
            textView.setText(getResources().getString(R.string.please_select_your_car));
            CarAdapter adapter = new CarAdapter(getActivity(), arrayListVehicleData);
            listView.setAdapter(adapter);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    dialog.dismiss();
                    getActivity().finish();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A car that already has a future appointment is not taken. The dialog still
                    // closes, and the car fields keep their previous values.
                    if (!ServiceRequestModel.isThereFutureAppointment(arrayListVehicleData.get(position).getCarId())) {
                        mCarId = arrayListVehicleData.get(position).getCarId();
                        mCarModel = arrayListVehicleData.get(position).getCarModel();
                        mCarVariant = arrayListVehicleData.get(position).getCarVariant();
                        carRegistrationNumber = arrayListVehicleData.get(position).getRegistrationNo();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
        // Shows or hides the pickup address, agreement link and time row with the checkbox, and
        // keeps isRequirePickupTrue in step. Turning pickup on fills the address with the geocoded
        // place name when there is one and clears it otherwise.
        toggleRequirePickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRequirePickupTrue = isChecked;
                if (isChecked) {
                    editTextCurrentAddress.setVisibility(View.VISIBLE);
                    textViewPickupAgreement.setVisibility(View.VISIBLE);
                    relativeLayoutPickupTime.setVisibility(View.VISIBLE);
                    if (currentPlaceName != null && !currentPlaceName.isEmpty()) {
                        editTextCurrentAddress.setText(currentPlaceName);
                    } else {
                        editTextCurrentAddress.setText("");
                    }
                } else {
                    editTextCurrentAddress.setVisibility(View.GONE);
                    textViewPickupAgreement.setVisibility(View.GONE);
                    relativeLayoutPickupTime.setVisibility(View.GONE);
                }
            }
        });
        return rootView;
    }
    /**
     * Reconnects the client that onStop disconnected. The first connect call is made in
     * onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("BookService");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    /**
     * Opens the cancel screen for this appointment, passing detailId as "detail_id". mContext must
     * be a FragmentActivity.
     */
    private void openServiceCancelFragment() {
        ServiceCancelFragment localServiceCancelFragment = new ServiceCancelFragment();
        FragmentManager localFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        Bundle localBundle = new Bundle();
        localBundle.putInt("detail_id", detailId);
        localServiceCancelFragment.setArguments(localBundle);
        Util.addFragment(localServiceCancelFragment, localFragmentManager, mContext);
    }

    /**
     * Keeps the activity as the context used for toasts, geocoding and fragment managers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * A RESULT_OK for the pickup request fills the address field and the stored record's address.
     * Any RESULT_CANCELED, whatever the request code, reveals the content, may show the car
     * picker, and falls back to the first centre in the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICKUP_LOCATION && resultCode == Activity.RESULT_OK) {
            editTextCurrentAddress.setText(data.getStringExtra("MESSAGE"));
            if (serviceRequestModel != null) {
                serviceRequestModel.setPickUpAddress(data.getStringExtra("MESSAGE"));
            }
        }
        // This switch looks only at the result code, so a cancelled address pick runs the same
        // branch as a cancelled settings dialog.
        switch (resultCode) {

            case Activity.RESULT_CANCELED:

                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                if (isFromDetailFragment == false && (serviceStatus == null || serviceStatus.isEmpty()) && arrayListVehicleData != null && arrayListVehicleData.size() > 1 && mCarModel == null) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.car_list_layout);
                    RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel);
                    TextView textView = (TextView) dialog.findViewById(R.id.text_view);
                    ListView listView = (ListView) dialog.findViewById(R.id.car_ListView);
                    textView.setText(getResources().getString(R.string.please_select_your_car));
                    CarAdapter adapter = new CarAdapter(getActivity(), arrayListVehicleData);
                    listView.setAdapter(adapter);
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().getSupportFragmentManager().popBackStack();
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!ServiceRequestModel.isThereFutureAppointment(arrayListVehicleData.get(position).getCarId())) {
                                mCarId = arrayListVehicleData.get(position).getCarId();
                                mCarModel = arrayListVehicleData.get(position).getCarModel();
                                mCarVariant = arrayListVehicleData.get(position).getCarVariant();
                                carRegistrationNumber = arrayListVehicleData.get(position).getRegistrationNo();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                // An empty or missing list leaves the current selection alone.
                if (serviceCenterModelList_Sorted != null && serviceCenterModelList_Sorted.size() > 0) {
                    selectedServiceCenter = serviceCenterModelList_Sorted.get(0);
                    selectedServiceCenter.setOutletId(serviceCenterModelList_Sorted.get(0).getOutletId());
                }
                break;
        }
    }

    void insertIntoTable() {
        ServiceRequestModel.Builder builder= new ServiceRequestModel.Builder();
         // Builds a new local record under the server's id from the form and
         // selectedServiceCenter, with status "Requested" and its priority. Pickup address and
         // time are stored only when pickup is on. The pickup flag is stored as "1" or "0", which
         // UpdateAppointmentDetail reads back.
         ServiceRequestModel requestModel= 
        builder.detailId(detailId)
        .carId(mCarId)
        .carModel(mCarModel)
        .carVariant(mCarVariant)
        .serviceLangId(service_type_selected)
        .pickUpDate(date_of_pickup)
        .isPickUpRequired(String.valueOf(isRequirePickupTrue ? 1 : 0))
        .pickUpAddress(isRequirePickupTrue ? editTextCurrentAddress.getText().toString() : "")
        .pickUpTime(isRequirePickupTrue ? aTime : "")
        .outletId(selectedServiceCenter.getOutletId())
        .outletName(selectedServiceCenter.getOutletName())
        .outletAddress1(selectedServiceCenter.getOutletAddressLine1())
        .outletAddress2(selectedServiceCenter.getOutletAddressLine2())
        .area(selectedServiceCenter.getArea())
        .city(selectedServiceCenter.getCity())
        .state(selectedServiceCenter.getState())
        .pinCode(selectedServiceCenter.getPinCode())
        .contactPhone(selectedServiceCenter.getContactPhone())
        .outletFax(selectedServiceCenter.getOutletFax())
        .outletPhone(selectedServiceCenter.getOutletPhone())
        .outletOpenTime(selectedServiceCenter.getOutletOpenTime())
        .outletCloseTime(selectedServiceCenter.getOutletCloseTime())
        .contactName(selectedServiceCenter.getContactName())
        .outletImage("")
        .coupon_code(couponsCode)
        .outletLat(selectedServiceCenter.getOutletLat())
        .outletLng(selectedServiceCenter.getOutletLng())
        .outletDistance("" + selectedServiceCenter.getDistance())
        .appointmentStatus("Requested")
        .priority(String.valueOf(Util.getPriority("Requested"))).build();
        
        // Runs only after the server accepted the booking, so the local record always carries a
        // server id.
        requestModel.save();
    }

    /**
     * Overwrites the existing local record for detailId with the form and selectedServiceCenter
     * and sets it back to "Requested". The caller checks with doesServiceExists first, because the
     * lookup result is used without a null check.
     */
    void modifyThePreviousAppointment() {
        // Cleared first so that later refreshes no longer treat the screen as editing this
        // appointment.
        isFromDetailFragment = false;
        ServiceRequestModel requestModel = ServiceRequestModel.findServiceRequestByDetailId(detailId);
        requestModel.setServiceLangId(service_type_selected);
        requestModel.setPickUpDate(date_of_pickup);
        requestModel.setIsPickUpRequired(String.valueOf(isRequirePickupTrue ? 1 : 0));
        requestModel.setPickUpAddress(isRequirePickupTrue ? editTextCurrentAddress.getText().toString() : "");
        requestModel.setPickUpTime(isRequirePickupTrue ? aTime : "");
        requestModel.setOutletId(selectedServiceCenter.getOutletId());
        requestModel.setOutletName(selectedServiceCenter.getOutletName());
        requestModel.setOutletAddress1(selectedServiceCenter.getOutletAddressLine1());
        requestModel.setOutletAddress2(selectedServiceCenter.getOutletAddressLine2());
        requestModel.setArea(selectedServiceCenter.getArea());
        requestModel.setCity(selectedServiceCenter.getCity());
        requestModel.setState(selectedServiceCenter.getState());
        requestModel.setContactPhone(selectedServiceCenter.getPinCode());
        requestModel.setContactPhone(selectedServiceCenter.getContactPhone());
        requestModel.setOutletFax(selectedServiceCenter.getOutletFax());
        requestModel.setOutletPhone(selectedServiceCenter.getOutletPhone());
        requestModel.setOutletOpenTime(selectedServiceCenter.getOutletOpenTime());
        requestModel.setOutletCloseTime(selectedServiceCenter.getOutletCloseTime());
        requestModel.setContactName(selectedServiceCenter.getContactName());
        requestModel.setOutletImage("");
        requestModel.setCoupon_code(couponsCode);
        requestModel.setOutletLat(selectedServiceCenter.getOutletLat());
        requestModel.setOutletLng(selectedServiceCenter.getOutletLng());
        requestModel.setOutletDistance("" + selectedServiceCenter.getDistance());
        requestModel.setAppointmentStatus("Requested");
        requestModel.setPriority(String.valueOf(Util.getPriority("Requested")));
        requestModel.save();
    }

    /**
     * Joins the selected names in a fixed order (paid, free, battery, other, oil change, wash),
     * whatever the grid order. With paid and battery selected, the text is "Paid
     * Service,Battery,~", which becomes "Paid Service,Battery " with a trailing space.
     */
    void setServiceTypeString() {
        String service_type_selected_string = "";
        service_type_selected_string += isPaidSelected ? "Paid Service," : "";
        service_type_selected_string += isFreeSelected ? "Free Service," : "";
        service_type_selected_string += isBatterySelected ? "Battery," : "";
        service_type_selected_string += isOtherSelected ? "Other," : "";
        service_type_selected_string += isOilChangeSelected ? "Oil Change," : "";
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            service_type_selected_string += isCarWashSelected ? "Car Wash," : "";
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            service_type_selected_string += isCarWashSelected ? "Bike Wash," : "";
        }
        // The "~" marker strips the trailing comma; it stays alone when nothing is selected
        service_type_selected_string += "~";

        // replaceAll takes a regular expression, but ",~" contains no special characters, so only
        // the final comma and marker are replaced by a space.
        service_type_selected = service_type_selected_string.replaceAll(",~", " ");

    }

    /**
     * Posts the booking as a form map; on success it stores the booking locally and moves to the
     * detail screen. The centre comes from the pager's current page, not from
     * selectedServiceCenter. A service id is included only when a local record with detailId
     * exists for this car, so the same call both books and reschedules.
     */
    void postServiceToServer() {

        pos = viewPagerServiceCenters.getCurrentItem();
        Log.v("position", "" + pos);
        // Needs at least one centre; with an empty list this lookup throws.
        final ServiceCenterModel postedServiceCenter = serviceCenterModelList_Sorted.get(pos);
        currentOutletIds = postedServiceCenter.getOutletId();
        Log.d("rtf", "Current Outlet ID : " + currentOutletIds);
        Log.d("rtf", "Select Outlet ID : " + selectedServiceCenter.getOutletId());

        final HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("website_id", getResources().getString(R.string.website_id_number));
        paramMap.put("lang_code", getResources().getString(R.string.language_code));
        paramMap.put("cust_id", String.valueOf(preferenceUtils.getInteger("customer_id")));
        paramMap.put("car_id", String.valueOf(mCarId));
        paramMap.put("outlet_id", currentOutletIds);
        paramMap.put("Position", String.valueOf(pos));
        paramMap.put("coupon_code", String.valueOf(couponsCode));
        if (isRequirePickupTrue) {
            if (mCurrentLocation != null) {
                // Map link to the current coordinates, with latitude and longitude joined by "+".
                // It is sent only for pickup bookings with a known location.
                uriString = "http://maps.google.com/maps?z=12&t=m&q=loc:" + mCurrentLocation.getLatitude() + "+" + mCurrentLocation.getLongitude();
                paramMap.put("geo_loc_url", uriString);
            }
        }

if(ServiceRequestModel.isDetailIdExists(mCarId,detailId)){
    paramMap.put(getResources().getString(R.string.service_id),String.valueOf(detailId));
}
        paramMap.put("service_lang_id", service_type_selected);
        paramMap.put("service_date", date_of_pickup);
        paramMap.put("require_pickup", String.valueOf(isRequirePickupTrue ? 1 : 0));
        // Reads the checkbox itself. Its listener keeps isRequirePickupTrue equal to it, so both
        // describe the same choice.
        if (!toggleRequirePickup.isChecked()) {
            paramMap.put("pickup_address", "");
            paramMap.put("service_time", "");
        } else if (toggleRequirePickup.isChecked()) {
            paramMap.put("pickup_address", editTextCurrentAddress.getText().toString());
            paramMap.put("service_time", aTime);
        }

        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.postAppointmentDetails(paramMap).enqueue(new AbstractRestCallback<PostServiceResponse>() {
            @Override
            public void success(PostServiceResponse postServiceResponse) {
                Time time=new Time();
                time.setToNow();
                System.out.println("time: "+time.hour+":"+time.minute);
                if (postServiceResponse != null && postServiceResponse.isStatus()) {
                    Calendar calendar = Calendar.getInstance();
                    // The booking time is the device's current time, not the service date. The
                    // pattern splits on spaces into date, clock time and marker, so 4:30 in the
                    // afternoon gives serviceTime "Time: 04:30 PM" and serviceDate in dd-MM-yyyy
                    // form.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    String formattedTime = simpleDateFormat.format(calendar.getTime());

                    String[] formattedTimeArry = formattedTime.split(" ");
                    String serviceTime = "Time: " + formattedTimeArry[1] + " " + formattedTimeArry[2];
                    String serviceDate = formattedTimeArry[0];
                    int serviceId = postServiceResponse.getPostServiceData().getServiceId();
                    // Adds a tracking entry for the new request, including the brand of the
                    // current car from MyCarApplication.
                    new TrackService(mCarId, "Requested", serviceDate, serviceTime, mCarModel, mCarVariant, service_type_selected, serviceId, MyCarApplication.getCar().getBrand(), aTime, cancelReason, serviceDueDate, kms).save();

                    detailId = postServiceResponse.getPostServiceData().getServiceId();
                    Log.d("BookService", "Deatil ID PostService : " + detailId);

                    // Makes the local record describe the centre that was actually posted.
                    selectedServiceCenter = postedServiceCenter;
                    Boolean isFirstTime = false;
                    // An existing record under the server's id is updated; otherwise a new one is
                    // inserted. isFirstTime tells the detail screen which of the two happened.
                    if (ServiceRequestModel.doesServiceExists(detailId)) {
                        modifyThePreviousAppointment();
                    } else {
                        insertIntoTable();
                        isFirstTime = true;
                    }
                    disableButtonCLick(true);
                    // The "DateUpdateAction" broadcast goes out only after the local record has
                    // been written.
                    Intent intentDateUpdate = new Intent("DateUpdateAction");
                    getActivity().sendBroadcast(intentDateUpdate);
                    loadServiceDetailFragment(isFirstTime);

                    // Clears the booking state so it does not carry into the next use of this
                    // fragment; onDestroyView resets the same fields.
                    isFromLocateUS = false;
                    isFromDetailFragment = false;
                    isPaidSelected = false;
                    isFreeSelected = false;
                    isOilChangeSelected = false;
                    isBatterySelected = false;
                    isCarWashSelected = false;
                    isOtherSelected = false;
                    detailId = 0;
                    serviceRequestModel = null;
                    serviceStatus = "";
                    dateOfService = "";
                    service_type_selected = "";
                    isRequirePickupTrue = false;
                    date_of_pickup = "";
                } else {
                    // A false status, like a failure, only re-enables the button and shows the
                    // same toast, leaving the form as it was for another try.
                    disableButtonCLick(true);
                    TLUtility.showToastMessage(mContext, "Unable to schedule your Appointment. \n" + getResources().getString(R.string.please_check_internet_connection));
                }
            }

            @Override
            public void failure(RestError error) {
                disableButtonCLick(true);
                TLUtility.showToastMessage(mContext, "Unable to schedule your Appointment. \n" + getResources().getString(R.string.please_check_internet_connection));
            }
         });
    }

    public String getCurrentPlaceName() {

        if (mCurrentLocation != null) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                try {
                    cityName = addresses.get(0).getAddressLine(0);
                    stateName = addresses.get(0).getAddressLine(1);
                    currentCity = addresses.get(0).getLocality();
                    currentPlaceName = cityName + " , " + stateName;

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return currentCity;
    }

    /**
     * Each return to the screen reloads the stored appointment and refreshes the centre list, then
     * makes sure the schedule button is usable.
     */
    @Override
    public void onResume() {
        super.onResume();
        OnGPSTurnedOff();
        disableButtonCLick(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting in onStop ends location updates; the client is reconnected in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Called once a location is known. With no dealers or centres stored, it asks
     * ServiceAppointmentActivity, which must host this fragment, to load them for the current
     * car's brand and the default city, passing this fragment as the callback. Otherwise it
     * refreshes the centre list straight away.
     */
    @Override
    public void OnGPSTurnedOn() {

        List<ServiceCenterModel> serviceCenterModelArrayList = ServiceCenterModel.getAllDealersAndServiceCenters();

        if (serviceCenterModelArrayList.size() == 0) {
            ((ServiceAppointmentActivity) getActivity()).loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(), getString(R.string.defaultCity), "2", this);

        } else {
            updateUIScreen();
        }

    }

    /**
     * Just ends the loading state; the selection is left as it is.
     */
    private void setDefaultServiceCenter() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Also used when there is no location. It reloads the stored appointment, then the centre
     * list, which updateUIScreen sorts with whatever location is held, possibly null.
     */
    @Override
    public void OnGPSTurnedOff() {
        UpdateAppointmentDetail();
        updateUIScreen();
        Log.d("connection", "onConnected--> onGPS Turned Of");
    }

    /**
     * A dialog still showing when the activity goes away would leak its window, so it is dismissed
     * here and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    /**
     * With a last known location, it geocodes that location, shows the address prompt when pickup
     * is off and both address lines were found, then loads centres. Without one, it works from the
     * stored centres, builds the pager and asks for updates with a default request; each update
     * geocodes and loads centres again the same way.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        mCurrentLocation = mLastLocation;
        if (mLastLocation != null) {
            getCurrentPlaceName();
            if (!isRequirePickupTrue) {
                if (cityName != null && stateName != null) {
                    editTextCurrentAddress.setText(getResources().getString(R.string.select_pick_up_address));
                }
            }
            OnGPSTurnedOn();
        } else {
            OnGPSTurnedOff();

            // The pager gets an adapter now, so the screen is usable before any location arrives.
            setViewPagerAdapter();
            LocationRequest locationRequest = LocationRequest.create();
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        mCurrentLocation = location;
                        getCurrentPlaceName();
                        if (!isRequirePickupTrue) {
                            if (cityName != null && stateName != null) {
                                editTextCurrentAddress.setText("Please select pick up address.");
                            }
                        }
                        OnGPSTurnedOn();
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    //Google play api
    synchronized protected void buildGoogleApiClient() {
        // Registers this fragment for connection callbacks, adds location services and connects at
        // once. onConnected runs when the connection is up.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Sets a 10-second preferred interval, a 5-second fastest interval and high accuracy. The
     * request is used here for the settings check.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);

        // Marks the settings request so the resolution dialog is always offered when a change is
        // needed.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Asynchronous; the answer arrives in onResult.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * Handles only RESOLUTION_REQUIRED: the progress dialog is shown again and the system settings
     * dialog is launched with request code 786. Other status codes fall through with no action.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                progress.show();
                try {
                    status.startResolutionForResult(
                            getActivity(), 786);
                } catch (IntentSender.SendIntentException e) {
                    //Ignore the error.
                }
                break;
        }

    }

    private void getLatLongFromPlaceName(String outletAddress) {
        if (Geocoder.isPresent()) {
            try {
                String location = outletAddress;
                Geocoder gc = new Geocoder(mContext);
                List<Address> addresses = gc.getFromLocationName(location, 5); // get the found Address Objects
                // The geocoder answers null when no address matches or it has no backend service.
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }

                List<LatLng> ll = new ArrayList<LatLng>(addresses.size()); // A list to save the coordinates if they are available
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the booking state and unchecks pickup, so a new view starts a fresh booking.
     * Unchecking also fires the checkbox listener, which hides the pickup fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPaidSelected = false;
        isFreeSelected = false;
        isOilChangeSelected = false;
        isBatterySelected = false;
        isCarWashSelected = false;
        isOtherSelected = false;
        isFromDetailFragment = false;
        detailId = 0;
        isFromLocateUS = false;
        serviceRequestModel = null;
        serviceStatus = "";
        dateOfService = "";
        service_type_selected = "";
        isRequirePickupTrue = false;
        toggleRequirePickup.setChecked(false);
        date_of_pickup = "";
    }

    /**
     * Copies the stored appointment into the form: coupon, centre, pickup choice, address, time,
     * date and service flags. It also moves the pager to that centre. Appointments no longer in
     * the "Requested" state are locked. Nothing happens while serviceRequestModel is null.
     */
    private void UpdateAppointmentDetail() {
        if (serviceRequestModel != null) {
            serviceRequestModel.getOutletName();
            float distance = 0;
            try {
                // A stored "3.5" gives 3.5; an empty, missing or unparseable value keeps distance
                // 0.
                if (serviceRequestModel.getOutletDistance() != null && !serviceRequestModel.getOutletDistance().isEmpty()) {
                    distance = Float.parseFloat(serviceRequestModel.getOutletDistance());
                }
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            couponsCode = serviceRequestModel.getCoupon_code();
            Log.e("couponsCode on Edit", "------" + couponsCode);
            ServiceCenterModel serviceCenterModel = new ServiceCenterModel.Builder()
                    .outletId(serviceRequestModel.getOutletId())
                    .outletName(serviceRequestModel.getOutletName())
                    .outletType(serviceRequestModel.getOutletType())
                    .outletAddress(serviceRequestModel.getOutletAddress())
                    .contactPhone(serviceRequestModel.getContactPhone())
                    .outletPhone(serviceRequestModel.getOutletPhone())
                    .outletFax(serviceRequestModel.getOutletFax())
                    .contactName(serviceRequestModel.getContactName())
                    .contactEmail(serviceRequestModel.getContactEmail())
                    .outletImage(serviceRequestModel.getOutletImage())
                    .status(serviceRequestModel.getOutletStatus())
                    .outletLat(serviceRequestModel.getOutletLat())
                    .outletLng(serviceRequestModel.getOutletLng())
                    .outletAddressLine1(serviceRequestModel.getOutletAddress1())
                    .outletAddressLine2(serviceRequestModel.getOutletAddress2())
                    .area(serviceRequestModel.getArea())
                    .city(serviceRequestModel.getCity())
                    .state(serviceRequestModel.getState())
                    .pinCode(serviceRequestModel.getPinCode())
                    .outletOpenTime(serviceRequestModel.getOutletOpenTime())
                    .outletCloseTime(serviceRequestModel.getOutletCloseTime())
                    .distance(distance)
                    .build();
            // Moves the pager to the stored centre. The selection set below does not depend on
            // this loop.
            for (ServiceCenterModel s :
                    serviceCenterModelList_Sorted) {
                if (s.getOutletId().equals(serviceRequestModel.getOutletId())) {
                    index = serviceCenterModelList_Sorted.indexOf(s);
                    viewPagerServiceCenters.setCurrentItem(index);
                    break;
                }
            }
            selectedServiceCenter = serviceCenterModel;

            // When a dealer id is stored, it is used as the outlet id in place of the stored
            // outlet id.
            if (serviceRequestModel.getCd_dealer_id() != null) {
                selectedServiceCenter.setOutletId(serviceRequestModel.getCd_dealer_id());
            } else {
                selectedServiceCenter.setOutletId(serviceRequestModel.getOutletId());
            }

            // Distance is taken from the matching entry of the current list, replacing the stored
            // one. With no match, the parsed stored value stays.
            if (serviceCenterModelList_Sorted != null && serviceCenterModelList_Sorted.size() > 0) {
                for (int i = 0; i < serviceCenterModelList_Sorted.size(); i++) {
                    if (TextUtils.equals(selectedServiceCenter.getOutletId(), serviceCenterModelList_Sorted.get(i).getOutletId())) {
                        selectedServiceCenter.setDistance(serviceCenterModelList_Sorted.get(i).getDistance());
                        break;

                    }
                }
            }

            // "1" means pickup, matching the "1"/"0" written by insertIntoTable and
            // modifyThePreviousAppointment. Null or any other value means no pickup.
            isRequirePickupTrue = (serviceRequestModel.getIsPickUpRequired() != null && serviceRequestModel.getIsPickUpRequired().equals("1"));

            // setChecked runs the checkbox listener, which may write the geocoded place into the
            // address. Setting the stored address afterwards makes it win.
            toggleRequirePickup.setChecked(isRequirePickupTrue);
            if (isRequirePickupTrue) {
                relativeLayoutPickUpCheckBox.setVisibility(View.VISIBLE);
                editTextCurrentAddress.setVisibility(View.VISIBLE);
                textViewPickupAgreement.setVisibility(View.VISIBLE);
                editTextCurrentAddress.setText(serviceRequestModel.getPickUpAddress());
                relativeLayoutPickupTime.setVisibility(View.VISIBLE);
                textViewPickupTime.setText(serviceRequestModel.getPickUpTime());
            } else {
                relativeLayoutPickUpCheckBox.setVisibility(View.GONE);
                editTextCurrentAddress.setVisibility(View.GONE);
                textViewPickupAgreement.setVisibility(View.GONE);
                relativeLayoutPickupTime.setVisibility(View.GONE);
            }
            // An empty or missing date leaves dateOfService as it was, and the row then shows that
            // value.
            date_of_pickup = serviceRequestModel.getPickUpDate();
            if (!(date_of_pickup == null || "".equals(date_of_pickup))) {
                textViewDate.setVisibility(View.VISIBLE);
                dateOfService = DateTimeUtil.convertDateToDDMMMMYYYYFormat(date_of_pickup);
            }
            textViewDate.setText(dateOfService);
            textViewDate.setTextColor(Color.BLACK);

            // Splits the stored list on commas. For example, "Paid Service,Battery " gives "Paid
            // Service" and "Battery ", and updateServiceType trims each part.
            serviceDetailsObj = Arrays.asList(serviceRequestModel.getServiceLangId().split(","));

            // Only the flags change here; grid items pick them up when the grid is next rebuilt.
            // The loop below reads the items' current selection.
            updateServiceType();
            for (ServiceType serviceType : serviceTypeArrayList
                    ) {
                if (serviceType.isSelected() && serviceType.isPickup_request()) {
                    isPickUpAvailableForSelectedServices = true;
                    break;
                }
            }
            // These visibilities replace the ones set above from the pickup choice alone.
            relativeLayoutPickUpCheckBox.setVisibility(isPickUpAvailableForSelectedServices ? View.VISIBLE : View.GONE);
            editTextCurrentAddress.setVisibility(isPickUpAvailableForSelectedServices && isRequirePickupTrue ? View.VISIBLE : View.GONE);
            relativeLayoutPickupTime.setVisibility(isPickUpAvailableForSelectedServices && isRequirePickupTrue ? View.VISIBLE : View.GONE);
            textViewPickupAgreement.setVisibility(isPickUpAvailableForSelectedServices && isRequirePickupTrue ? View.VISIBLE : View.GONE);

            // Only an appointment still in the "Requested" state stays editable.
            if (serviceRequestModel.getAppointmentStatus() != null &&
                    (!serviceRequestModel.getAppointmentStatus().isEmpty() && serviceRequestModel.getAppointmentStatus().equals("Requested"))) {

            } else {
                // Appointments past the requested state can no longer be edited
                relativeLayoutDate.setClickable(false);
                toggleRequirePickup.setClickable(false);
                buttonServiceSchedule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the flag for each stored service name after trimming it. It only turns flags on, and
     * names it does not know are ignored. It runs only when the screen was opened from the detail
     * screen.
     */
    private void updateServiceType() {
        if (isFromDetailFragment) {

            if (serviceDetailsObj != null) {
                for (int i = 0; i < serviceDetailsObj.size(); i++) {
                    switch (serviceDetailsObj.get(i).trim()) {
                        case "Paid Service":
                            isPaidSelected = true;
                            break;
                        case "Battery":
                            isBatterySelected = true;
                            break;
                        case "Other":
                            isOtherSelected = true;
                            break;
                        case "Oil Change":
                            isOilChangeSelected = true;
                            break;
                        case "Car Wash":
                            isCarWashSelected = true;
                            break;
                        case "Bike Wash":
                            isCarWashSelected = true;
                            break;
                        case "Free Service":
                            isFreeSelected = true;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Opens ServiceAgreementActivity with the app's screen transition.
     */
    private void loadServiceAgreementFragment() {
        Intent serviceIntent = new Intent(getActivity(), ServiceAgreementActivity.class);
        startActivity(serviceIntent);
        TLUtility.activity1to2transition(getActivity());
    }

    /**
     * Clears the back stack and puts the detail fragment in this fragment's place, telling it
     * whether the booking was new. popBackStack is asynchronous, so the count stays the same
     * during the loop and one pop is queued per entry.
     */
    private void loadServiceDetailFragment(boolean isFirstTime) {
        FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
        ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstTime", isFirstTime);
        serviceDetailFragment.setArguments(bundle);
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, serviceDetailFragment);
        transaction.commit();
    }

    /**
     * Dispatches clicks from the views registered in instantiateViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayoutDate:
                selectDate();
                break;
            case R.id.relativeLayoutPickupTime:
                selectTime();
                break;
            case R.id.textViewPickupAgreement:
                loadServiceAgreementFragment();
                break;
            case R.id.editTextCurrentAddress:
                // Opens the location picker, passing the coordinates only when known, plus the
                // geocoded place name. The result comes back in onActivityResult under
                // REQUEST_PICKUP_LOCATION.
                Intent locationIntent = new Intent(getActivity(), SelectLocationActivity.class);
                if (mCurrentLocation != null) {
                    locationIntent.putExtra("latitude", mCurrentLocation.getLatitude());
                    locationIntent.putExtra("longitude", mCurrentLocation.getLongitude());
                }
                locationIntent.putExtra("currentplace", currentPlaceName);
                startActivityForResult(locationIntent, REQUEST_PICKUP_LOCATION);
                break;
            case R.id.btn_schedule:
                MyCarApplication.setGAEventTracker("BookService", "clicked", MyCarApplication.getCurrentScreenName()
                        , "ServiceBooked", "BookService-ServiceBooked-" + MyCarApplication.getCurrentScreenName());
                scheduleServices();

                break;
        }
    }

    /**
     * Toggles the tapped service type. Free and paid exclude each other, selecting free starts the
     * coupon flow, and pickup-capable types drive the pickup section. The matching flag is set to
     * the new state before the item itself is toggled, so flag and item agree afterwards.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ServiceType clickedModel = serviceTypeArrayList.get(position);

        // Checked before the toggle: whether another selected type also allows pickup. For
        // example, with Oil Change selected, deselecting Battery keeps the pickup section.
        boolean isPickUpRequiredEnabledByOtherServiceType = false;
        for (ServiceType serviceType : serviceTypeArrayList
                ) {
            if (!serviceType.equals(clickedModel) && serviceType.isSelected() && serviceType.isPickup_request()) {
                isPickUpRequiredEnabledByOtherServiceType = true;
                break;
            }
        }

        // Positions of the free and paid items, found by name ignoring case; -1 when the list
        // lacks them.
        int freeServiceIndex = -1;
        int paidServiceIndex = -1;
        for (ServiceType serviceType : serviceTypeArrayList
                ) {
            if (serviceType.getService_name().equalsIgnoreCase("Free Service")) {
                freeServiceIndex = serviceTypeArrayList.indexOf(serviceType);
                break;
            }
        }

        for (ServiceType serviceType : serviceTypeArrayList
                ) {
            if (serviceType.getService_name().equalsIgnoreCase("Paid Service")) {
                paidServiceIndex = serviceTypeArrayList.indexOf(serviceType);
                break;
            }
        }


        // Selecting free while paid is selected, or the reverse, shows a toast and changes
        // nothing.
        if (clickedModel.getService_name().equalsIgnoreCase("Free Service")) {

            if (paidServiceIndex != -1 && serviceTypeArrayList.get(paidServiceIndex).isSelected()) {
                if (serviceTypeArrayList.get(paidServiceIndex).isSelected()) {
                    TLUtility.showToastMessage(getActivity(), getString(R.string.you_can_select_either_free_or_paid_services));
                    return;
                }
            }

            // Selecting free opens the coupon dialog, which may undo the selection again.
            isFreeSelected = !clickedModel.isSelected();
            if (isFreeSelected) {
                getCouponCodeList(clickedModel);
            }

        } else if (clickedModel.getService_name().equalsIgnoreCase("Paid Service")) {
            if (freeServiceIndex != -1 && serviceTypeArrayList.get(freeServiceIndex).isSelected()) {
                TLUtility.showToastMessage(getActivity(), getString(R.string.you_can_select_either_free_or_paid_services));
                return;
            }
            isPaidSelected = !clickedModel.isSelected();
        } else if (clickedModel.getService_name().equalsIgnoreCase("Oil Change")) {
            isOilChangeSelected = !clickedModel.isSelected();
        } else if (clickedModel.getService_name().equalsIgnoreCase("Car Wash")) {
            isCarWashSelected = !clickedModel.isSelected();
        } else if (clickedModel.getService_name().equalsIgnoreCase("Bike Wash")) {
            isCarWashSelected = !clickedModel.isSelected();
        } else if (clickedModel.getService_name().equalsIgnoreCase("Battery")) {
            isBatterySelected = !clickedModel.isSelected();
        } else if (clickedModel.getService_name().equalsIgnoreCase("Other")) {
            isOtherSelected = !clickedModel.isSelected();
        }
        clickedModel.setIsSelected(!clickedModel.isSelected());
        serviceGridAdapter.notifyDataSetChanged();
        // Types without pickup leave the pickup section untouched.
        if (clickedModel.isPickup_request()) {

            if (clickedModel.isSelected()) {
                relativeLayoutPickUpCheckBox.setVisibility(View.VISIBLE);

                // When editing, the stored pickup address and time are shown again if pickup is
                // on; a missing value hides its row.
                if (serviceRequestModel != null) {
                    toggleRequirePickup.setChecked(isRequirePickupTrue);
                    if (isRequirePickupTrue) {
                        if (serviceRequestModel.getPickUpAddress() != null && !serviceRequestModel.getPickUpAddress().isEmpty()) {
                            editTextCurrentAddress.setVisibility(View.VISIBLE);
                            textViewPickupAgreement.setVisibility(View.VISIBLE);
                            editTextCurrentAddress.setText(serviceRequestModel.getPickUpAddress());
                        } else {
                            editTextCurrentAddress.setVisibility(View.GONE);
                            relativeLayoutPickupTime.setVisibility(View.GONE);
                            textViewPickupAgreement.setVisibility(View.GONE);
                            editTextCurrentAddress.setText("");
                        }
                        if (serviceRequestModel.getPickUpTime() != null && !serviceRequestModel.getPickUpTime().isEmpty()) {
                            textViewPickupTime.setText(serviceRequestModel.getPickUpTime());
                            relativeLayoutPickupTime.setVisibility(View.VISIBLE);
                        } else {

                            relativeLayoutPickupTime.setVisibility(View.GONE);
                            textViewPickupTime.setText(getResources().getString(R.string.hh_mm));
                        }
                    } else {
                        editTextCurrentAddress.setVisibility(View.GONE);
                        textViewPickupAgreement.setVisibility(View.GONE);
                        editTextCurrentAddress.setText("");
                        relativeLayoutPickupTime.setVisibility(View.GONE);
                        textViewPickupTime.setText(getResources().getString(R.string.hh_mm));
                    }
                } else {
                    // For a new booking, the section follows the current checkbox choice.
                    if (isRequirePickupTrue) {
                        editTextCurrentAddress.setVisibility(View.VISIBLE);
                        textViewPickupAgreement.setVisibility(View.VISIBLE);
                        relativeLayoutPickupTime.setVisibility(View.VISIBLE);
                    } else {
                        editTextCurrentAddress.setVisibility(View.GONE);
                        textViewPickupAgreement.setVisibility(View.GONE);
                        editTextCurrentAddress.setText("");
                        relativeLayoutPickupTime.setVisibility(View.GONE);
                        textViewPickupTime.setText(getResources().getString(R.string.hh_mm));
                    }
                }
            } else if (!isPickUpRequiredEnabledByOtherServiceType) {
                isRequirePickupTrue = false;
                editTextCurrentAddress.setText("");
                editTextCurrentAddress.setVisibility(View.GONE);
                textViewPickupTime.setText(getResources().getString(R.string.hh_mm));
                relativeLayoutPickupTime.setVisibility(View.GONE);
                toggleRequirePickup.setChecked(false);
                relativeLayoutPickUpCheckBox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the coupons for the car's registration number and lets the user pick one. With none
     * available, only a toast appears and the free item stays selected. Back cannot dismiss the
     * dialog; its cancel row deselects free. A coupon marked "No" or "In Use" is kept and closes
     * the dialog; any other state deselects free and leaves the dialog open.
     */
    public void getCouponCodeList(final ServiceType clickedModel) {
        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.getCouponsCode(getString(R.string.website_id_number), carRegistrationNumber).enqueue(new AbstractRestCallback<CouponsResponse>() {
            @Override
            public void success(CouponsResponse couponsResponse) {

                // A null response, a false status and an empty list all count as no coupons.
                if (couponsResponse == null || !couponsResponse.getStatus() || couponsResponse.getData().size() == 0) {
                    TLUtility.showToastMessage(mContext, getResources().getString(R.string.no_coupon_code_available));
                } else {
                    final List<CouponsData> couponsCodeList = couponsResponse.getData();
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.coupons_dialog_list);
                    ListView listView = (ListView) dialog.findViewById(R.id.coupous_lv);
                    RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel);
                    CoupounsCodeAdapter adapter = new CoupounsCodeAdapter(getActivity(), couponsResponse.getData());
                    listView.setAdapter(adapter);
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isFreeSelected = false;
                            clickedModel.setIsSelected(isFreeSelected);
                            serviceGridAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // States are compared exactly, including case.
                            if (couponsCodeList.get(position).getUsed().equals("No") || couponsCodeList.get(position).getUsed().equals("In Use")) {
                                couponsCode = couponsCodeList.get(position).getCouponCode();
                                TLUtility.showToastMessage(mContext, getResources().getString(R.string.coupon_code_succesfully_added));
                                isFreeSelected = true;
                                clickedModel.setIsSelected(isFreeSelected);
                                serviceGridAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            } else {
                                isFreeSelected = false;
                                clickedModel.setIsSelected(isFreeSelected);
                                serviceGridAdapter.notifyDataSetChanged();
                                TLUtility.showToastMessage(mContext, getResources().getString(R.string.coupon_code_used));
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void failure(RestError error) {
                TLUtility.showToastMessage(mContext, getResources().getString(R.string.something_wrong_toast));
            }
        });
    }

    /**
     * Loads all stored centres, selects the first one and hands the list to the distance sort,
     * whose result comes back through onListReceived. An empty list only ends the loading state.
     * Afterwards, the locate-us choice or the stored appointment, when present, replaces the
     * default selection.
     */
    @Override
    public void updateUIScreen() {

        String currentCity = TLUtility.getCity(getActivity());
        serviceCenterModelList_Sorted = ServiceCenterModel.getServiceCentreForCity(currentCity);

        serviceCenterModelList_Sorted = ServiceCenterModel.getAllServiceCenters();
        if(serviceCenterModelList_Sorted == null || serviceCenterModelList_Sorted.size() == 0){
            Log.d("ssf","Default Service center");
            setDefaultServiceCenter();
        }else {
            // Passes the held location, possibly null, and both progress views to the sort.
            TLUtility.calculateSortedDistance(mContext, serviceCenterModelList_Sorted, serviceCentreUpdatedInterface, mCurrentLocation, progressBar, progress);
        }

        if (serviceCenterModelList_Sorted != null && serviceCenterModelList_Sorted.size() > 0) {

            // Copies the first centre's fields into itself the same way as the page listener,
            // turning null address parts into a space. Opening and closing times are left as the
            // entry's own.
            selectedServiceCenter = serviceCenterModelList_Sorted.get(0);
            selectedServiceCenter.setOutletId(serviceCenterModelList_Sorted.get(0).getOutletId());
            selectedServiceCenter.setOutletAddressLine1(serviceCenterModelList_Sorted.get(0).getOutletAddressLine1() != null ? serviceCenterModelList_Sorted.get(0).getOutletAddressLine1() : " ");
            selectedServiceCenter.setOutletAddressLine2(serviceCenterModelList_Sorted.get(0).getOutletAddressLine2() != null ? serviceCenterModelList_Sorted.get(0).getOutletAddressLine2() : " ");
            selectedServiceCenter.setArea(serviceCenterModelList_Sorted.get(0).getArea() != null ? serviceCenterModelList_Sorted.get(0).getArea() : " ");
            selectedServiceCenter.setCity(serviceCenterModelList_Sorted.get(0).getCity() != null ? serviceCenterModelList_Sorted.get(0).getCity() : " ");
            selectedServiceCenter.setDistance(serviceCenterModelList_Sorted.get(0).getDistance());
            selectedServiceCenter.setOutletLat(serviceCenterModelList_Sorted.get(0).getOutletLat());
            selectedServiceCenter.setOutletLng(serviceCenterModelList_Sorted.get(0).getOutletLng());
            if (isFromDetailFragment == true && serviceRequestModel != null) {
                serviceRequestModel.getOutletName();
            }
            // Locate-us overrides the default only for a new booking; an appointment being edited
            // keeps its own centre.
            if (isFromLocateUS && !isFromDetailFragment) {
                selectedServiceCenter = Util.getServiceCenterModelSelected();
            }

        } else {
            Log.d("ssf", "OnGPS Turned On Call");
            setDefaultServiceCenter();
            for (ServiceCenterModel s : serviceCenterModelList_Sorted) {
                if (s.getOutletId().equals(cOutletid)) {
                    index = serviceCenterModelList_Sorted.indexOf(s);
                    viewPagerServiceCenters.setCurrentItem(index);
                    break;
                }
            }
        }

        // Reloads the stored appointment last, so its centre and fields win over the defaults set
        // above.
        if ((serviceStatus != null && !serviceStatus.isEmpty()) || isFromDetailFragment) {
            UpdateAppointmentDetail();
        }
    }

    /**
     * Pager adapter that inflates one card per centre, showing its name, city and distance.
     */
    class ServiceCenterAdapter extends PagerAdapter {
        List<ServiceCenterModel> serviceCenterModelArrayList;
        LayoutInflater inflater;
        Context context;

        /**
         * Keeps a reference to the given list, so getCount and the cards follow that list after
         * notifyDataSetChanged.
         */
        public ServiceCenterAdapter(Context context, List<ServiceCenterModel> serviceCenterModelArrayList) {
            this.serviceCenterModelArrayList = serviceCenterModelArrayList;
            this.context = context;
            try {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void notifyDataChanged(ArrayList<ServiceCenterModel> serviceCenterModelArrayList) {
            this.serviceCenterModelArrayList = serviceCenterModelArrayList;
            this.notifyDataSetChanged();
        }

        /**
         * The page object is the card view itself, as returned by instantiateItem. Removing the
         * view is therefore enough, and an identity check is the right match.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return serviceCenterModelArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

            assert itemView != null;
            final TextView textViewServiceCenterName = (TextView) itemView.findViewById(R.id.textViewServiceCenterName);
            TextView textViewDistance = (TextView) itemView.findViewById(R.id.textViewDistance);
            LinearLayout linearLayoutDistance = (LinearLayout) itemView.findViewById(R.id.linearLayoutDistance);


            // Name and city are joined by a comma; a null city prints as "null".
            textViewServiceCenterName.setText(serviceCenterModelArrayList.get(position).getOutletName() + ", " + serviceCenterModelArrayList.get(position).getCity());

            // A distance of 3.2 shows "3.2Km". A distance of 0 hides the row with INVISIBLE, which
            // keeps the card height.
            if (serviceCenterModelArrayList.get(position).getDistance() != 0) {
                textViewDistance.setText(serviceCenterModelArrayList.get(position).getDistance() + "Km");
                linearLayoutDistance.setVisibility(View.VISIBLE);

            } else {
                linearLayoutDistance.setVisibility(View.INVISIBLE);
            }

            // Opens directions to selectedServiceCenter through showMap.
            linearLayoutDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMap();
                }
            });

            // PagerAdapter requires the page to be added to the container before it is returned.
            container.addView(itemView);
            return itemView;
        }
    }
}

/*
 * Screen in the add/edit vehicle flow where the user picks the month and year of manufacture on
 * two horizontal pickers. The pickers cover the current year and the 20 before it, and the
 * listeners keep the pair from pointing past the current month. On Next, the choice is written
 * into the application-wide car held by MyCarApplication, and one of three REST paths starts. A
 * first car registers the user and then adds the car, a further car is added directly, and an edit
 * replaces an existing car. The success callbacks save the user, the car, placeholder documents
 * and the model image locally, move an edited car's documents and expenses to the new car id, and
 * restart the home screen as a fresh task. The steps coordinate through static MyCarApplication
 * state (getCar, isCarUpdationOn, selectedCarForEditId), the "isFromEdit" default preference and
 * the default car id stored in AppConfig.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.GetCarDetailResponse;
import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.GetUserIdResponse;
import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.UserDetails;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.UserEditCarDetails;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.UserMyCarDetails;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Utility.HorizontalPicker;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;
import com.moengage.widgets.NudgeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The month/year screen reads and mutates the car object shared through MyCarApplication, so every
 * value chosen here reaches the other wizard screens and the callbacks through that one object
 * rather than through fields of this class.
 */
public class SelectCarModelYearActivity extends MyCarBaseActivity {

    private final String TAG = SelectCarModelYearActivity.class.getSimpleName();
    /**
     * mMonths selects a zero-based month index (0 to 11) and is compared directly with
     * currentMonth. mYears selects an index from 0 to 20 into the year list built in assignViews.
     */
    private HorizontalPicker mMonths;
    private HorizontalPicker mYears;

    private TextView mTitle;
    private TextView mYearLabel;
    private TextView mMonthLabel;
    private Button mNextButton;
    private View mLine;
    private View mMonthLine1;
    private View mMonthLine2;
    private View mYearLine1;
    private View mYearLine2;
    /**
     * Model name passed in the "carModel" intent extra. It stays null when the activity is started
     * without extras, and it is copied onto the shared car when Next is pressed.
     */
    private String mCarModel;
    /**
     * Filled from the secure Android ID only when Next is pressed, then reused by the success
     * callbacks when they fill the user record, so those callbacks see the value read at click
     * time.
     */
    String android_device_id = "";
    AccountManager accountManager;
    /**
     * City name resolved once in assignViews from the last known location. It is empty when no
     * location is available, and it is sent both as the GPS location and as the city of the user
     * record.
     */
    private String city;
    /**
     * Read once in onCreate. A null or empty value blocks Next with a toast before any network
     * call is made.
     */
    private String email;

    /**
     * Holds the stored user's id for the request currently being built. It is set just before the
     * car details objects are created on the click paths.
     */
    int userId = 0;

    String[] monthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Snapshot of the date taken in initializeViews. currentMonth is zero-based, as Calendar.MONTH
     * returns, and both values bound what the pickers may show as selected.
     */
    private int currentMonth = 0;
    private int currentYear = 0;

    /**
     * Returns 0 because onCreate inflates the layout itself with setContentView.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "SelectCarModelYear";
    }

    /**
     * The setup order matters. initializeViews must run first because it finds the views and
     * captures currentYear and currentMonth, and assignViews reads both. setFonts and setViews
     * then style and position views that already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);
        setContentView(R.layout.carprofile_activity_select_car_model_year);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // When the intent carries no extras, mCarModel stays null, and that null is later written
        // to the shared car as its model.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCarModel = extras.getString("carModel");
        }

        email = TLUtility.getEmail(this);

        initializeViews();
        assignViews();
        setFonts();
        setViews();
    }

    /* Google Analytics Code Added */
    @Override
    protected void onStart() {

        super.onStart();
        // Screen-view hits are sent on every start, including a return from another screen, and
        // only when the application has created its analytics tracker.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("SelectCarModelYear");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Binds every widget from the layout and records the current year and month in the US locale.
     * This must run before assignViews, which builds the year list and the month limit from these
     * two values.
     */
    private void initializeViews() {
        mMonths = (HorizontalPicker) findViewById(R.id.months);
        mYears = (HorizontalPicker) findViewById(R.id.years);

        // The date is captured once per activity instance. A screen left open across a month or
        // year boundary keeps enforcing the old limit until the activity is recreated.
        Calendar cal = Calendar.getInstance(Locale.US);
        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH);

        mLine = findViewById(R.id.getStartedSelectModelYearHorizontalLine);
        mMonthLine1 = findViewById(R.id.montHorizontalLine1);
        mMonthLine2 = findViewById(R.id.montHorizontalLine2);
        mYearLine1 = findViewById(R.id.yearHorizontalLine1);
        mYearLine2 = findViewById(R.id.yearHorizontalLine2);
        mNextButton = (Button) findViewById(R.id.getStartedSelectModelYearButton);
        mTitle = (TextView) findViewById(R.id.getStartedSelectCarModelYearTitle);
        mMonthLabel = (TextView) findViewById(R.id.getStartedSelectCarModelMonth);
        mYearLabel = (TextView) findViewById(R.id.getStartedSelectCarModelYear);

        // The nudge view from the layout is handed this activity so it can initialise itself.
        // findViewById returning null here would stop initialisation with an exception, because
        // onCreate has no catch around it.
        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(SelectCarModelYearActivity.this);
    }

    /**
     * Sets the title for the app type, resolves the city, fills the year picker, selects the
     * current month and year, and registers the two picker listeners and the Next click handler.
     */
    private void assignViews() {
        // Everything below runs inside this one try. An exception in any earlier step, such as
        // location lookup, is logged, and the remaining steps, including registering the
        // listeners, are not reached.
        try {
            // Only the dealer and bike dealer app types change the title. Other app types keep
            // whatever title the layout gives.
            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {

                mTitle.setText(getResources().getString(
                        R.string.get_started_select_car_model_year));
            } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {

                mTitle.setText(R.string.get_started_select_bike_model_year);
            }

            // The account manager is kept in a field because the click handler and the success
            // callbacks later pass it to TLUtility.getSecAccount.
            accountManager = AccountManager.get(this);
            // getLocationName runs the geocoder synchronously here during setup, and a missing
            // location falls back to an empty city string rather than to the not-found resource.
            Location loc = initLocation();
            if (loc != null) {
                city = getLocationName(loc.getLatitude(), loc.getLongitude());
            } else {
                city = "";
            }

            // Index i holds currentYear - (20 - i), as text. If the current year is Y, index 0 is
            // Y-20, index 15 is Y-5 and index 20 is Y. Every later year calculation uses this same
            // formula on the selected index.
            String[] years = new String[21];
            for (int i = 0; i < 21; i++) {
                years[i] = (currentYear - (20 - i)) + "";
            }

            mYears.setValues(years);
            // Index 20 is the last entry, so the current year is selected initially.
            mYears.setSelectedItem(20);

            // The month picker starts on the current month. Its content description, the text read
            // by accessibility services, is built from TLUtility.MONTH at the same index.
            mMonths.setSelectedItem(currentMonth);
            mMonths.setContentDescription("Month = "
                    + TLUtility.MONTH[mMonths.getSelectedItem()]);

            mYears.setContentDescription("Year = "
                    + (currentYear - (20 - mYears.getSelectedItem())));

            // Keeps the chosen month from being in the future. Picking a month later than the
            // current one while the current year is selected moves the year back by one.
            mMonths.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {

                @Override
                public void onItemSelected(int index) {

                    // Example: with currentMonth 3 and the year on index 20, picking month index 7
                    // sets the year to index 19, which is currentYear - 1. The result is month 7
                    // of last year instead of a future month. In this branch only the year
                    // description is refreshed.
                    if ((index > currentMonth) && (mYears.getSelectedItem() == 20)) {
                        mYears.setSelectedItem(mYears.getSelectedItem() - 1);
                        mYears.setContentDescription("Year = "
                                + (currentYear - (20 - mYears.getSelectedItem())));
                    } else {

                        mMonths.setContentDescription("Month = "
                                + TLUtility.MONTH[mMonths.getSelectedItem()]);
                    }
                }
            });

            // Applies the same limit from the other side. Moving the year to the current year
            // pulls a later month back to the current month.
            mYears.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {

                @Override
                public void onItemSelected(int index) {
                    // Both an "add" event and an "edit" event are sent for every year change,
                    // whichever flow is active.
                    MyCarApplication.setGAEventTracker("VehicleType", "add", MyCarApplication.getCurrentScreenName(), "step4-year", "VehicleType-step4-year-" + MyCarApplication.getCurrentScreenName());
                    MyCarApplication.setGAEventTracker("VehicleType", "edit", MyCarApplication.getCurrentScreenName(), "edit-step2-year", "VehicleType-edit-step2-year-" + MyCarApplication.getCurrentScreenName());

                    // The test mMonths.getSelectedItem() > currentMonth - 1 is true for any month
                    // at or after the current one. Example: with currentMonth 3 and month index 9,
                    // moving the year to index 20 resets the month to 3. A month already equal to
                    // 3 is reset to the same value.
                    if ((index == 20) && (mMonths.getSelectedItem() > ((currentMonth) - 1))) {
                        mMonths.setSelectedItem(currentMonth);

                        mMonths.setContentDescription("Month = "
                                + TLUtility.MONTH[mMonths.getSelectedItem()]);
                        mYears.setContentDescription("Year = "
                                + (currentYear - (20 - mYears.getSelectedItem())));
                    } else {
                        mYears.setContentDescription("Year = "
                                + (currentYear - (20 - mYears.getSelectedItem())));
                    }
                }
            });

            // Next copies the chosen model, year and month onto the shared car, then picks a
            // network path from the stored default car id, the "isFromEdit" preference and
            // MyCarApplication.isCarUpdationOn.
            mNextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MyCarApplication.setGAEventTracker("VehicleType", "add", MyCarApplication.getCurrentScreenName(), "step5-getstarted", "VehicleType-step5-getstarted-" + MyCarApplication.getCurrentScreenName());
                    MyCarApplication.setGAEventTracker("VehicleType", "edit", MyCarApplication.getCurrentScreenName(), "edit-step3-getstarted", "VehicleType-edit-step3-getstarted-" + MyCarApplication.getCurrentScreenName());

                    // The model is set before the connectivity check, so it stays on the shared
                    // car even when the request is not sent.
                    MyCarApplication.getCar().setModel(mCarModel);

                    if (TLUtility.internetCheck(SelectCarModelYearActivity.this)) {
                        // The same year goes to both manufacture and purchase. For example, year
                        // index 18 gives currentYear - 2.
                        int selectedYear = currentYear - (20 - mYears.getSelectedItem());
                        MyCarApplication.getCar().setYrOfManufacture(selectedYear);
                        MyCarApplication.getCar().setYrOfPurchase(selectedYear);

                        // The zero-based picker index is turned into a one-based month before it
                        // is stored, so index 0 is saved as 1 and index 11 as 12. The variable is
                        // reused for this.
                        selectedYear = mMonths.getSelectedItem() + 1;
                        MyCarApplication.getCar().setMonthOfManufacture(selectedYear);
                        MyCarApplication.getCar().setMonthOfPurchase(selectedYear);

                        // The secure Android ID is read into the field here so the success
                        // callbacks can store the same value on the user record.
                        android_device_id = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // Without an email address nothing is sent. The year and month written
                        // above stay on the shared car.
                        if (email == null || email.equals("")) {
                            Toast.makeText(SelectCarModelYearActivity.this,
                                    getResources().getString(R.string.unable_to_find_user_email_toast),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            int defaultCarId = -1;
                            // A missing default car id counts as -1, and -1 means no car has been
                            // made the default yet. That leads to the first-car path below, which
                            // builds a UserDetails.
                            String strDefaultCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                            if (strDefaultCarId != null) {
                                defaultCarId = Integer.parseInt(strDefaultCarId);
                            }
                            if (defaultCarId == -1) {
                                UserDetails uDetails;

                                // Dealer, demo and bike dealer builds use the stored user's mobile
                                // number. Other builds read the phone number from the device and
                                // also pass an extra tag argument.
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    uDetails = new UserDetails(MyCarApplication.getUser_2().getName(),
                                            email, TLConstants.appVersion,
                                            android_device_id, "", TLUtility.getSecAccount(accountManager), city,
                                            TLPreference.getGcmToken(SelectCarModelYearActivity.this), TLUtility.getDeviceOs(),
                                            "Android",
                                            MyCarApplication.getUser_2().getMobNumber() + "", city, TLUtility.getDeviceModel(), TLUtility.getDeviceManufacturer());
                                } else {
                                    // A non-empty brand/model/flavor map whose "carModel" is not
                                    // "All" makes the tag "CBD_" plus the model in upper case. An
                                    // empty map, or the model "All", gives the plain "CBD" tag.
                                    if (MyCarApplication.getCarBrandModelFlavorMap().size() > 0 && !(MyCarApplication.getCarBrandModelFlavorMap().get("carModel").equalsIgnoreCase("All"))) {
                                        uDetails = new UserDetails(MyCarApplication.getUser_2().getName(),
                                                email, TLConstants.appVersion,
                                                android_device_id, "", TLUtility.getSecAccount(accountManager), city,
                                                "CBD_" + MyCarApplication.getCarBrandModelFlavorMap().get("carModel").toUpperCase(),
                                                TLPreference.getGcmToken(SelectCarModelYearActivity.this), TLUtility.getDeviceOs(),
                                                "Android",
                                                TLUtility.getPhoneNumber(SelectCarModelYearActivity.this) + "", city, TLUtility.getDeviceModel(), TLUtility.getDeviceManufacturer());
                                    } else {
                                        uDetails = new UserDetails(MyCarApplication.getUser_2().getName(),
                                                email, TLConstants.appVersion,
                                                android_device_id, "", TLUtility.getSecAccount(accountManager), city,
                                                "CBD", TLPreference.getGcmToken(SelectCarModelYearActivity.this), TLUtility.getDeviceOs(),
                                                "Android",
                                                TLUtility.getPhoneNumber(SelectCarModelYearActivity.this) + "", city, TLUtility.getDeviceModel(), TLUtility.getDeviceManufacturer());
                                    }
                                }

                                // The website id is set from the same string resource that
                                // sendUserDetails and sendCarDetails send.
                                uDetails.setDealerWebsiteId(getString(R.string.website_id_number));
                                // Next is disabled so a second tap cannot start a duplicate
                                // request. Each failure callback enables it again, and so does the
                                // success path.
                                mNextButton.setClickable(false);

                                BimalApiService apiService = BimalRestClient.getBimalApiService();
                                // The dialog cannot be cancelled by the user. It is passed down
                                // the request chain and dismissed only by a callback.
                                ProgressDialog pdialog = new ProgressDialog(SelectCarModelYearActivity.this, R.style.CustomDialogTheme);
                                pdialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                pdialog.setCancelable(false);
                                pdialog.setMessage(getResources().getString(R.string.message_please_wait));
                                pdialog.show();
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SelectCarModelYearActivity.this);
                                // "isFromEdit" defaults to true when it has never been written, so
                                // on a fresh install the user details are sent first, and their
                                // success callback then sends the car. The success handlers write
                                // false, so later first-car submissions skip the user call.
                                if (sharedPreferences.getBoolean("isFromEdit", true)) {
                                    sendUserDetails(apiService, uDetails, pdialog);
                                } else {
                                    Log.d("rtf", "Car ID : " + MyCarApplication.getCar().getCarId());
                                    // With the user already known, the current car id is stored as
                                    // the default before the request, and the car is linked to the
                                    // stored user and saved locally. Then only the car details are
                                    // sent.
                                    AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(MyCarApplication.getCar().getCarId()));
                                    userId = MyCarApplication.getUser_2().getUserId();
                                    Log.d("rtf", "UserID : " + userId);
                                    MyCarApplication.getCar().setUserId(userId);
                                    MyCarApplication.getCar().setUser(MyCarApplication.getUser_2());
                                    MyCarApplication.getCar().save();
                                    // The manufacture year and month are also passed as the
                                    // purchase values, and the two trailing arguments are 0.
                                    UserMyCarDetails userCarDetails = new UserMyCarDetails(MyCarApplication.getCar().getCarId(), userId, MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), 0, 0);
                                    try {
                                        BimalApiService CarapiService = BimalRestClient.getBimalApiService();
                                        sendCarDetails(CarapiService, userCarDetails, pdialog);
                                    } catch (Exception e) {
                                        if (e.getMessage() != null) {
                                            Log.e(getClass().getSimpleName(), e.getMessage());
                                        }
                                    }
                                }

                            } else {
                                // A default car already exists, so no user registration is sent.
                                // The stored user's id is attached to either an edit request or an
                                // add request.
                                BimalApiService apiService = BimalRestClient.getBimalApiService();
                                ProgressDialog pdialog = new ProgressDialog(SelectCarModelYearActivity.this, R.style.CustomDialogTheme);
                                pdialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                pdialog.setCancelable(false);
                                pdialog.setMessage(getResources().getString(R.string.message_please_wait));
                                pdialog.show();
                                userId = MyCarApplication.getUser_2().getUserId();
                                // isCarUpdationOn marks an edit of an existing car. The edit
                                // request carries both selectedCarForEditId and the shared car's
                                // id, and that car id is what editCarDetails sends as "car_id".
                                if (MyCarApplication.isCarUpdationOn) {

                                    UserEditCarDetails userCarDetails = new UserEditCarDetails(MyCarApplication.selectedCarForEditId, userId, MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), 0, 0, MyCarApplication.getCar().getCarId());

                                    try {
                                        editCarDetails(apiService, userCarDetails, pdialog);

                                        // The "Edit" event is registered as soon as the request is
                                        // queued, before the server has answered, so it is
                                        // recorded even if the edit then fails.
                                        try {
                                            EventManager eventManager = new EventManager(SelectCarModelYearActivity.this, "My Car");
                                            eventManager.setStrCategoryKey("Action");
                                            eventManager.setStrCategoryValue("Edit");
                                            eventManager.registerEvent();
                                        } catch (Exception e) {

                                            if (e.getMessage() != null) {
                                                Log.e(this.getClass().getSimpleName(), e.getMessage());
                                            }
                                        }

                                    } catch (Exception e) {
                                        if (e.getMessage() != null) {
                                            Log.e(getClass().getSimpleName(), e.getMessage());
                                        }
                                    }
                                } else {

                                    // Adding a further car builds the same UserMyCarDetails as the
                                    // first-car path, using the stored user's id.
                                    UserMyCarDetails userCarDetails = new UserMyCarDetails(MyCarApplication.getCar().getCarId(), userId, MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), MyCarApplication.getCar().getYrOfManufacture(),
                                            MyCarApplication.getCar().getMonthOfManufacture(), 0, 0);
                                    try {
                                        BimalApiService CarapiService = BimalRestClient.getBimalApiService();
                                        sendCarDetails(CarapiService, userCarDetails, pdialog);
                                    } catch (Exception e) {
                                        if (e.getMessage() != null) {
                                            Log.e(getClass().getSimpleName(), e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With no connection nothing is changed beyond the model set above, and
                        // the button stays enabled.
                        Toast.makeText(SelectCarModelYearActivity.this,
                                getResources().getString(R.string.no_internet_connection_toast),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

            // A null exception message is skipped because Log.e would not accept a null message.
            if (e.getMessage() != null) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Applies the Roboto Medium font to the two labels. A failure, for example a missing font
     * asset, is logged and the labels keep the layout's font.
     */
    private void setFonts() {
        try {
            AssetManager am = getResources().getAssets();

            TLFonts.setFontRobotoMedium(am, mMonthLabel);
            TLFonts.setFontRobotoMedium(am, mYearLabel);
        } catch (Exception e) {

            if (e.getMessage() != null) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Sizes and margins are fractions of the screen. Most use basis points of height or width
     * (value * n / 10000), and the picker lines use a percentage of width. Integer division
     * truncates each result.
     */
    private void setViews() {
        try {
            int deviceHeight = TLUtility.getDeviceScreenHight(this);
            int deviceWidth = TLUtility.getDeviceScreenWidth(this);

            // Example: on a 1920-pixel-high screen the title's top margin is 1920 * 228 / 10000 =
            // 43 pixels.
            TLUtility.setRelativeLayoutMargins(mTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 228) / 10000), 0, 0,
                    false, true, false, false, false, false, null, null,
                    null, null);

            // The divider is 0.17% of the height thick, with left and right margins of 3.88% and
            // 3.69% of the width. The title is passed as the anchor view.
            TLUtility.setRelativeLayoutMargins(mLine, LayoutParams.MATCH_PARENT, ((deviceHeight * 17) / 10000),
                    ((deviceWidth * 388) / 10000), ((deviceHeight * 281) / 10000), ((deviceWidth * 369) / 10000), 0,
                    false, false, false, false, false, false, null, mTitle,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mNextButton, LayoutParams.MATCH_PARENT, ((deviceHeight * 1014) / 10000),
                    0, 0, 0, 0,
                    false, false, false, true, false, false, null, null,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mMonthLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 1570) / 10000), 0, 0,
                    false, false, false, false, false, false, null, mLine,
                    null, null);

            // mYearLabel is positioned here and again further down with 880 instead of 897 basis
            // points, the second time after mMonths has been positioned.
            TLUtility.setRelativeLayoutMargins(mYearLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 897) / 10000), 0, 0,
                    false, false, false, false, false, false, null, mMonths,
                    null, null);

            // Each short horizontal line is 40% of the screen width, for example 432 pixels on a
            // 1080-pixel-wide screen.
            TLUtility.setRelativeLayoutMargins(mMonthLine1, ((deviceWidth * 40) / 100), ((deviceHeight * 17) / 10000),
                    0, ((deviceHeight * 211) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mMonthLabel,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mMonthLine2, ((deviceWidth * 40) / 100), ((deviceHeight * 17) / 10000),
                    0, ((deviceHeight * 105) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mMonths,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mMonths, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 105) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mMonthLine1,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mYearLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 880) / 10000), 0, 0,
                    false, false, false, false, false, false, null, mMonths,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mYearLine1, ((deviceWidth * 40) / 100), ((deviceHeight * 17) / 10000),
                    0, ((deviceHeight * 211) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mYearLabel,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mYears, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    0, ((deviceHeight * 105) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mYearLine1,
                    null, null);

            TLUtility.setRelativeLayoutMargins(mYearLine2, ((deviceWidth * 40) / 100), ((deviceHeight * 17) / 10000),
                    0, ((deviceHeight * 105) / 10000), 0, 0,
                    false, false, false, false, false, true, null, mYears,
                    null, null);

        } catch (Exception e) {

            if (e.getMessage() != null) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }


    /**
     * First step of the first-car chain. It posts the user's device and contact details as a
     * string map, and on success it sends the car with sendCarDetails, keeping the same progress
     * dialog open.
     */
    private void sendUserDetails(BimalApiService apiService, UserDetails userDetails, final ProgressDialog dialog) {
        try {
            Log.d("Kestrel", "SendUserDetails UserID : " + MyCarApplication.getUser_2().getUserId());
            Map<String, String> userDetailsMap = new HashMap<String, String>();
            // The customer id comes from the stored user, not from the UserDetails argument.
            userDetailsMap.put("cust_id", MyCarApplication.getUser_2().getUserId() + "");
            userDetailsMap.put("dealerWebsiteId", getString(R.string.website_id_number));
            // Each value is concatenated with "", so a null field is sent as the text "null"
            // rather than being left out.
            userDetailsMap.put("appVersion", userDetails.getAppVersion() + "");
            userDetailsMap.put("deviceId", userDetails.getDeviceId() + "");
            userDetailsMap.put("deviceManufacturer", userDetails.getDeviceManufacturer() + "");
            userDetailsMap.put("deviceModel", userDetails.getDeviceModel() + "");
            userDetailsMap.put("deviceOs", userDetails.getDeviceOs() + "");
            userDetailsMap.put("email", userDetails.getEmail() + "");
            userDetailsMap.put("gcmId", userDetails.getGcmId() + "");
            userDetailsMap.put("gpsLocation", userDetails.getGpsLocation() + "");
            userDetailsMap.put("installedApps", userDetails.getInstalledApps() + "");
            userDetailsMap.put("mobNumber", userDetails.getMobNumber() + "");
            userDetailsMap.put("name", userDetails.getName() + "");
            userDetailsMap.put("platform", "Android");

            // The request runs asynchronously. This method returns right away, and the dialog and
            // the disabled button are left for the callbacks to handle.
            apiService.sendUserDetails(userDetailsMap).enqueue(new AbstractRestCallback<GetUserIdResponse>() {
                @Override
                public void success(GetUserIdResponse response) {
                    // Only a non-null response continues the chain. The returned id is logged but
                    // not stored, and the car request takes its user id from the shared car.
                    if (response != null) {
                        TLUtility.debugLog("d", TAG, "Car ID : " + MyCarApplication.getCar().getCarId());
                        Log.e(TAG, "user id generated : " + response.getId());
                        final UserMyCarDetails userCarDetails = new UserMyCarDetails(MyCarApplication.getCar().getCarId(), MyCarApplication.getCar().getUserId(), MyCarApplication.getCar().getYrOfManufacture(),
                                MyCarApplication.getCar().getMonthOfManufacture(), MyCarApplication.getCar().getYrOfManufacture(),
                                MyCarApplication.getCar().getMonthOfManufacture(), 0, 0);
                        try {
                            BimalApiService CarapiService = BimalRestClient.getBimalApiService();
                            sendCarDetails(CarapiService, userCarDetails, dialog);
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Log.e(getClass().getSimpleName(), e.getMessage());
                            }
                        }

                    }
                }

                // A failed user call ends the chain. The dialog is closed, the user is told, and
                // Next is enabled so the submission can be retried.
                @Override
                public void failure(RestError error) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(SelectCarModelYearActivity.this,
                            getResources().getString(R.string.unable_to_send_user_info_toast),
                            Toast.LENGTH_SHORT).show();
                    mNextButton.setClickable(true);
                }
            });
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Adds a car on the server and, on success, finishes the whole local setup for it. That
     * includes the user record, the car row, placeholder documents, the model image, and a restart
     * of the home screen.
     */
    private void sendCarDetails(BimalApiService apiService, UserMyCarDetails userCarDetails, final ProgressDialog dialog) {
        Log.d("Kestrel", "SendCarDetails UserID : " + MyCarApplication.getUser_2().getUserId());
        Map<String, Integer> cardetailsMap = new HashMap<>();
        // The website id resource is parsed with Integer.valueOf. A non-numeric value throws
        // NumberFormatException before any request is made, and the callers' catch blocks log it.
        cardetailsMap.put("website_id", Integer.valueOf(getString(R.string.website_id_number)));
        cardetailsMap.put("cust_id", MyCarApplication.getUser_2().getUserId());
        cardetailsMap.put("meterReading", userCarDetails.getMeterReading());
        cardetailsMap.put("monthOfManufacture", userCarDetails.getMonthOfManufacture());
        cardetailsMap.put("yrOfManufacture", userCarDetails.getYrOfManufacture());
        cardetailsMap.put("yrOfPurchase", userCarDetails.getYrOfPurchase());
        // The id stored on UserMyCarDetails is the shared car's current id, and it is sent as
        // "variant_id". The server's answer then supplies the real car id below.
        cardetailsMap.put("variant_id", (userCarDetails.getCarId()));
        apiService.sendCarDetails(cardetailsMap).enqueue(new AbstractRestCallback<GetCarDetailResponse>() {
            @Override
            public void success(GetCarDetailResponse response) {
                try {
                    // A refusal, or an answer without the car, is handled as a failed request.
                    if (response != null && response.isStatus() && response.getAddCarData() != null) {
                        // The server's car id replaces the local one before anything else is
                        // saved, so every later row, file name and the default car id use the
                        // server's id.
                        MyCarApplication.getCar().setCarId(response.getAddCarData().getCar_id());
                        MyCarApplication.getCar().save();

                        // First-launch defaults are written only once, because disableFirstLaunch
                        // is called further down on this path.
                        if (AppConfig.isFirstLaunch(SelectCarModelYearActivity.this)) {
                            Log.d("rtf", "isFirstLaunch true");
                            AppConfig.setDefaultAppConfigOnFirstLaunch();
                        }

                        if (dialog.isShowing())
                            dialog.dismiss();
                        if (response != null) {
                            mNextButton.setClickable(true);

                            try {
                                // The stored user object is refreshed with the values gathered on
                                // this screen, such as email, device id, city, GCM token and OS,
                                // before it is saved.
                                User user = MyCarApplication.getUser_2();
                                user.userId = MyCarApplication.getUser_2().getUserId();
                                user.name = MyCarApplication.getUser_2().getName();
                                user.email = email;
                                user.appVersion = TLConstants.appVersion;
                                user.deviceId = android_device_id;
                                user.installedApps = "";
                                user.secEmail = TLUtility.getSecAccount(accountManager);
                                user.gpsLocation = city;
                                user.gcmId = TLPreference.getGcmToken(SelectCarModelYearActivity.this);
                                user.deviceOs = TLUtility.getDeviceOs();
                                user.platform = "Android";
                                // The phone number rule matches the one used to build UserDetails:
                                // the stored number for dealer, demo and bike dealer builds, and
                                // the device number otherwise.
                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    user.mobNumber = MyCarApplication.getUser_2().getMobNumber() + "";
                                } else {
                                    user.mobNumber = TLUtility.getPhoneNumber(SelectCarModelYearActivity.this) + "";
                                }
                                user.city = city;
                                user.deviceModel = TLUtility.getDeviceModel();
                                user.deviceManufacturer = TLUtility.getDeviceManufacturer();

                                // The user row is saved only while no default car id is stored.
                                // The default id is written only after this check, so the user row
                                // is saved on the first car only.
                                int defaultCarId = -1;
                                String strDefaultCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                                if (strDefaultCarId != null) {
                                    defaultCarId = Integer.parseInt(strDefaultCarId);
                                }
                                if (defaultCarId == -1) {
                                    user.save();
                                }

                                Car car = MyCarApplication.getCar();
                                if (car == null) {
                                    TLUtility.debugLog("e", TAG, "Car Object is Null");
                                }

                                // The new car starts with a meter reading of 0 and a mileage of
                                // 0.0 and is linked to the refreshed user.
                                car.setUserId(MyCarApplication.getUser_2().getUserId());
                                car.setMeterReading(0);
                                car.setMileage(0.0);
                                car.setUser(user);
                                car.save();

                                List<Car> carList = Car.getAllCar();
                                TLUtility.debugLog("e", TAG, "GetAllCar Year Activity: " + carList.size());
                                Log.e("rtf", "carId Add : " + car.getCarId());
                                // Whatever car was just added becomes the default car.
                                AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(car.getCarId()));
                                // A new car gets five empty document slots with fixed ids 1 to 5.
                                // An edit keeps the existing documents instead.
                                if (!MyCarApplication.isCarUpdationOn) {
                                    Document document;
                                    document = new Document(car.getCarId(), 1, "Pollution Certificate (PUC)", null);
                                    document.save();
                                    document = new Document(car.getCarId(), 2, "Registration Certificate", null);
                                    document.save();
                                    document = new Document(car.getCarId(), 3, "Insurance", null);
                                    document.save();
                                    document = new Document(car.getCarId(), 4, "Driving License", null);
                                    document.save();
                                    document = new Document(car.getCarId(), 5, "Battery Warranty Card", null);
                                    document.save();
                                    Document.displayDocumentsFromDB();
                                }
                            } catch (Exception e) {
                                // An exception in the user, car or document saving above is logged
                                // here, and the rest of the success flow still runs.
                                TLUtility.debugLog("e", TAG, "Exception Found");
                                e.printStackTrace();
                                Log.e("MYCAR", getResources().getString(R.string.error_in_converting_string_to_int_toast));
                            }

                            // The owner's manual is fetched when the brand is "All" or at least
                            // one car is stored locally.
                            String carBrand = MyCarApplication.getCarBrandModelFlavorMap().get("carBrand");
                            List<Car> carList = Car.getAllCar();
                            if ((carBrand != null && carBrand.equals("All")) || (carList != null && carList.size() > 0)) {
                                NetworkService.getOwnersManual(SelectCarModelYearActivity.this, MyCarApplication.getCar().getCarName(), MyCarApplication.getCar().getBrand() + MyCarApplication.getCar().getModel());
                            }

                            // The earlier wizard screens are closed through their static activity
                            // references. Those not open return null and are skipped.
                            if (GetNameActivity.getActivity() != null) {
                                GetNameActivity.getActivity().finish();
                            }
                            if (SelectCarBrandActivity.getActivity() != null) {
                                SelectCarBrandActivity.getActivity().finish();
                            }
                            if (SelectCarModelActivity.getActivity() != null) {
                                SelectCarModelActivity.getActivity().finish();
                            }

                            // On an edit, the existing model image file is renamed to the new name
                            // rather than written again. On an add, the bitmap held by the
                            // application is saved with addModelCar.
                            if (MyCarApplication.isCarUpdationOn) {

                                File directory;
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);

                                if (!directory.exists())
                                    directory.mkdirs();
                                // The name is built from the car id, month and year. For example,
                                // car 12 made in month 4 of year Y gives carModel_12_4_Y.png in
                                // the private "TravelLog" directory.
                                File newFile = new File(directory, "carModel" + "_" + MyCarApplication.getCar().getCarId() + "_" + MyCarApplication.getCar().getMonthOfManufacture() + "_" + MyCarApplication.getCar().getYrOfManufacture() + ".png");

                                File updatedFile = MyCarApplication.updatedPreviousFile;
                                updatedFile.renameTo(newFile);
                            } else {
                                addModelCar(MyCarApplication.carModelBitmap);
                            }

                            // From here on, first launch counts as finished.
                            AppConfig.disableFirstLaunch();

                            if (TLHomeWizardActivity.getActivity() != null) {
                                TLHomeWizardActivity.getActivity().finish();
                            }

                            if (ManageCarActivity.getActivity() != null) {
                                ManageCarActivity.getActivity().finish();
                            }

                            // A fresh getting-started guide entry is created for the new car id.
                            QuickGuideGetStarted quickGuideGetStarted = new QuickGuideGetStarted(MyCarApplication.getCar().getCarId(), false, null, 0, false);
                            quickGuideGetStarted.save();
                            // The edit flag is cleared so that later visits to this screen take
                            // the add path again.
                            MyCarApplication.isCarUpdationOn = false;

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SelectCarModelYearActivity.this);
                            SharedPreferences.Editor editor = sp.edit();
                            // Writing false makes later first-car submissions skip the user
                            // registration call.
                            editor.putBoolean("isFromEdit", false);
                            editor.commit();

                            MyCarApplication.currentSelectedCarId = MyCarApplication.getCar().getCarId();
                            TLUtility.isAnyOtherActivityOpenedAfterAddCar();
                            // NEW_TASK together with CLEAR_TASK empties the existing back stack,
                            // so Back from the home screen cannot return into the wizard.
                            Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            // The "Add" event is registered only after the server has confirmed
                            // the car.
                            EventManager eventManager = new EventManager(SelectCarModelYearActivity.this, "My Car");
                            eventManager.setStrCategoryKey("Action");
                            eventManager.setStrCategoryValue("Add");
                            eventManager.registerEvent();
                            MyCarApplication.updateCarAttributes();
                        }
                    } else {
                        // A refused answer, or one without car data, goes through the same failure
                        // handling. That handler does not read the null error.
                        failure(null);
                    }
                } catch (Exception e) {

                    if (e.getMessage() != null) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // Only dealer and bike dealer builds show a failure toast. Every build
                    // dismisses the dialog and enables Next again.
                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        Toast.makeText(SelectCarModelYearActivity.this,
                                getString(R.string.toast_unable_to_add_car_details),
                                Toast.LENGTH_SHORT).show();
                    } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        Toast.makeText(SelectCarModelYearActivity.this,
                                getString(R.string.toast_unable_to_add_bike_details),
                                Toast.LENGTH_SHORT).show();
                    }
                    mNextButton.setClickable(true);
                } catch (Exception e) {

                    if (e.getMessage() != null) {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends an edit for an existing car and, on success, moves the old car's documents, receipt
     * files and expenses to the returned car id. It also removes guide and service data tied to
     * MyCarApplication.toBeUpdatedCarId.
     */
    private void editCarDetails(BimalApiService apiService, UserEditCarDetails userCarDetails, final ProgressDialog dialog) {
        Log.e(TAG, "User ID on Edit Car : " + userCarDetails.getUserId());
        Map<String, Integer> cardetailsMap = new HashMap<>();
        cardetailsMap.put("website_id", Integer.valueOf(getString(R.string.website_id_number)));
        cardetailsMap.put("cust_id", userCarDetails.getUserId());
        cardetailsMap.put("meterReading", userCarDetails.getMeterReading());
        cardetailsMap.put("monthOfManufacture", userCarDetails.getMonthOfManufacture());
        cardetailsMap.put("yrOfManufacture", userCarDetails.getYrOfManufacture());
        cardetailsMap.put("yrOfPurchase", userCarDetails.getYrOfPurchase());
        cardetailsMap.put("car_id", userCarDetails.getCarId());
        // A selected variant is sent once and then reset to 0, so a later edit without a new
        // selection omits "variant_id".
        if (TLConstants.SELECTED_VARIANT_ID != 0) {
            cardetailsMap.put("variant_id", TLConstants.SELECTED_VARIANT_ID);
            TLConstants.SELECTED_VARIANT_ID = 0;
        }

        // Unlike sendCarDetails, the dialog is dismissed before the response is checked, and a
        // null response only closes the dialog.
        apiService.editCar(cardetailsMap).enqueue(new AbstractRestCallback<GetCarDetailResponse>() {
            @Override
            public void success(GetCarDetailResponse response) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // Next is enabled again as soon as a response arrives, before the local
                    // updates run.
                    if (response != null) {
                        mNextButton.setClickable(true);

                        try {
                            User user = MyCarApplication.getUser_2();
                            user.userId = MyCarApplication.getUser_2().getUserId();
                            user.name = MyCarApplication.getUser_2().getName();
                            user.email = email;
                            user.appVersion = TLConstants.appVersion;
                            user.deviceId = android_device_id;
                            user.installedApps = "";
                            user.secEmail = TLUtility.getSecAccount(accountManager);
                            user.gpsLocation = city;
                            user.gcmId = TLPreference.getGcmToken(SelectCarModelYearActivity.this);
                            user.deviceOs = TLUtility.getDeviceOs();
                            user.platform = "Android";

                            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                user.mobNumber = MyCarApplication.getUser_2().getMobNumber() + "";
                            } else {
                                user.mobNumber = TLUtility.getPhoneNumber(SelectCarModelYearActivity.this) + "";
                            }
                            user.city = city;
                            user.deviceModel = TLUtility.getDeviceModel();
                            user.deviceManufacturer = TLUtility.getDeviceManufacturer();

                            // As in sendCarDetails, the user row is saved only while no default
                            // car id is stored.
                            int defaultCarId = -1;
                            String strDefaultCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                            if (strDefaultCarId != null) {
                                defaultCarId = Integer.parseInt(strDefaultCarId);
                            }
                            if (defaultCarId == -1) {
                                user.save();
                            }
                            Car car = MyCarApplication.getCar();
                            // The car takes the id returned by the edit call. Only
                            // NumberFormatException is caught in this block, so any other
                            // exception jumps to the outer catch and skips every step after it.
                            car.setCarId(response.getAddCarData().getCar_id());
                            car.setUserId(MyCarApplication.getUser_2().getUserId());
                            car.setMeterReading(0);
                            car.setMileage(0.0);
                            car.setUser(user);
                            car.save();
                            Log.e("rtf", "carId : " + car.getCarId());
                            AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(car.getCarId()));
                            car.displayCarFromDB();

                            // Because this method is reached only while isCarUpdationOn is set,
                            // this document-creation branch runs only if that flag has been
                            // cleared in the meantime.
                            if (!MyCarApplication.isCarUpdationOn) {
                                Document document;
                                document = new Document(car.getCarId(), 1, "Pollution Certificate (PUC)", null);
                                document.save();
                                document = new Document(car.getCarId(), 2, "Registration Certificate", null);
                                document.save();
                                document = new Document(car.getCarId(), 3, "Insurance", null);
                                document.save();
                                document = new Document(car.getCarId(), 4, "Driving License", null);
                                document.save();
                                document = new Document(car.getCarId(), 5, "Battery Warranty Card", null);
                                document.save();
                                Document.displayDocumentsFromDB();
                            }
                        } catch (NumberFormatException nfe) {
                            // The message logged comes from a string resource.
                            Log.e("MYCAR", getResources().getString(R.string.error_in_converting_string_to_int_toast));
                        }

                        // Here the owner's manual is fetched after every successful edit, with no
                        // brand or car-count check.
                        NetworkService.getOwnersManual(SelectCarModelYearActivity.this, MyCarApplication.getCar().getCarName(), MyCarApplication.getCar().getBrand() + MyCarApplication.getCar().getModel());

                        if (GetNameActivity.getActivity() != null) {
                            GetNameActivity.getActivity().finish();
                        }
                        if (SelectCarBrandActivity.getActivity() != null) {
                            SelectCarBrandActivity.getActivity().finish();
                        }
                        if (SelectCarModelActivity.getActivity() != null) {
                            SelectCarModelActivity.getActivity().finish();
                        }


                        // The old model image is renamed to the name made from the new id, month
                        // and year, so the picture follows the edited car.
                        if (MyCarApplication.isCarUpdationOn) {

                            File directory;
                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                            directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);

                            if (!directory.exists())
                                directory.mkdirs();
                            File newFile = new File(directory, "carModel" + "_" + MyCarApplication.getCar().getCarId() + "_" + MyCarApplication.getCar().getMonthOfManufacture() + "_" + MyCarApplication.getCar().getYrOfManufacture() + ".png");

                            File updatedFile = MyCarApplication.updatedPreviousFile;
                            updatedFile.renameTo(newFile);
                        } else {
                            addModelCar(MyCarApplication.carModelBitmap);
                        }

                        AppConfig.disableFirstLaunch();


                        if (TLHomeWizardActivity.getActivity() != null) {
                            TLHomeWizardActivity.getActivity().finish();
                        }

                        if (ManageCarActivity.getActivity() != null) {
                            ManageCarActivity.getActivity().finish();
                        }

                        /*Move on New car documents*/
                        int oldCarId = MyCarApplication.selectedCarForEditId;
                        // Documents are looked up under the old id, selectedCarForEditId. For each
                        // document, its receipt files are renamed first, and then the row is given
                        // the new car id and saved.
                        ArrayList<Document> documentArrayList = (ArrayList<Document>) Document.getDocumentListForCar(oldCarId);
                        assert documentArrayList != null;
                        if (documentArrayList != null || documentArrayList.size() > 0)
                            for(int loop=0; loop<documentArrayList.size(); loop++) {
                                Document d;
                                d = documentArrayList.get(loop);

                                // Example: a document with 3 receipts calls replaceDocImages with
                                // serial numbers 0, 1 and 2, one call per file.
                                int imageCount = d.getDocumentReceipts().size();

                                if( imageCount != 0) {
                                    for (int imgLoop = 0; imgLoop < imageCount; imgLoop++) {
                                        replaceDocImages(MyCarApplication.getCar().getCarId(), oldCarId, d.getDocumentId(), d.getDocumentName(), imgLoop);
                                    }
                                }
                                // The row is moved even when it has no receipt files.
                                d.setCarId(MyCarApplication.getCar().getCarId());
                                d.save();
                            }
                        /*Move on New car expense list*/
                        List<Expense> expenseArrayList = Expense.getAllExpense();
                        // Every expense is loaded and only those matching the old car id are
                        // moved, so the loop scans the whole expense table.
                        for(int loop=0; loop<expenseArrayList.size(); loop++) {
                            Expense e = expenseArrayList.get(loop);
                            if( oldCarId == e.getCarId() ) {
                                e.setCarId(MyCarApplication.getCar().getCarId());
                                e.save();
                            }
                        }
                        /* Remove guide and service data of the replaced car */
                        QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideDataByCarId(MyCarApplication.toBeUpdatedCarId);
                        // Guide and service rows are looked up by toBeUpdatedCarId, not by the old
                        // id used for documents. Each one is deleted only when it exists.
                        if(quickGuideMain != null ) {
                            quickGuideMain.delete();
                        }
                        QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeDataByCarId(MyCarApplication.toBeUpdatedCarId);
                        if(quickGuideGetStarted != null ) {
                            quickGuideGetStarted.delete();
                        }
                        NextServiceDB nextServiceDB = NextServiceDB.getNextServiceDataByCarId(MyCarApplication.toBeUpdatedCarId);
                        if(nextServiceDB != null ) {
                            nextServiceDB.delete();
                        }
                        // The new car id gets its own fresh getting-started entry in place of the
                        // one deleted above.
                        QuickGuideGetStarted quickGuideGetStarted1 = new QuickGuideGetStarted(MyCarApplication.getCar().getCarId(), false, null, 0, false);
                        quickGuideGetStarted1.save();

                        // The same flag and preference reset as after an add, so the next visit
                        // starts a plain add.
                        MyCarApplication.isCarUpdationOn = false;
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SelectCarModelYearActivity.this);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isFromEdit", false);
                        editor.commit();
                        MyCarApplication.currentSelectedCarId = MyCarApplication.getCar().getCarId();
                        TLUtility.isAnyOtherActivityOpenedAfterAddCar();
                        Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // The home screen opens with the forward slide animation, which the add
                        // path does not use.
                        overridePendingTransition(R.anim.activity1to2slide_in, R.anim.activity1to2slide_out);
                    }
                } catch (Exception e) {

                    if (e.getMessage() != null) {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // As on the add path, only dealer and bike dealer builds show a toast. Every
                    // build enables Next again.
                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        Toast.makeText(SelectCarModelYearActivity.this,
                                getResources()
                                        .getString(R.string.unable_to_update_car_details_toast),
                                Toast.LENGTH_SHORT).show();
                    } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        Toast.makeText(SelectCarModelYearActivity.this,
                                getResources()
                                        .getString(R.string.unable_to_update_bike_details_toast),
                                Toast.LENGTH_SHORT).show();
                    }
                    mNextButton.setClickable(true);
                } catch (Exception e) {

                    if (e.getMessage() != null) {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Turns coordinates into a city name. It asks the geocoder for up to 10 addresses and returns
     * the locality of the last one that has a non-empty locality, or the "city not found" string.
     */
    @Override
    public String getLocationName(final double latitude, final double longitude) {
        // This fallback is returned when no address has a locality and when the lookup throws
        // IOException.
        String cityName = getString(R.string.city_not_found);
        Geocoder gcd = new Geocoder(getBaseContext(),
                Locale.getDefault());
        List<Address> addresses;
        try {
            // getFromLocation blocks until it has an answer, and here it is called from
            // assignViews during onCreate.
            addresses = gcd.getFromLocation(latitude, longitude,
                    10);
            // The geocoder answers null when no address matches or it has no backend service.
            if (addresses == null) {
                addresses = new ArrayList<>();
            }
            // Later matches overwrite earlier ones, so with localities "A", "", "B" the result is
            // "B".
            for (Address adrs : addresses) {
                if (adrs != null) {
                    String city = adrs.getLocality();
                    if (city != null && !city.equals("")) {
                        cityName = city;
                    }
                }
            }
        } catch (IOException e) {
            // A network or service failure leaves the fallback name in place.
            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * Saves the model image for the shared car as a PNG in the app-private "TravelLog" directory.
     * The file is named from the car id, month and year so the edit path can later find and rename
     * it.
     */
    private void addModelCar(Bitmap carImage) {
        try {
            File directory;
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);

            if (!directory.exists())
                directory.mkdirs();
            Car car = MyCarApplication.getCar();

            // The car's id, month and year must already hold their final values, because the name
            // is built from them at this point.
            File file = new File(directory, "carModel" + "_" + car.getCarId() + "_" + car.getMonthOfManufacture() + "_" + car.getYrOfManufacture() + ".png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 85 has no effect. A null bitmap throws
                // here, and the inner catch prints it.
                carImage.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e) {

            if (e.getMessage() != null) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Leaving in the middle of an edit reloads the currently selected car from the database into
     * the shared slot. It also clears the edit flag and the "isFromEdit" preference, so the
     * half-edited values are dropped.
     */
    @Override
    public void onBackPressed() {

        // The reload happens only during an edit and only when a current car id is set. A plain
        // add keeps the values entered so far on the shared car.
        if (MyCarApplication.isCarUpdationOn && MyCarApplication.currentSelectedCarId != 0) {
            MyCarApplication.setCar(Car.getData(MyCarApplication.currentSelectedCarId));
            MyCarApplication.isCarUpdationOn = false;

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFromEdit", false);
            editor.commit();
        }
        // The reverse transition runs after finish so the screen slides back toward the previous
        // step.
        finish();
        TLUtility.activity2to1transition(SelectCarModelYearActivity.this);
    }

    /**
     * Renames one receipt file of a document from the old car id to the new one. It tries the
     * extensions .png, .pdf, .doc, .docx and .txt in that order and moves the first that exists,
     * keeping the same extension.
     */
    private void replaceDocImages(int newID, int oldID, int docID, String docname, int serialNumber){
        // Receipt files live in the "CarBuddyDocuments" folder on external storage. The folder is
        // created if it is missing.
        File folder = new File(Environment.getExternalStorageDirectory(),"CarBuddyDocuments");
        File oldFile;
        File newFile = null;
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name pattern is carDocument_<car>_<doc>_<name>_<serial>.<ext>. For example, old car
        // 7, new car 12, document 3 "Insurance", serial 0, stored as PDF:
        // carDocument_7_3_Insurance_0.pdf becomes carDocument_12_3_Insurance_0.pdf.
        oldFile = new File(folder,"carDocument" +"_"+oldID+"_"+docID+"_"+docname+"_"+serialNumber+".png");
        if(oldFile.exists()){
            newFile = new File(folder,"carDocument" +"_"+newID+"_"+docID+"_"+docname+"_"+serialNumber+".png");
        }else{
            oldFile = new File(folder,"carDocument" +"_"+oldID+"_"+docID+"_"+docname+"_"+serialNumber+".pdf");
            if(oldFile.exists()){
                newFile = new File(folder,"carDocument" +"_"+newID+"_"+docID+"_"+docname+"_"+serialNumber+".pdf");
            }else{
                oldFile = new File(folder,"carDocument" +"_"+oldID+"_"+docID+"_"+docname+"_"+serialNumber+".doc");
                if(oldFile.exists()){
                    newFile = new File(folder,"carDocument" +"_"+newID+"_"+docID+"_"+docname+"_"+serialNumber+".doc");
                }else {
                    oldFile = new File(folder,"carDocument" +"_"+oldID+"_"+docID+"_"+docname+"_"+serialNumber+".docx");
                    if(oldFile.exists()){
                        newFile = new File(folder,"carDocument" +"_"+newID+"_"+docID+"_"+docname+"_"+serialNumber+".docx");
                    }else {
                        oldFile = new File(folder,"carDocument" +"_"+oldID+"_"+docID+"_"+docname+"_"+serialNumber+".txt");
                        if(oldFile.exists()){
                            newFile = new File(folder,"carDocument" +"_"+newID+"_"+docID+"_"+docname+"_"+serialNumber+".txt");
                        }
                    }
                }
            }
        }
        try {
            // The assert runs only when assertions are enabled. When no variant exists, newFile is
            // still null, renameTo throws NullPointerException, and the catch prints it.
            assert newFile != null;
            oldFile.renameTo(newFile);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

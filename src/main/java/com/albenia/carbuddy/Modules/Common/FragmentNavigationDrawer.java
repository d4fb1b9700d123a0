/*
 * Builds and drives an app side menu as an expandable list. Group titles come from the build
 * config array, and each group's children come from the stored cars, from whether a quick guide or
 * owner's manual is cached for the current car, and from a fixed service list. Group clicks go to
 * one of two handlers chosen by app type. Child clicks switch the current car, open the quick
 * guide, or load service data (from the local database first, else over REST, saving the result)
 * before opening a list screen. Nearly every action goes through the static
 * MyCarApplication.menuActivity, which onCreateView sets. Launches are posted on the shared
 * handler, so onCreateView must run before any click arrives.
 */
package com.albenia.carbuddy.Modules.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.AboutCar.Views.TLKYCActivity;
import com.albenia.carbuddy.Modules.CarHome.CarDekhoShop;
import com.albenia.carbuddy.Modules.CarHome.RoadSideAssistanceActivity;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarBrandActivity;
import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.Document.Views.DocumentHomeActivity;
import com.albenia.carbuddy.Modules.Expense.TLExpenseViewActivity;
import com.albenia.carbuddy.Modules.FeedBack.FeedbackActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorHomeActivity;
import com.albenia.carbuddy.Modules.Offers.activity.OffersActivity;
import com.albenia.carbuddy.Modules.ParkVehicle.activity.ParkYourVehicleActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Controller.DataController;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.ComponentsDetail;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.ServiceHome;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.SparePartDetail;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceComponentListActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceDetailActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceHomeActivity;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Activities.BreakdownActivity;
import com.albenia.carbuddy.Modules.bimal.ContactUs.ContactActivity;
import com.albenia.carbuddy.Modules.bimal.postEnquiry.PostEnquiryActivity;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.Modules.quickGuide.model.Categories;
import com.albenia.carbuddy.Modules.quickGuide.model.QuickGuideReadingResponse;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that is also the click listener for its own expandable list (groups and children) and
 * for plain views routed to onClick by id. Its state lives in a few fields: the group titles, the
 * last expanded group, and the brand-mapping error flag. Most screen launches use the static
 * MyCarApplication.menuActivity rather than getActivity().
 */
public class FragmentNavigationDrawer extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView. setupNavigationDrawer finds the list and layouts through
     * it, so it must be assigned before that call.
     */
    private View navigationLayout;
    /**
     * Container whose width setupNavigationDrawer sets to about 83% of the screen width.
     */
    private RelativeLayout mainLayoutNavigationDrawer;
    /**
     * Group titles copied from BuildConfig.sideMenuDrawerArray. Entries 0, 1 and 2 are the keys of
     * the child map (cars, quick guide or manual, services), so the array needs at least three
     * entries for the menu to build.
     */
    private ArrayList<String> navDrawerItems;
    private LinearLayout drawer_layout;
    /**
     * Expandable list holding the menu. onExpandableListItemClick and the expand listener collapse
     * and expand its groups with animation.
     */
    AnimatedExpandableListView navigationDrawer;
    /**
     * Static, so it is shared by every instance. onCreateView refills it from the app_name
     * resource each time a view is created.
     */
    private static String appName = "";
    /**
     * Delay in milliseconds for posted launches. Even at zero, postDelayed queues the runnable
     * behind the current message, so the closeNavigationDrawer call that follows a post runs
     * before the new screen starts.
     */
    private final int ACTIVITY_TRANSLATION_DELAY = 0;
    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the looper of the
     * thread that constructs the fragment. All deferred launches and the expand-listener-free
     * navigation are posted here.
     */
    Handler handler;
    /**
     * Checked in onActivityResult: while it is null, a successful result shows a location toast
     * instead of opening the locator screen.
     */
    private Location loc;
    /**
     * Log tag set to the simple class name in onCreateView. It is null before the first view is
     * created.
     */
    private String TAG;
    /**
     * Index of the group most recently expanded, with -1 meaning none yet. The expand listener
     * reads it to collapse the previous group, which keeps at most one group open.
     */
    private int lastExpandedPosition = -1;
    private final String TAG_BRAND_SUCCESS = "BRAND SUCCESS";
    private final String TAG_BRAND_FAILURE = "BRAND FAILURE";
    /**
     * Set to true by mapBrandJson when it meets a null brand entry. While true, the add-car path
     * in onChildClick shows a server toast instead of opening brand selection.
     */
    Boolean bError = false;
    private String carBrand;

    /**
     * The handler must exist before any click, since every posted launch uses it.
     */
    public FragmentNavigationDrawer() {
        handler = new Handler();
    }

    /**
     * Inflates the drawer layout, builds the menu, records the hosting activity in the static
     * MyCarApplication.menuActivity, and wires the header to open the home screen. The returned
     * view is attached by the fragment manager.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        navigationLayout = inflater.inflate(R.layout.navigation_drawer, container, false);
        TAG = this.getClass().getSimpleName();
        // Runs after inflation because it looks up the list and layouts inside navigationLayout.
        setupNavigationDrawer();

        appName = getResources().getString(R.string.app_name);

        // Every click handler below casts this static to MyCarBaseActivity to close the drawer or
        // start screens. If the fragment has no activity here, the previous value is kept.
        if (getActivity() != null)
            MyCarApplication.menuActivity = getActivity();
        // Header tap: close the drawer first, then post the home-screen launch so the launch runs
        // after the close call has returned.
        navigationLayout.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Records an analytics event whose labels include the current screen
                            // name.
                            MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "HOME-", "Hmenu-HOME--" + MyCarApplication.getCurrentScreenName());
                            startActivity(new Intent(MyCarApplication.menuActivity, TLHomeWizardActivity.class));
                            // Applies the app's screen-to-screen transition after the launch.
                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        }
                    }, ACTIVITY_TRANSLATION_DELAY);

                } catch (Exception e) {
                    // Exceptions without a message are dropped without logging. The same guard is
                    // repeated throughout the class.
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
            }
        });
        return navigationLayout;
    }

    /**
     * Builds the three child lists and attaches the adapter and listeners. Everything is inside
     * one try, so any failure (too few group titles, no current car, missing views) is logged and
     * leaves the list without its adapter or listeners.
     */
    private void setupNavigationDrawer() {

        try {

            // Copied into a growable ArrayList so the list is independent of the array returned by
            // Arrays.asList.
            navDrawerItems = new ArrayList<>(Arrays.asList(BuildConfig.sideMenuDrawerArray));

            Car car = null;
            HashMap<String, List<String>> navDrawerChild = new HashMap<String, List<String>>();
            ArrayList<String> tempCarValues = new ArrayList<>();
            List<Car> carList;
            carList = Car.getAllCar();
            // Group 0 children start with one entry per stored car, holding its id as a string, in
            // Car.getAllCar order. onChildClick relies on that same order to map a child position
            // back to a car.
            for (int i = 0; i < carList.size(); i++) {
                car = carList.get(i);
                tempCarValues.add(Integer.toString(car.getCarId()));
            }

            // Only the two dealer app types append the "add" and "manage" entries after the cars.
            // With two cars, child 2 is add and child 3 is manage, which matches the checks in
            // onChildClick against cars.size(). Other app types get car rows only.
            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                tempCarValues.add(getActivity().getString(R.string.menu_add_new_car));
                tempCarValues.add(getActivity().getString(R.string.menu_manage_car));
            } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                tempCarValues.add(getActivity().getString(R.string.menu_add_new_bike));
                tempCarValues.add(getActivity().getString(R.string.menu_manage_car));
            }
            // Copied into an array so Arrays.asList can wrap it as the fixed-size child list for
            // group 0.
            String carValues[] = new String[tempCarValues.size()];
            for (int i = 0; i < carValues.length; i++) {
                carValues[i] = tempCarValues.get(i);
            }
            navDrawerChild.put(navDrawerItems.get(0), Arrays.asList(carValues));

            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // The owner's manual JSON is stored in default preferences under "kycJSON_" plus the
            // current car id. If getCar() returns null, the exception ends the whole setup through
            // the outer catch.
            String kycJson = sp.getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
            Gson gson = new Gson();
            OwnersManualObject mKycObject = null;
            try {
                // Gson returns null for a null string, so a missing key leaves mKycObject null.
                // Malformed JSON throws, and the inner catch keeps it null.
                mKycObject = gson.fromJson(kycJson, OwnersManualObject.class);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.e("KYC Exception", e.getMessage());
            }
            // Picks group 1's children from what is cached: quick guide and manual gives
            // nav_child_kyc, quick guide only gives the without-owner-manual list, and manual only
            // gives the without-quick-guide list. With neither cached, group 1 gets no entry in
            // the map at all.
            if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0 && kycJson != null && mKycObject != null && mKycObject.getOwnersManual() != null) {
                navDrawerChild.put(navDrawerItems.get(1), Arrays.asList(getResources().getStringArray(R.array.nav_child_kyc)));
            } else if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0 && (kycJson == null || mKycObject == null || mKycObject.getOwnersManual() == null)) {
                navDrawerChild.put(navDrawerItems.get(1), Arrays.asList(getResources().getStringArray(R.array.nav_child_kyc_without_owner_manual)));
            } else if ((quickGuideMain == null || quickGuideMain.getQuickGuideCategories() == null || quickGuideMain.getQuickGuideCategories().size() <= 0) && kycJson != null && mKycObject != null && mKycObject.getOwnersManual() != null) {
                navDrawerChild.put(navDrawerItems.get(1), Arrays.asList(getResources().getStringArray(R.array.nav_child_kyc_without_quick_guide)));
            }

            // Group 2 always gets the fixed service list. Its order must match the child cases 0
            // to 3 under group 2 in onChildClick: next service, history, spare parts and
            // components.
            navDrawerChild.put(navDrawerItems.get(2), Arrays.asList(getResources().getStringArray(R.array.nav_child_services)));

            navigationDrawer = (AnimatedExpandableListView) navigationLayout.findViewById(R.id.nav_drawer);
            // Built with the titles and child map assembled above, and with the fragment itself as
            // the last argument.
            NavDrawerListAdapter adapter = new NavDrawerListAdapter(getActivity(), navDrawerItems, navDrawerChild, this);
            navigationDrawer.setAdapter(adapter);

            int screenWidth = TLUtility.getDeviceScreenWidth(getActivity());
            TLUtility.getDeviceScreenHight(getActivity());

            // The fragment handles both child and group clicks. See onChildClick and onGroupClick.
            navigationDrawer.setOnChildClickListener(this);
            navigationDrawer.setOnGroupClickListener(this);

            mainLayoutNavigationDrawer = (RelativeLayout) navigationLayout.findViewById(R.id.mainLayoutNavigationDrawer);
            // Width is screenWidth * 8333 / 10000, about 83.33%, with integer division. For
            // example, 1080 px gives 8999640 / 10000 = 899 px. Multiplying first keeps precision;
            // int overflow would need a width above about 257,000 px.
            TLUtility.setLayoutParams(mainLayoutNavigationDrawer, screenWidth * 8333 / 10000, 0);

            drawer_layout = (LinearLayout) navigationLayout.findViewById(R.id.drawer_layout);


            // Keeps one group open at a time. With group 0 open, expanding group 2 collapses 0,
            // scrolls back a little, and records 2. Expanding the group that is already recorded
            // collapses nothing.
            navigationDrawer.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        navigationDrawer.collapseGroupWithAnimation(lastExpandedPosition);
                        // ListView.smoothScrollByOffset counts list positions, so this moves the
                        // list four positions back toward the top after the collapse.
                        navigationDrawer.smoothScrollByOffset(-4);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });

        } catch (Exception e) {
            // Catches every failure in the setup above, so a partial build can leave the list
            // without an adapter or listeners.
            e.printStackTrace();
            Log.e("rtf", "Exception caught");
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Hooks the drawer to the toolbar through an ActionBarDrawerToggle. Call it only while the
     * fragment is attached, because the callbacks use getActivity(). The two string ids are the
     * toggle's open and close accessibility descriptions.
     */
    public void setUp(DrawerLayout drawerLayout, final Toolbar toolbar) {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.weather_cloudy) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so it can reflect the open state. The closed callback
                // does the same for the closed state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer slides. An offset of 0 gives alpha 1, 0.5 gives
                // 0.75, and fully open (1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        // setDrawerListener keeps a single listener, so this replaces any listener set earlier on
        // the same DrawerLayout.
        drawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout pass and any state restore, keeping the
        // toggle icon in step with the drawer's actual state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Dispatches child taps by group: group 0 manages cars, group 1 opens the quick guide or
     * manual, and group 2 loads service data. Each path catches its own exceptions. The drawer is
     * closed at the end and true is returned, so every child click counts as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Group 0 children are the cars in Car.getAllCar order, then "add" at index cars.size(),
        // then "manage" after it (dealer app types only).
        switch (groupPosition) {
            case 0:
                try {
                    MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "MyCar-", "Hmenu-MyCar--" + MyCarApplication.getCurrentScreenName());
                    List<Car> cars = Car.getAllCar();
                    // A child index below the car count selects that car, because the rows were
                    // built from the same list in the same order.
                    if (childPosition < cars.size()) {

                        // Reloads the car by id and writes its id as the default car in AppConfig,
                        // then reloads the current car from the database.
                        int carId = Car.getData(cars.get(childPosition).getCarId()).getCarId();
                        Log.e("rtf", "carId Add 3 : " + carId);

                        AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(carId));
                        MyCarApplication.setCarFromDB();
                        // When the drawer sits on a screen other than the home screen, that screen
                        // and the home screen are finished so the car switch starts from a fresh
                        // home screen. On the home screen itself nothing is finished here.
                        if (getActivity() != null && (TLHomeWizardActivity.getActivity() != getActivity())) {
                            getActivity().finish();
                            if (TLHomeWizardActivity.getActivity() != null) {
                                TLHomeWizardActivity.getActivity().finish();
                            }
                        }
                        // Sets the in-memory car directly as well, from the same database row.
                        MyCarApplication.setCar(Car.getData(cars.get(childPosition).getCarId()));
                        MyCarApplication.isExpenseUpdated = true;

                        // Each of these per-car screens is finished if it is open, so none stays
                        // on the back stack showing the previous car.
                        if (TLKYCActivity.getActivity() != null) {
                            TLKYCActivity.getActivity().finish();
                        }
                        if (QuickGuideActivity.getActivity() != null) {
                            QuickGuideActivity.getActivity().finish();
                        }

                        if (TLExpenseViewActivity.getActivity() != null) {
                            TLExpenseViewActivity.getActivity().finish();
                        }

                        if (ServiceHomeActivity.getActivity() != null) {
                            ServiceHomeActivity.getActivity().finish();
                        }

                        if (ServiceDetailActivity.getActivity() != null) {
                            ServiceDetailActivity.getActivity().finish();
                        }

                        if (ServiceComponentListActivity.getActivity() != null) {
                            ServiceComponentListActivity.getActivity().finish();
                        }


                        // A new home screen is started in every case, after the finishes above.
                        Intent homeIntent = new Intent(getActivity(), TLHomeWizardActivity.class);
                        startActivity(homeIntent);
                        ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();

                    } else if (childPosition == cars.size()) {
                        List<Car> carList;
                        carList = Car.getAllCar();
                        // Five cars at most. Adding is allowed only while fewer than five are
                        // stored; with five, only the two dealer types show a toast.
                        if (carList.size() < 5) {
                            MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "MyCar-AddNewCar", "Hmenu-MyCar-AddNewCar-" + MyCarApplication.getCurrentScreenName());
                            MyCarApplication.setGAEventTracker("VehicleType", "add", MyCarApplication.getCurrentScreenName(), "step1-add", "VehicleType-step1-add-" + MyCarApplication.getCurrentScreenName());
                            // Dealer-style app types fetch brands through the base activity. The
                            // other types use the cached brand list, and if that is empty they
                            // fetch the brands the same way.
                            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                MyCarBaseActivity.getBrand(getString(R.string.website_id_number), getActivity());
                            } else {
                                if (MyCarApplication.brandList.size() > 0) {
                                    ArrayList<CarBrand> dataList = mapBrandJson(MyCarApplication.brandList);
                                    if (bError) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                                    } else {
                                        goBrands(dataList);
                                    }
                                } else {
                                    // Without cached brands a fetch needs connectivity; otherwise
                                    // a no-internet toast is shown.
                                    if (TLUtility.internetCheck(getActivity())) {
                                        MyCarBaseActivity.getBrand(getString(R.string.website_id_number), getActivity());
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                Toast.makeText(getActivity(), getString(R.string.toast_car_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                            } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                Toast.makeText(getActivity(), getString(R.string.toast_bike_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        MyCarApplication.isExpenseUpdated = true;
                        MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "MyCar-Manage", "Hmenu-MyCar-Manage-" + MyCarApplication.getCurrentScreenName());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An open manage screen is finished first so only one instance
                                // exists after the new launch.
                                if (ManageCarActivity.getActivity() != null) {
                                    ManageCarActivity.getActivity().finish();
                                }
                                startActivity(new Intent(MyCarApplication.menuActivity, ManageCarActivity.class));
                                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                            }
                        }, ACTIVITY_TRANSLATION_DELAY);

                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                break;
            // Group 1 children go to startKyc with the tapped child index.
            case 1:
                try {
                    if (navDrawerItems.get(2).length() > 0) {
                        startKyc(childPosition);
                    } else {
                        // The toast path is taken when group 2's title is empty.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.toast_owner_manual_and_quick_guide_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                break;
            // Group 2 children are the fixed service list: 0 next service, 1 history, 2 spare
            // parts and 3 components.
            case 2:
                switch (childPosition) {

                    case 0:
                        try {
                            NextServiceDB mNextServiceDB = NextServiceDB.getNextServiceData();
                            // With cached next-service rows the fetch starts without a
                            // connectivity check. Otherwise connectivity is required first. Both
                            // paths hand a shown progress dialog to the home screen's fetch
                            // method.
                            if (mNextServiceDB != null && mNextServiceDB.getNextServices().size() > 0) {
                                ApiService apiService = RestClient.getApiService();
                                ProgressDialog mProgressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                mProgressDialog.setCanceledOnTouchOutside(false);
                                mProgressDialog.show();
                                // Passes the current car's fuel type and id and the user's id as
                                // strings.
                                TLHomeWizardActivity.fetchNextService(apiService, MyCarApplication.getCar().getFuelType(), MyCarApplication.getCar().getCarId() + "", MyCarApplication.getUser_2().getUserId() + "", mProgressDialog);
                            } else {
                                if (TLUtility.internetCheck(getActivity())) {
                                    ApiService apiService = RestClient.getApiService();
                                    ProgressDialog mProgressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                    mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    mProgressDialog.setCanceledOnTouchOutside(false);
                                    mProgressDialog.show();
                                    TLHomeWizardActivity.fetchNextService(apiService, MyCarApplication.getCar().getFuelType(), MyCarApplication.getCar().getCarId() + "", MyCarApplication.getUser_2().getUserId() + "", mProgressDialog);
                                } else {
                                    Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                        break;
                    case 1:
                        try {
                            ServiceHome servicesData = DataController.getServicesData();
                            assert servicesData != null;
                            List<Expense> serExpenses = servicesData.getServiceHistory();
                            // Opens the history list only when the service history is non-empty. A
                            // null or empty history shows a toast.
                            if (serExpenses != null && (!(serExpenses.size() == 0))) {
                                Log.i("Service", Arrays.toString(serExpenses.toArray()));
                                Activity activity = MyCarApplication.menuActivity;
                                Class cls = ServiceComponentListActivity.class;
                                Intent intent2 = new Intent(activity, cls);
                                // The list screen is told to show history and receives the
                                // expenses under "obj".
                                intent2.putExtra("type", "History");
                                // The extra stored here is a copy of the expense list.
                                intent2.putExtra("obj", new ArrayList<Expense>(serExpenses));
                                startActivity(intent2);
                                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                                // This break leaves the inner switch from inside the try; the
                                // break further down does the same on the other path.
                                break;

                            } else {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_history_not_available), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                        break;

                    case 2:
                        try {
                            List<ServiceSparePartDetails> mServiceSparePartDetails = ServiceSparePartDetails.getSparePartData();

                            // Cached spare parts skip the connectivity check. fetchSpareParts then
                            // opens the list from the cache without a request.
                            if (mServiceSparePartDetails != null && mServiceSparePartDetails.size() > 0) {
                                // The postal code is sent with the car name when the spare parts
                                // are requested over the network.
                                String postalCode = TLUtility.GetPostalCode(getActivity());
                                ProgressDialog mProgressSparePartsDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                mProgressSparePartsDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                mProgressSparePartsDialog.setCanceledOnTouchOutside(false);
                                mProgressSparePartsDialog.show();
                                ApiService apiSparePartsService = RestClient.getApiService();
                                fetchSpareParts(apiSparePartsService, MyCarApplication.getCar().getCarName(), postalCode, mProgressSparePartsDialog);
                            } else {
                                if (TLUtility.internetCheck(getActivity())) {
                                    String postalCode = TLUtility.GetPostalCode(getActivity());
                                    ProgressDialog mProgressSparePartsDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                    mProgressSparePartsDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    mProgressSparePartsDialog.setCanceledOnTouchOutside(false);
                                    mProgressSparePartsDialog.show();
                                    ApiService apiSparePartsService = RestClient.getApiService();
                                    fetchSpareParts(apiSparePartsService, MyCarApplication.getCar().getCarName(), postalCode, mProgressSparePartsDialog);
                                } else {
                                    Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                        break;

                    case 3:
                        try {
                            List<ServiceComponentDetails> mServiceComponentDetails = ServiceComponentDetails.getComponentData();
                            // Same pattern as spare parts: cached components open directly inside
                            // fetchComponents, otherwise a request is made when online.
                            if (mServiceComponentDetails != null && mServiceComponentDetails.size() > 0) {
                                ProgressDialog mServiceProgressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                mServiceProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                mServiceProgressDialog.setCanceledOnTouchOutside(false);
                                mServiceProgressDialog.show();
                                ApiService apiServiceMain = RestClient.getApiService();
                                fetchComponents(apiServiceMain, MyCarApplication.getCar().getCarName(), mServiceProgressDialog);
                            } else {
                                if (TLUtility.internetCheck(getActivity())) {
                                    ProgressDialog mServiceProgressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                                    mServiceProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    mServiceProgressDialog.setCanceledOnTouchOutside(false);
                                    mServiceProgressDialog.show();
                                    ApiService apiServiceMain = RestClient.getApiService();
                                    fetchComponents(apiServiceMain, MyCarApplication.getCar().getCarName(), mServiceProgressDialog);
                                } else {
                                    Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                        break;
                }
                break;

        }
        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
        // Returning true marks the child click as handled.
        return true;
    }

    /**
     * When a parsed owner's manual is stored for the current car, opens the quick guide screen on
     * tab 1. Otherwise it asks NetworkService to fetch the manual, but only when both brand and
     * model are known. Any exception ends the method without logging.
     */
    public void showOwnerManual() {
        try {

            Log.d("loading", "KYC screen");
            // Reads the same per-car preference key that setupNavigationDrawer uses.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyCarApplication.menuActivity);
            String json = sp.getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
            Gson gson = new Gson();
            OwnersManualObject mKycObject = null;
            try {
                mKycObject = gson.fromJson(json, OwnersManualObject.class);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.e("KYC Exception", e.getMessage());
            }
            // Needs the stored string, its parse, and a non-null owners-manual part, all three.
            if (json != null && mKycObject != null && mKycObject.getOwnersManual() != null) {
                Log.d("loading", "KYC filled");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An open quick guide screen is finished first so the new launch is
                            // the only instance.
                            if (QuickGuideActivity.getActivity() != null) {
                                QuickGuideActivity.getActivity().finish();
                            }

                            Intent quickGuideIntent = new Intent(MyCarApplication.menuActivity, QuickGuideActivity.class);
                            // Tab 1 is the tab the owner's manual path opens.
                            quickGuideIntent.putExtra("tabPosition", 1);
                            startActivity(quickGuideIntent);

                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        } catch (Exception ex) {
                            // On any failure the same finish and launch steps are tried once more.
                            // A second failure is swallowed.
                            try {
                                if (QuickGuideActivity.getActivity() != null) {
                                    QuickGuideActivity.getActivity().finish();
                                }

                                Intent quickGuideIntent = new Intent(MyCarApplication.menuActivity, QuickGuideActivity.class);
                                quickGuideIntent.putExtra("tabPosition", 1);
                                startActivity(quickGuideIntent);

                                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                            } catch (Exception ex1) {

                            }

                        }
                    }
                }, ACTIVITY_TRANSLATION_DELAY);
                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
            } else {
                Log.d("loading", "KYC null");
                // The lookup needs a non-empty brand/model map in which neither "carBrand" nor
                // "carModel" is "All".
                if (MyCarApplication.getCarBrandModelFlavorMap().size() > 0) {

                    if (!MyCarApplication.getCarBrandModelFlavorMap().get("carBrand").equals("All") && !MyCarApplication.getCarBrandModelFlavorMap().get("carModel").equals("All")) {

                        String carBrand = MyCarApplication.getCarBrandModelFlavorMap().get("carBrand");
                        String carModel = MyCarApplication.getCarBrandModelFlavorMap().get("carModel");

                        // Passes brand and model joined by a space, then joined with nothing.
                        // Brand "A" and model "B" give "A B" and "AB".
                        NetworkService.getOwnersManual(MyCarApplication.menuActivity, carBrand + " " + carModel, carBrand + "" + carModel);
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Children 0 and 1 differ only in the tab passed on. With quick guide categories cached, an
     * open KYC screen is finished and the quick guide opens on that tab. Without them,
     * showOwnerManual runs. Any other child index does nothing.
     */
    private void startKyc(int child) {
        switch (child) {
            case 0:
                try {
                    QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
                    if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0) {
                        if (TLKYCActivity.getActivity() != null) {
                            TLKYCActivity.getActivity().finish();
                        }
                        showQuickGuide(0);
                    } else {
                        showOwnerManual();
                    }

                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                break;
            case 1:
                try {
                    QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
                    if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0) {

                        if (TLKYCActivity.getActivity() != null) {
                            TLKYCActivity.getActivity().finish();
                        }
                        showQuickGuide(1);

                    } else {
                        showOwnerManual();
                    }

                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                break;
        }

    }

    /**
     * Toggles a group with animation. It always returns true so ExpandableListView skips its own
     * expand or collapse for the click, even when the toggle threw and was logged.
     */
    public boolean onExpandableListItemClick(int group) {
        try {
            if (navigationDrawer.isGroupExpanded(group)) {
                navigationDrawer.collapseGroupWithAnimation(group);
            } else {
                navigationDrawer.expandGroupWithAnimation(group);
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
        return true;
    }

    /**
     * The two dealer app types and the demo type use the onBimalGroupClick layout; every other app
     * type uses onCarBuddyGroupClick. Their group indexes mean different items.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            return onBimalGroupClick(groupPosition);
        } else {
            return onCarBuddyGroupClick(groupPosition);
        }
    }

    /**
     * Handles groups 0 to 7 of this layout. Any other index returns false, which lets
     * ExpandableListView run its default handling for that group.
     */
    private boolean onCarBuddyGroupClick(int groupPosition) {
        boolean isClicked = false;
        switch (groupPosition) {
            case 0:
                isClicked = onExpandableListItemClick(groupPosition);
                break;

            case 1:
                // Group 1 is the quick guide / owner's manual group. It opens when either a stored
                // manual has at least one section or quick guide categories are cached.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyCarApplication.menuActivity);
                String json = sp.getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
                Gson gson = new Gson();
                OwnersManualObject mKycObject = null;
                try {
                    mKycObject = gson.fromJson(json, OwnersManualObject.class);
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e("KYC Exception", e.getMessage());
                }
                QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
                if ((mKycObject != null && mKycObject.getOwnersManual() != null && mKycObject.getOwnersManual().getSection().size() > 0) || (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0)) {
                    isClicked = onExpandableListItemClick(groupPosition);
                    break;
                }
                // Shown when neither is available. Execution then falls into case 2, so the group
                // is still toggled and true is returned.
                Toast.makeText(MyCarApplication.menuActivity, getActivity().getString(R.string.toast_owner_manual_and_quick_guide_not_available), Toast.LENGTH_LONG).show();
                // no break: falls through and toggles the group like case 2

            case 2:
                isClicked = onExpandableListItemClick(groupPosition);
                break;

            // Expenses: the launch is posted and the drawer is closed before it runs.
            case 3:
                Log.v("NavDebug", "Expenses clicked");
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MyCarApplication.menuActivity, TLExpenseViewActivity.class));
                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        }
                    }, ACTIVITY_TRANSLATION_DELAY);
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;

            // Roadside assistance needs connectivity. Both branches close the drawer, and the
            // close after the try repeats it.
            case 4:
                try {
                    if (TLUtility.internetCheck(getActivity())) {
                        final Intent roadSideAssistanceIntent = new Intent(MyCarApplication.menuActivity, RoadSideAssistanceActivity.class);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(roadSideAssistanceIntent);
                                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                            }
                        }, ACTIVITY_TRANSLATION_DELAY);
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                        ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                isClicked = true;
                break;

            // Shop screen: started at once, without a post or transition, and only when online.
            case 5:
                Log.v("NavDebug", "accessories clicked");
                ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
                if (TLUtility.internetCheck(getActivity())) {
                    try {
                        Intent CarDekhoShopIntent = new Intent(MyCarApplication.menuActivity, CarDekhoShop.class);
                        startActivity(CarDekhoShopIntent);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    Toast.makeText(MyCarApplication.menuActivity, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                }

                isClicked = true;
                break;

            // Documents screen, posted like expenses.
            case 6:
                Log.v("NavDebug", "Document clicked");

                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MyCarApplication.menuActivity, DocumentHomeActivity.class));

                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        }
                    }, ACTIVITY_TRANSLATION_DELAY);
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;

            // The locator is opened by the base activity's onClickLocator, and only when online.
            case 7:
                try {
                    if (TLUtility.internetCheck(getActivity())) {
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).onClickLocator();
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    } else {
                        Toast.makeText(MyCarApplication.menuActivity, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    }

                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;
        }
        return isClicked;
    }

    /**
     * Handles groups 0 to 10 of the dealer layout. Any other index returns false, which leaves the
     * default handling to ExpandableListView. Cases 2, 3 and 6 first pass both location
     * permissions to PermissionManager with request code 601.
     */
    private boolean onBimalGroupClick(int groupPosition) {
        boolean isClicked = false;
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        switch (groupPosition) {
            case 0:
                isClicked = onExpandableListItemClick(groupPosition);
                break;

            case 1:
                // Unlike the other layout, when neither a manual with sections nor quick guide
                // categories exist, the base activity's showKYC is called instead of a toast, and
                // the drawer closes.
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "KnowYourCar-", "Hmenu-KnowYourCar--" + MyCarApplication.getCurrentScreenName());
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyCarApplication.menuActivity);
                String json = sp.getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
                Gson gson = new Gson();
                OwnersManualObject mKycObject = null;
                try {
                    mKycObject = gson.fromJson(json, OwnersManualObject.class);
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e("KYC Exception", e.getMessage());
                }
                QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
                if ((mKycObject != null && mKycObject.getOwnersManual() != null && mKycObject.getOwnersManual().getSection().size() > 0) || (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0)) {
                    isClicked = onExpandableListItemClick(groupPosition);
                } else {
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).showKYC();
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    isClicked = true;
                }

                break;

            case 2:
                // The feature runs only when handlePermissions returns false. With a true result
                // the click is still consumed, but the drawer stays open and nothing starts.
                if (!PermissionManager.handlePermissions(getActivity(), 601, permissions)) {
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    if (TLUtility.internetCheck(getActivity())) {
                        try {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "BookAService-", "Hmenu-BookAService--" + MyCarApplication.getCurrentScreenName());
                                    Intent serviceIntent = new Intent(MyCarApplication.menuActivity, ServiceAppointmentActivity.class);
                                    // With exactly one stored car, its id, model, variant and
                                    // registration number go along in a "bundle" extra. With zero
                                    // or several cars, no bundle is sent.
                                    if (Car.getAllCar().size() == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("CARID", Car.getAllCar().get(0).getCarId());
                                        bundle.putString("CARMODEL", Car.getAllCar().get(0).getModel());
                                        bundle.putString("CARVARIANT", Car.getAllCar().get(0).getCarVariant());
                                        bundle.putString("CARREGISTRATIONNUMBER", Car.getAllCar().get(0).getCarRegistrationNumber());
                                        serviceIntent.putExtra("bundle", bundle);
                                    }
                                    startActivity(serviceIntent);
                                    TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                                }
                            }, ACTIVITY_TRANSLATION_DELAY);

                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                isClicked = true;
                break;

            case 3:
                // Park-your-vehicle needs no connectivity check, only the permission result.
                if (!PermissionManager.handlePermissions(getActivity(), 601, permissions)) {
                    try {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "ParkYourVehicle-", "Hmenu-ParkYourVehicle--" + MyCarApplication.getCurrentScreenName());
                                Intent intent = new Intent(MyCarApplication.menuActivity, ParkYourVehicleActivity.class);
                                // Tells the opened screen that it came from the drawer; the
                                // expenses case below sets the same flag.
                                intent.putExtra("fromNavigationDrawer", true);
                                startActivity(intent);

                                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                            }
                        }, ACTIVITY_TRANSLATION_DELAY);
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

                isClicked = true;
                break;

            case 4:
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "Expenses-", "Hmenu-Expenses--" + MyCarApplication.getCurrentScreenName());
                            Intent intent = new Intent(MyCarApplication.menuActivity, TLExpenseViewActivity.class);
                            intent.putExtra("fromNavigationDrawer", true);
                            startActivity(intent);
                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        }
                    }, ACTIVITY_TRANSLATION_DELAY);
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;

            case 5:
                try {
                    if (TLUtility.internetCheck(getActivity())) {
                        MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "NearBy-", "Hmenu-NearBy--" + MyCarApplication.getCurrentScreenName());
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).onClickLocator();
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    } else {
                        Toast.makeText(MyCarApplication.menuActivity, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    }

                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;

            // Breakdown: the drawer closes after the permission check, then the launch is posted
            // only when online.
            case 6:
                if (!PermissionManager.handlePermissions(getActivity(), 601, permissions)) {
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    try {
                        if (TLUtility.internetCheck(getActivity())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "Breakdown-", "Hmenu-Breakdown--" + MyCarApplication.getCurrentScreenName());
                                    Intent intent = new Intent(MyCarApplication.menuActivity, BreakdownActivity.class);
                                    startActivity(intent);
                                    TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                                }
                            }, ACTIVITY_TRANSLATION_DELAY);
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

                isClicked = true;
                break;

            case 7:
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "Document-", "Hmenu-Document--" + MyCarApplication.getCurrentScreenName());
                            // The documents screen receives "intentFromNavigation" set to true
                            // through an extras bundle.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("intentFromNavigation", true);
                            Intent documentsIntent = new Intent(MyCarApplication.menuActivity, DocumentHomeActivity.class);
                            documentsIntent.putExtras(bundle);
                            startActivity(documentsIntent);
                            TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        }
                    }, ACTIVITY_TRANSLATION_DELAY);
                    ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(getClass().getSimpleName(), e.getMessage());
                }
                isClicked = true;
                break;

            case 8:
                if (TLUtility.internetCheck(getActivity())) {

                    try {
                        MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "Offers-", "Hmenu-Offers--" + MyCarApplication.getCurrentScreenName());
                        // Static flag raised before the offers screen opens. It is lowered again
                        // only when the launch throws an exception that has a message.
                        TLConstants.isBimalBuild = true;
                        startActivity(new Intent(MyCarApplication.menuActivity, OffersActivity.class));
                        TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                        ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Log.e(getClass().getSimpleName(), e.getMessage());
                            TLConstants.isBimalBuild = false;
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                    ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
                }

                isClicked = true;
                break;

            case 9:
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "PostAnEnquiry-", "Hmenu-PostAnEnquiry--" + MyCarApplication.getCurrentScreenName());
                // Started from getActivity() with no transition, unlike most launches here.
                Intent intent = new Intent(getActivity(), PostEnquiryActivity.class);
                startActivity(intent);
                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                isClicked = true;
                break;

            case 10:
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "ContactUs-", "Hmenu-ContactUs--" + MyCarApplication.getCurrentScreenName());
                startActivity(new Intent(MyCarApplication.menuActivity, ContactActivity.class));
                TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
                isClicked = true;
                break;
        }
        return isClicked;
    }

    /**
     * Handles the rate, share and feedback rows by view id. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rateUsLayout:
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "RateUs-", "Hmenu-RateUs--" + MyCarApplication.getCurrentScreenName());
                // The rate URL comes from a format string resource filled with a package name.
                rateApp(getActivity().getResources().getString(R.string.rateAppUrl, "com.example.dealer.northwindmotors"));
                break;

            case R.id.shareAppLayout:
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "ShareApp-", "Hmenu-ShareApp--" + MyCarApplication.getCurrentScreenName());
                shareApp();
                break;

            case R.id.feedbackLayout:
                MyCarApplication.setGAEventTracker("Hmenu", "clicked", MyCarApplication.getCurrentScreenName(), "Feedback-", "Hmenu-Feedback--" + MyCarApplication.getCurrentScreenName());
                openFeedbackForm();
                break;
        }
    }

    /**
     * Closes the drawer, then opens the feedback screen with the standard transition.
     */
    private void openFeedbackForm() {
        try {
            ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            TLUtility.activity1to2transition(getActivity());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Needs connectivity. It registers a "Rate Us" event, then opens the URL with ACTION_VIEW,
     * which the system routes to whatever handles that URL.
     */
    private void rateApp(String rateAppUrl) {
        try {
            if (TLUtility.internetCheck(getActivity())) {
                EventManager eventManager = new EventManager(getActivity(), "Rate Us");
                eventManager.registerEvent();
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateAppUrl)));
                TLUtility.activity1to2transition(getActivity());
                new TLWizRocket(getActivity(), "Rate Us22");
            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Fills a null or empty subject or message from string resources in whichever branch applies,
     * leaving non-blank arguments unchanged. It then puts both into the intent and opens a
     * chooser. shareApp calls it when the server response is missing or incomplete.
     */
    private void sendDefaultMessage(String shareMessage, String shareSubject, Intent intent) {
        if ("NorthwindMotors".matches("harborRenault")) {
            if (shareSubject == null || shareSubject.equals(""))
                shareSubject = getResources().getString(R.string.renault_email_subject);
            if (shareMessage == null || shareMessage.equals(""))
                shareMessage = getResources().getString(R.string.renault_email_message);

        } else if ("NorthwindMotors".matches("harborTata")) {
            if (shareSubject == null || shareSubject.equals(""))
                shareSubject = getResources().getString(R.string.renault_email_subject);
            if (shareMessage == null || shareMessage.equals(""))
                shareMessage = getResources().getString(R.string.tata_email_message);
        } else if ("NorthwindMotors".matches("ridgewayDatsun")) {
            if (shareSubject == null || shareSubject.equals(""))
                shareSubject = getResources().getString(R.string.renault_email_subject);
            if (shareMessage == null || shareMessage.equals(""))
                shareMessage = getResources().getString(R.string.kantipudi_datsun_email_message);

        } else if ("NorthwindMotors".matches("ridgeway")) {
            if (shareSubject == null || shareSubject.equals(""))
                shareSubject = getResources().getString(R.string.renault_email_subject);
            if (shareMessage == null || shareMessage.equals(""))
                shareMessage = getResources().getString(R.string.kantipudi_nissan_email_message);
        }
        // Either extra can still be null here if no branch filled it.
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        getActivity().startActivity(Intent.createChooser(intent, "Select an action"));
        TLUtility.activity1to2transition(getActivity());
    }

    /**
     * Requires connectivity. With a cached share message it opens the chooser at once, using a
     * fallback subject when none is cached. Without one it fetches the message over REST behind a
     * non-cancelable dialog, caches it, and then shares.
     */
    private void shareApp() {
        try {
            if (TLUtility.internetCheck(getActivity())) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareMessage = MyCarApplication.shareAppMessage;
                if (shareMessage == null || shareMessage.equals("")) {

                    final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                    pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    // Not cancelable, so the dialog stays until the callback dismisses it.
                    pd.setCancelable(false);
                    pd.setMessage("");
                    pd.show();
                    BimalApiService apiService = BimalRestClient.getBimalApiService();
                    String website_id = getString(R.string.website_id_number);
                    apiService.getShareMessageAPI(website_id).enqueue(new AbstractRestCallback<ShareAppResponse>() {

                        // Both stay null when the response is null, and then sendDefaultMessage
                        // fills them from resources.
                        String message;
                        String subject;

                        @Override
                        public void success(ShareAppResponse shareAppResponse) {
                            if (pd.isShowing())
                                pd.dismiss();
                            if (shareAppResponse != null) {
                                message = shareAppResponse.getData().getShareapp();
                                subject = shareAppResponse.getData().getMailSubjectLine();
                                Log.e("Shaer Message===11:", message + "");
                                // Only a non-empty message with a non-null subject is used and
                                // cached. Anything else goes to the default-message path.
                                if (message != null && !message.isEmpty() && subject != null && !message.isEmpty()) {
                                    Log.e("Shaer Message===:", message + "");
                                    // Cached in the application statics so the next share skips
                                    // the request, and the message is also saved as an AppConfig
                                    // row.
                                    MyCarApplication.shareAppSubjectLine = subject;
                                    MyCarApplication.shareAppMessage = message;
                                    AppConfig appConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_SHARE_APP_TEXT, message);
                                    appConfig.save();
                                    share.putExtra(Intent.EXTRA_TEXT, message);
                                    // An empty subject is replaced by a fixed fallback line.
                                    if (subject.isEmpty())
                                        subject = "Know your car batter";
                                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    try {
                                        getActivity().startActivity(Intent.createChooser(share, "Select an action"));
                                        TLUtility.activity1to2transition(getActivity());
                                    } catch (ActivityNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    sendDefaultMessage(message, subject, share);
                                }

                            } else {
                                sendDefaultMessage(message, subject, share);
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            if (pd.isShowing())
                                pd.dismiss();
                            // The dialog is always dismissed. The retry toast appears only when
                            // the error carries a message.
                            if (error != null && error.getMessage() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.please_try_after_some_time), Toast.LENGTH_LONG).show();
                                Log.i(TAG, error.getMessage());
                            }
                        }
                    });

                } else {
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    String shareSubjectLine = MyCarApplication.shareAppSubjectLine;
                    // A null or empty cached subject falls back to a fixed line.
                    if (shareSubjectLine == null || shareSubjectLine.equals(""))
                        shareSubjectLine = "Sharing CarBuddy App";
                    share.putExtra(Intent.EXTRA_SUBJECT, shareSubjectLine);
                    try {
                        getActivity().startActivity(Intent.createChooser(share, "Select an action"));
                        TLUtility.activity1to2transition(getActivity());
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Handles only request code 1212. RESULT_OK opens the locator when a location is stored and
     * shows a toast otherwise; RESULT_CANCELED is just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1212:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.d(TAG, "RESULT_OK 11");
                        if (loc == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.location_fetch_msg_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent intent2 = new Intent(activity, LocatorHomeActivity.class);
                                startActivity(intent2);
                                ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
                                TLUtility.activity1to2transition(activity);
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d(TAG, "RESULT_CANCELED 11");
                        break;
                }
                break;

        }

    }

    /**
     * Opens the component list. When component rows are cached, it dismisses the dialog and opens
     * the list without a request. Otherwise it fetches components by car name, saves the usable
     * ones for the current car, and opens the list from the home screen. On failure it shows a
     * toast.
     */
    private void fetchComponents(ApiService apiService, String carName, final ProgressDialog mProgressDialog) {

        List<ServiceComponentDetails> serviceComponentDetails = ServiceComponentDetails.getComponentData();
        if (serviceComponentDetails != null && serviceComponentDetails.size() > 0) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if (ServiceComponentListActivity.getActivity() != null) {
                ServiceComponentListActivity.getActivity().finish();
            }
            // The intent takes the home screen's current instance as its context.
            Intent serviceComponentListIntent = new Intent(TLHomeWizardActivity.getActivity(), ServiceComponentListActivity.class);
            serviceComponentListIntent.putExtra("type", "Component");
            startActivity(serviceComponentListIntent);
        } else {
            apiService.getComponents(carName).enqueue(new AbstractRestCallback<List<ComponentsDetail>>() {

                @Override
                public void success(List<ComponentsDetail> componentsDetails) {
                    try {

                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // A null or empty response shows a toast and opens nothing.
                        if (componentsDetails == null || componentsDetails.size() == 0) {
                            Toast.makeText(MyCarApplication.menuActivity, getResources().getString(R.string.components_not_available_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            List<ComponentsDetail> componentsDetailList = new ArrayList<>();
                            // Keeps only components with a non-null, non-empty specification.
                            // [A:"5L", B:"", C:null] keeps only A, and if nothing survives, the
                            // same toast is shown.
                            for (int i = 0; i < componentsDetails.size(); i++) {
                                if (componentsDetails.get(i).getSpecification() != null && !componentsDetails.get(i).getSpecification().equals(""))
                                    componentsDetailList.add(componentsDetails.get(i));
                            }
                            if (componentsDetailList.size() == 0) {
                                Toast.makeText(MyCarApplication.menuActivity, getResources().getString(R.string.components_not_available_toast), Toast.LENGTH_SHORT).show();
                            } else {
                                if (ServiceComponentListActivity.getActivity() != null) {
                                    ServiceComponentListActivity.getActivity().finish();
                                }
                                // One ServiceComponentDetails row is saved per kept component,
                                // tagged with the current car id. A later call then finds them
                                // through getComponentData.
                                for (int i = 0; i < componentsDetailList.size(); i++) {
                                    ServiceComponentDetails mServiceComponentDetails = new ServiceComponentDetails(componentsDetailList.get(i).getComponentName(), componentsDetailList.get(i).getSpecification(), MyCarApplication.getCar().getCarId());
                                    mServiceComponentDetails.save();
                                }

                                final Intent serviceComponentListIntent = new Intent(TLHomeWizardActivity.getActivity(), ServiceComponentListActivity.class);
                                serviceComponentListIntent.putExtra("type", "Component");

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Started from the home screen's instance, and the drawer
                                        // is closed before this posted runnable runs.
                                        TLHomeWizardActivity.getActivity().startActivity(serviceComponentListIntent);
                                        TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                                    }
                                }, ACTIVITY_TRANSLATION_DELAY);
                                ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();

                            }
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

                @Override
                public void failure(RestError error) {
                    try {
                        // The dialog is dismissed and the toast shown only when a dialog was
                        // passed in.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), getResources().getString(R.string.components_not_available_toast), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }


                }
            });
        }
    }

    /**
     * Same flow as fetchComponents for spare parts, except the request also sends the postal code
     * and no entries are filtered. Each part is saved with its name, dealer price and VAT for the
     * current car.
     */
    private void fetchSpareParts(ApiService apiService, String carName, String pCode, final ProgressDialog mProgressDialog) {

        List<ServiceSparePartDetails> mServiceSparePartDetails = ServiceSparePartDetails.getSparePartData();
        if (mServiceSparePartDetails != null && mServiceSparePartDetails.size() > 0) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if (ServiceComponentListActivity.getActivity() != null) {
                ServiceComponentListActivity.getActivity().finish();
            }
            Intent serviceComponentListIntent = new Intent(TLHomeWizardActivity.getActivity(), ServiceComponentListActivity.class);
            serviceComponentListIntent.putExtra("type", "Spareparts");
            startActivity(serviceComponentListIntent);
        } else {
            apiService.getSpareParts(carName, pCode).enqueue(new AbstractRestCallback<List<SparePartDetail>>() {

                @Override
                public void success(List<SparePartDetail> sparePartDetails) {
                    try {

                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // A null or empty list shows a toast; otherwise any open list screen is
                        // finished before saving and relaunching.
                        if (sparePartDetails == null || sparePartDetails.size() == 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.spareparts_not_available_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            if (ServiceComponentListActivity.getActivity() != null) {
                                ServiceComponentListActivity.getActivity().finish();
                            }
                            for (int i = 0; i < sparePartDetails.size(); i++) {
                                ServiceSparePartDetails mServiceSparePartDetails = new ServiceSparePartDetails(MyCarApplication.getCar().getCarId(), sparePartDetails.get(i).getSparePartName(), sparePartDetails.get(i).getDealerPrice(), sparePartDetails.get(i).getVat());
                                mServiceSparePartDetails.save();
                            }
                            Intent serviceComponentListIntent = new Intent(TLHomeWizardActivity.getActivity(), ServiceComponentListActivity.class);
                            serviceComponentListIntent.putExtra("type", "Spareparts");
                            TLHomeWizardActivity.getActivity().startActivity(serviceComponentListIntent);
                            ((MyCarBaseActivity) getActivity()).closeNavigationDrawer();
                            TLUtility.activity1to2transition(getActivity());
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

                @Override
                public void failure(RestError error) {
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), getResources().getString(R.string.spareparts_not_available_toast), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }
            });
        }
    }

    // Each brand entry is a list whose first item is the name and second the image URL.
    private ArrayList<CarBrand> mapBrandJson(ArrayList arrayList) {
        // Maps raw brand rows to CarBrand objects. A null row sets bError and stops, keeping
        // earlier brands. Rows that are not ArrayLists are skipped. Inside a row, a null item
        // stops reading. [["A","a.png"],["B"],null,["C","c.png"]] gives only A: B has one item and
        // is dropped, and the null stops the loop before C.
        ArrayList<CarBrand> dataList = new ArrayList<CarBrand>();
        Object obj = null;
        int i = 0;
        for (Iterator I = arrayList.iterator(); I.hasNext(); ) {
            obj = (Object) I.next();
            if (obj == null) {
                bError = true;
                break;
            }

            if (obj instanceof ArrayList) {
                CarBrand listItem = new CarBrand();
                i = 0;
                Object obj1 = null;
                for (Iterator II = ((ArrayList) obj).iterator(); II.hasNext(); ) {
                    obj1 = (Object) II.next();
                    if (obj1 == null)
                        break;
                    if (i == 0) {
                        listItem.setCarName(obj1.toString());
                    }
                    if (i == 1) {
                        listItem.setCarBrandImageUrl(obj1.toString());
                    }
                    i++;
                }
                // i counts items read before any null. Two or more items are needed, and items
                // after the second are counted but ignored.
                if (i > 1) {
                    dataList.add(listItem);
                }
            }


        }

        return dataList;
    }

    /**
     * Acts only for app types other than the two dealer types and the demo type. It checks the
     * five-car limit again, then opens brand selection with the mapped brands in the "carName"
     * extra and closes the drawer.
     */
    private void goBrands(ArrayList<CarBrand> dataList) {
        if (!(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))) {
            try {
                List<Car> carList = null;
                carList = Car.getAllCar();
                if (carList.size() < 5) {
                    Intent selectCarBrandIntent = new Intent(MyCarApplication.menuActivity, SelectCarBrandActivity.class);
                    selectCarBrandIntent.putExtra("carName", dataList);
                    startActivity(selectCarBrandIntent);
                    TLUtility.activity1to2transition(MyCarApplication.menuActivity);
                } else {
                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        Toast.makeText(MyCarApplication.menuActivity, getActivity().getString(R.string.toast_car_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                    } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        Toast.makeText(MyCarApplication.menuActivity, getActivity().getString(R.string.toast_bike_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.e(getClass().getSimpleName(), e.getMessage());
            }
            ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
        }
    }

    /**
     * Opens the quick guide on the given tab when categories are cached for the current car.
     * Otherwise it fetches the guide over REST, reorders its categories, saves the guide, its
     * categories and their descriptions, and then opens the screen. When nothing was saved, it
     * shows a toast that depends on whether an owner's manual is stored.
     */
    public void showQuickGuide(final int tabPosition) {
        try {
            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
            if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0) {
                if (QuickGuideActivity.getActivity() != null) {
                    QuickGuideActivity.getActivity().finish();
                }

                Intent quickGuideIntent = new Intent(MyCarApplication.menuActivity, QuickGuideActivity.class);
                quickGuideIntent.putExtra("tabPosition", tabPosition);
                startActivity(quickGuideIntent);

                ((MyCarBaseActivity) MyCarApplication.menuActivity).closeNavigationDrawer();
            } else {
                final ArrayList<Categories> responseCategoriesList = new ArrayList<Categories>();
                // Not cancelable; both callbacks dismiss it.
                final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog.setCancelable(false);
                dialog.setMessage("");
                dialog.show();
                ApiService apiService = RestClient.getApiService();
                try {
                    apiService.quickGuide(MyCarApplication.getCar().getCarId()).enqueue(new AbstractRestCallback<QuickGuideReadingResponse>() {

                        @Override
                        public void success(QuickGuideReadingResponse quickGuideReadingResponse) {
                            ArrayList<Categories> tempSelectedResponseCategoriesList = new ArrayList<Categories>();
                            ArrayList<Categories> tempQuickGuideReadingResponse = new ArrayList<>();
                            ArrayList<Categories> tempResponseCategoriesList = new ArrayList<>();
                            // Resource array giving the preferred order of category names,
                            // compared case-insensitively.
                            String[] suggestedCategoryNames = getActivity().getResources().getStringArray(R.array.quick_guide_categories_name_sequence);

                            int i, j;
                            Collections.addAll(tempQuickGuideReadingResponse, quickGuideReadingResponse.getCategories());
                            // Categories listed in the suggested sequence come first, the rest keep their order after them.
                            for (i = 0; i < suggestedCategoryNames.length; i++) {
                                for (j = 0; j < tempQuickGuideReadingResponse.size(); j++) {
                                    // Suggested ["Safety","Lights"] with response
                                    // ["lights","Audio","SAFETY"]: SAFETY is moved out first, then
                                    // lights, so the final order is [SAFETY, lights, Audio]. Only
                                    // the first match per suggested name is moved; duplicates stay
                                    // in the remainder.
                                    if (tempQuickGuideReadingResponse.get(j).getCategoryName().toLowerCase().equals(suggestedCategoryNames[i].toLowerCase())) {
                                        tempSelectedResponseCategoriesList.add(tempQuickGuideReadingResponse.get(j));
                                        // Removing while indexing is fine here because the loop
                                        // breaks at once.
                                        tempQuickGuideReadingResponse.remove(j);
                                        break;
                                    }
                                }
                            }
                            for (i = 0; i < tempSelectedResponseCategoriesList.size(); i++) {
                                tempResponseCategoriesList.add(tempSelectedResponseCategoriesList.get(i));
                            }

                            for (i = 0; i < tempQuickGuideReadingResponse.size(); i++) {
                                tempResponseCategoriesList.add(tempQuickGuideReadingResponse.get(i));
                            }

                            Categories[] tempResponseCategoriesArray = new Categories[tempResponseCategoriesList.size()];
                            for (i = 0; i < tempResponseCategoriesList.size(); i++) {
                                tempResponseCategoriesArray[i] = tempResponseCategoriesList.get(i);
                            }

                            // Rebuilds the response with the same variant name and the reordered
                            // categories, and saves that version.
                            QuickGuideReadingResponse jsonData = new QuickGuideReadingResponse(quickGuideReadingResponse.getVariantName(), tempResponseCategoriesArray);

                            if (dialog.isShowing())
                                dialog.dismiss();
                            // The guide row stores the car id, the variant name and the rebuilt
                            // response's toString().
                            QuickGuideMain mainParams = new QuickGuideMain(MyCarApplication.getCar().getCarId(), jsonData.getVariantName(), jsonData.toString());
                            mainParams.save();
                            Collections.addAll(responseCategoriesList, jsonData.getCategories());
                            for (i = 0; i < responseCategoriesList.size(); i++) {
                                // One category row per category, linked to the guide row and
                                // storing the number of its descriptions. Each description is then
                                // saved as a child row of that category.
                                QuickGuideCategories categoriesParams = new QuickGuideCategories(mainParams, jsonData.getCategories()[i].getCategoryName(), jsonData.getCategories()[i].getTagLine(), jsonData.getCategories()[i].getDescription().length, 0);
                                categoriesParams.save();
                                for (j = 0; j < responseCategoriesList.get(i).getDescription().length; j++) {
                                    QuickGuideCategoryDescription subCategoriesParams = new QuickGuideCategoryDescription(categoriesParams,
                                            jsonData.getCategories()[i].getDescription()[j].getQuestion(),
                                            jsonData.getCategories()[i].getDescription()[j].getAnswer(),
                                            jsonData.getCategories()[i].getDescription()[j].getShortDescription(),
                                            jsonData.getCategories()[i].getDescription()[j].getImageUrl(),
                                            false);
                                    subCategoriesParams.save();
                                }
                            }

                            // The stored manual is read only to choose which toast to show when
                            // the saved guide has no categories.
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyCarApplication.menuActivity);
                            String json = sp.getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
                            Gson gson = new Gson();
                            OwnersManualObject mKycObject = null;
                            try {
                                mKycObject = gson.fromJson(json, OwnersManualObject.class);
                            } catch (Exception e) {
                                if (e.getMessage() != null)
                                    Log.e("KYC Exception", e.getMessage());
                            }
                            // Reads the categories back through the saved guide row; when there
                            // are any, the screen opens on the requested tab.
                            if (mainParams.getQuickGuideCategories().size() > 0) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (QuickGuideActivity.getActivity() != null) {
                                            QuickGuideActivity.getActivity().finish();
                                        }

                                        Intent quickGuideIntent = new Intent(MyCarApplication.menuActivity, QuickGuideActivity.class);
                                        quickGuideIntent.putExtra("tabPosition", tabPosition);
                                        startActivity(quickGuideIntent);

                                        TLUtility.activity1to2transition(MyCarApplication.menuActivity);

                                    }
                                }, ACTIVITY_TRANSLATION_DELAY);
                            } else if ((mainParams == null || mainParams.getQuickGuideCategories().size() <= 0) && mKycObject != null) {
                                // No categories with a stored manual parse gives the "available
                                // soon" toast. With no manual either, the "not available" toast is
                                // shown.
                                Toast.makeText(MyCarApplication.menuActivity, getActivity().getString(R.string.toast_quick_guide_avaiable_soon), Toast.LENGTH_SHORT).show();
                            } else if ((mainParams == null || mainParams.getQuickGuideCategories().size() <= 0) && mKycObject == null) {
                                Toast.makeText(MyCarApplication.menuActivity, getActivity().getString(R.string.toast_owner_manual_and_quick_guide_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            // A failed request only dismisses the dialog; no message is shown.
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }

            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }
}

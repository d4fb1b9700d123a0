package com.albenia.carbuddy.Modules.CarHome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.TagList;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.WeatherApiResponse;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.WeatherTypeList;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.BackgroundService;
import com.albenia.carbuddy.Modules.Common.FragmentNavigationDrawer;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.WeatherData;
import com.albenia.carbuddy.Modules.DriveScore.activity.DriveListActivity;
import com.albenia.carbuddy.Modules.DriveScore.service.DriveScoreService;
import com.albenia.carbuddy.Modules.Notification.NotificationActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextService;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextServiceDetail;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceComponentListActivity;
import com.albenia.carbuddy.Modules.Utility.LocationHelper;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The home screen: a greeting for the day's weather, the carousel of the build's circle menu and
 * the navigation drawer. Other screens reach the live instance through getActivity(), and
 * BackgroundService writes the greeting through the static text views.
 */
public class TLHomeWizardActivity extends MyCarBaseActivity implements HomeCarouselPagerFragment.OnPageClickListener {

    /**
     * Entries of the carousel; the adapter's page count is a multiple of it.
     */
    public static final int CIRCLE_COUNT = BuildConfig.circleMenuArray.length;
    public static Activity mActivity;
    /**
     * The stored weather row: the last weather reading (weatherJson) and the last greetings answer
     * (weatherMessageJson). BackgroundService saves the greetings into it.
     */
    public static WeatherData weatherData;
    public static TextView mHomeWizardGreetingMessage;
    public static TextView mHomeWizardOneLinerMessage;

    /**
     * Read by HomeCarouselPagerAdapter when it is built, so both are set before it.
     */
    public ViewPager pager;
    public LinearLayout mBackground;

    private DrawerLayout mDrawerLayout;
    private FragmentNavigationDrawer mNavigationDrawer;
    private LocationHelper mLocationHelper;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a name, the name screen opens and this one finishes. mActivity and the views are
        // set only on the path that builds the home.
        if (MyCarApplication.getUser_2().getName() == null) {
            startActivity(new Intent(this, GetNameActivity.class));
            finish();
        } else if (Car.getAllCar().size() == 0) {
            goToBrands(this);
        } else {
            setContentView(R.layout.activity_home_wizard);
            // Set before the views are built, so code reaching the home through getActivity()
            // finds this instance.
            mActivity = this;

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            setupNavigationDrawer(toolbar);

            // Set before showWeatherGreeting, whose stored greeting is written into these views.
            mHomeWizardGreetingMessage = (TextView) findViewById(R.id.textViewHomeWizardGreetingMessage);
            mHomeWizardOneLinerMessage = (TextView) findViewById(R.id.textViewHomeWizardOneLinerMessage);
            setupCarousel();
            showWeatherGreeting();
            // Drive score: the trip recorder starts from the home, once the drawer has set the
            // application's menu activity its location helper uses.
            if (!TLPreference.getDriveScoreServiceRunning(this)) {
                // While the flag is true, returning to the home starts no second
                // DriveScoreService.
                TLPreference.setDriveScoreServiceRunning(this, true);
                startService(new Intent(this, DriveScoreService.class));
            }
        }
    }

    /**
     * The recorded trips and the notifications, with their unread count, open from the toolbar's
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.drive_score).setIntent(new Intent(this, DriveListActivity.class));
        // The unread count is read each time the menu is built; onResume forces that rebuild.
        menu.add(getString(R.string.notifications_unread, TLPreference.getNotificationCount(this)))
                .setIntent(new Intent(this, NotificationActivity.class));
        return true;
    }

    /**
     * The unread count is read again whenever the home comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
    }

    /**
     * The drawer fragment is added at once, so that its activity is set when setUp builds the
     * drawer toggle.
     */
    private void setupNavigationDrawer(Toolbar toolbar) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutHome);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A drawer restored after recreation is reused, so a second one is not added on top.
        mNavigationDrawer = (FragmentNavigationDrawer) fragmentManager.findFragmentById(R.id.navigationDrawerContainer);
        if (mNavigationDrawer == null) {
            mNavigationDrawer = new FragmentNavigationDrawer();
            fragmentManager.beginTransaction().add(R.id.navigationDrawerContainer, mNavigationDrawer).commitNow();
        }
        mNavigationDrawer.setUp(mDrawerLayout, toolbar);
    }

    private void setupCarousel() {
        pager = (ViewPager) findViewById(R.id.homeWizardPager);
        mBackground = (LinearLayout) findViewById(R.id.homeWizardBackground);
        HomeCarouselPagerAdapter adapter = new HomeCarouselPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The adapter also listens for scrolling, which it uses to rescale the pages.
        pager.addOnPageChangeListener(adapter);
        // The middle of the long page range, on the first menu entry, so the carousel can be
        // swiped either way.
        pager.setCurrentItem(CIRCLE_COUNT * 500);
        TLUtility.moveHomePager(this, pager);
    }

    /**
     * Shows the stored greeting at once. When the phone's location is known, the current weather
     * reading there is fetched and stored with its fetch time first; a failed fetch leaves the
     * stored reading as it is. Then the greetings of the reading's condition code are asked for.
     */
    private void showWeatherGreeting() {
        // A fresh unsaved row stands in when none is stored, so the callbacks below always have a
        // row to write to.
        weatherData = WeatherData.getWeatherData();
        if (weatherData == null) {
            weatherData = new WeatherData();
        }
        // Shown first, so a slow or failed fetch leaves the last greeting visible.
        offlineWeatherData();
        Location location;
        try {
            location = new LocationHelper(this).retrieveLocation();
        } catch (RuntimeException e) {
            // every provider off, or no location permission: no location known
            location = null;
        }
        if (location == null) {
            askForGreeting();
            return;
        }
        RestClient.getApiService().getCurrentWeather(ApiService.CURRENT_WEATHER_URL, location.getLatitude(), location.getLongitude())
                .enqueue(new AbstractRestCallback<JsonObject>() {
                    @Override
                    public void success(JsonObject reading) {
                        // A null body keeps the stored reading, and the greeting is still asked
                        // for from it.
                        if (reading != null) {
                            weatherData.setWeatherJson(reading.toString());
                            // Fetch time in milliseconds since the epoch.
                            weatherData.setLastFetchedDataTime(System.currentTimeMillis());
                            weatherData.save();
                        }
                        askForGreeting();
                    }

                    @Override
                    public void failure(RestError error) {
                        askForGreeting();
                    }
                });
    }

    /**
     * When a weather reading is stored, asks BackgroundService for the greetings of its condition
     * code, which it writes into the text views and the stored row.
     */
    private void askForGreeting() {
        String code = getWeatherCode();
        if (code != null) {
            Intent weatherIntent = new Intent(this, BackgroundService.class);
            weatherIntent.putExtra(BackgroundService.MSG, "fetchWeatherData");
            // The code must be a decimal integer string; parseInt throws on anything else.
            weatherIntent.putExtra("ID", Integer.parseInt(code));
            startService(weatherIntent);
        }
    }

    /**
     * The condition code of the stored weather reading, or null when none is stored. The reading
     * is the JSON object the weather models (JSONPopulator) write; its condition code is taken
     * under "code", the name the greetings answer gives the same codes (CodeList).
     */
    private static String getWeatherCode() {
        if (weatherData == null || weatherData.getWeatherJson() == null) {
            return null;
        }
        try {
            // The null fallback makes a missing key return null, so no greeting request is sent.
            return new JSONObject(weatherData.getWeatherJson()).optString("code", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the greeting and one-liner of the stored greetings answer for the stored weather
     * code, one of that weather's pairs at random as BackgroundService picks them; with neither
     * stored, the text views are left as they are.
     */
    public static void offlineWeatherData() {
        String code = getWeatherCode();
        // weatherData is non-null past this check, because getWeatherCode returned a code.
        if (code == null || weatherData.getWeatherMessageJson() == null) {
            return;
        }
        WeatherApiResponse response = new Gson().fromJson(weatherData.getWeatherMessageJson(), WeatherApiResponse.class);
        // Every matching entry writes the views in turn, so when a code is listed more than once,
        // the last match stays shown.
        for (WeatherTypeList weatherType : response.getWeatherTypeList()) {
            for (int j = 0; j < weatherType.getCodeList().length; j++) {
                if (weatherType.getCodeList()[j].getCode().equals(code)) {
                    TagList[] tagList = weatherType.getTagList();
                    int rand = TLUtility.randInt(0, tagList.length - 1);
                    GreetingsMapper greeting = new GreetingsMapper(tagList[rand].getTagLine(), tagList[rand].getPhrase());
                    mHomeWizardGreetingMessage.setText(greeting.getTagLine());
                    mHomeWizardOneLinerMessage.setText(greeting.getPhrase());
                }
            }
        }
    }

    /**
     * Opens the next-service list of the current car. A stored next service is shown as it is;
     * otherwise it is fetched, stored with its detail rows, and then shown. The dialog, shown by
     * the caller, is dismissed on every path.
     */
    public static void fetchNextService(ApiService apiService, String fuelType, String carId, String userId, final ProgressDialog progressDialog) {
        NextServiceDB storedNextService = NextServiceDB.getNextServiceData();
        if (storedNextService != null && storedNextService.getNextServices().size() > 0) {
            // Dismissed before the list opens, so the dialog does not outlive the screen change.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            showNextService();
        } else {
            apiService.getNextService(fuelType, carId, userId).enqueue(new AbstractRestCallback<NextService>() {
                @Override
                public void success(NextService nextServiceResponse) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Null or empty cost details count as no service: nothing is stored and the
                    // toast shows.
                    if (nextServiceResponse == null || nextServiceResponse.getServiceCostDeatilDtos() == null || nextServiceResponse.getServiceCostDeatilDtos().size() == 0) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.service_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The parent row is saved before its detail rows, each of which references it.
                    NextServiceDB nextServiceDB = new NextServiceDB(nextServiceResponse.getUserId(),
                            nextServiceResponse.getCarId(),
                            nextServiceResponse.getModelName(),
                            nextServiceResponse.getEstimatedPrice(),
                            nextServiceResponse.getNextServiceDate());
                    nextServiceDB.save();
                    for (NextServiceDetail nextServiceDetail : nextServiceResponse.getServiceCostDeatilDtos()) {
                        new NextServiceDetailDB(nextServiceDB,
                                nextServiceDetail.getServiceId(),
                                nextServiceDetail.getKilometer(),
                                nextServiceDetail.getMonth(),
                                nextServiceDetail.getServiceType(),
                                nextServiceDetail.getPartName(),
                                nextServiceDetail.getPrice()).save();
                    }
                    showNextService();
                }

                @Override
                public void failure(RestError error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(mActivity, mActivity.getString(R.string.service_not_available), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private static void showNextService() {
        // An open list is finished first, so only one next-service list stays on the stack.
        if (ServiceComponentListActivity.getActivity() != null) {
            ServiceComponentListActivity.getActivity().finish();
        }
        Intent serviceComponentListIntent = new Intent(mActivity, ServiceComponentListActivity.class);
        // The list screen learns which list to show from this type string.
        serviceComponentListIntent.putExtra("type", "Next Service");
        mActivity.startActivity(serviceComponentListIntent);
        TLUtility.activity1to2transition(mActivity);
    }

    /**
     * A tapped circle opens what the drawer entry of the same name opens. Know your car opens the
     * quick guide, or the owner's manual, when one is stored, as the drawer's first know-your-car
     * child does; with neither stored it goes where the drawer's entry goes.
     */
    @Override
    public void onPageSelected(int position) {
        String drawerItem;
        // The page index wraps onto the entries. With 5 entries, page 2503 gives 2503 % 5 = 3, the
        // fourth entry.
        switch (BuildConfig.circleMenuArray[position % CIRCLE_COUNT]) {
            case "MANAGE EXPENSE":
                drawerItem = "EXPENSES";
                break;
            // Circle labels that differ from the drawer's names are mapped here; all others match
            // a drawer name as they are.
            case "BREAKDOWN  EMERGENCY":
                drawerItem = "BREAKDOWN EMERGENCY";
                break;
            case "NEED HELP CONTACT$US":
                drawerItem = "CONTACT US";
                break;
            default:
                drawerItem = BuildConfig.circleMenuArray[position % CIRCLE_COUNT];
                break;
        }
        if (drawerItem.equals("KNOW YOUR CAR")) {
            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
            // The manual is cached per car under "kycJSON_" plus the car id. Gson returns null
            // when no entry is stored.
            String kycJson = PreferenceManager.getDefaultSharedPreferences(this).getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
            OwnersManualObject ownersManualObject = new Gson().fromJson(kycJson, OwnersManualObject.class);
            // A stored quick guide takes precedence over a stored manual.
            if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0) {
                mNavigationDrawer.showQuickGuide(0);
                return;
            } else if (ownersManualObject != null && ownersManualObject.getOwnersManual() != null) {
                mNavigationDrawer.showOwnerManual();
                return;
            }
        }
        // indexOf returns -1 when the name is not a drawer entry; that value is passed on as it
        // is.
        int group = Arrays.asList(BuildConfig.sideMenuDrawerArray).indexOf(drawerItem);
        // The drawer's group handler is called directly, as for a tap, with the group index also
        // used as the id.
        mNavigationDrawer.onGroupClick(null, null, group, group);
    }

    /**
     * FragmentNavigationDrawer closes the drawer through the activity it is shown on.
     */
    @Override
    public void closeNavigationDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The helper is kept, because when it asks to turn location on, the answer comes back to this
     * activity and is handed on to it.
     */
    @Override
    public void onClickLocator() {
        mLocationHelper = new LocationHelper(this);
        mLocationHelper.startLocationFetchProcess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the locator has been used; until then, results go only to super.
        if (mLocationHelper != null) {
            mLocationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // mDrawerLayout is null when onCreate went to the name or brand screen instead.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResource() {
        // onCreate sets the layout itself with setContentView, and only on the path that builds
        // the home.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Home";
    }
}

/*
 * Sets up the whole process at startup and holds the app-wide state that screens share through
 * static fields and accessors. onCreate runs in a fixed order: it picks the build type from the
 * app_id resource and starts the push, crash and analytics libraries. It then moves a leftover
 * model image off external storage, wipes the database and preferences once when the update flag
 * is unset, registers the ActiveAndroid models, and loads the current user and default car. The
 * upgrade helpers compare the stored app version with the current one. commonMigrationCode then
 * re-homes expenses, seeds default documents, rebuilds document order through documentManage and
 * fetches manual and quick-guide data through showKYC and quickGuideData. updateCarAttributes
 * sends a summary of every saved car to MoEngage user attributes.
 */
package com.albenia.carbuddy.Modules.Common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.crashlytics.android.Crashlytics;
import com.albenia.carbuddy.CustomPushListener;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.CorneringPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.DocumentReceipt;
import com.albenia.carbuddy.Modules.Database.DBModel.Drive;
import com.albenia.carbuddy.Modules.Database.DBModel.DrivePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.HardAccelerationPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.HardBrakePoints;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.Notification;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ParkYourVehiclePojo;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;
import com.albenia.carbuddy.Modules.Database.DBModel.RecentSearches;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.SpeedingPoints;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Database.DBModel.WeatherData;
import com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument.GetDocumentResponse;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.Modules.quickGuide.model.Categories;
import com.albenia.carbuddy.Modules.quickGuide.model.QuickGuideReadingResponse;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself in onCreate as the PushManager token observer, so onGcmTokenReceived below
 * receives push tokens. Nearly all other state lives in static fields, so any screen can read or
 * replace it without holding a reference to this instance.
 */
public class MyCarApplication extends MultiDexApplication implements PushManager.OnGcmTokenReceivedListener {
    /**
     * Shared log tag used by the catch blocks of showKYC and quickGuideData.
     */
    public static final String TAG = "MYCAR";
    public static GoogleAnalytics analytics;
    /**
     * Shared tracker behind setGAEventTracker and setInstallReferrer. Neither method checks it for
     * null, so it has to be assigned before either is first called.
     */
    public static Tracker tracker;
    public static boolean ownerManualSearchOnly;
    public static List<String> searchResultAnswerIndexList;
    public static String shareAppSubjectLine;
    public static String shareAppMessage;
    /**
     * Placeholder model image decoded in onCreate: the car placeholder for DEALER builds and the
     * bike placeholder for BIKE_DEALER builds. For every other app type this method leaves it
     * null.
     */
    public static Bitmap carModelBitmap;
    public static GetDocumentResponse documentList;
    public static Document document;
    public static DocumentReceipt currentReceipt;
    /**
     * onCreate points this at carModel.png inside the private TravelLog directory, the same file
     * addModelCar writes.
     */
    public static File updatedPreviousFile;
    public static int toBeUpdatedCarId;
    public static ArrayList brandList = new ArrayList<>();
    /**
     * These boxed flags stay null until onCreate sets them to false, so unboxing one before
     * onCreate has run would throw NullPointerException.
     */
    public static Boolean isExpenseUpdated;
    public static Boolean isCarUpdationOn;
    public static Activity menuActivity;
    public static int currentSelectedCarId;
    /**
     * Starts false at class load, unlike the boxed flags above, which wait for onCreate.
     */
    public static Boolean isBrandSelected = false;
    public static Boolean isFromQuickGuide;
    public static int selectedCarForEditId;
    public static QuickGuideCategories quickGuideCategories;
    /**
     * Created once when the class is initialised, so it holds that moment's time unless a caller
     * changes it; later reads don't refresh it.
     */
    public static Calendar c = Calendar.getInstance();
    public static int selectMonthFromExpense;
    public static int selectedYearFromExpense;
    public static boolean isAddExpenseFromExpense = false;
    /**
     * Starts false; this class never updates it.
     */
    public static boolean internetAvailable = false;
    public static String lastSelectedMonth;
    public static int perviousSelectedYear;
    public static String CurrentActivityName;
    /**
     * Set in onCreate to the application context. getVersionCode, updateCarAttributes and the
     * migration code read it, so they depend on onCreate having run.
     */
    public static Context context;
    /**
     * onCreate replaces this with a fresh instance on every process start.
     */
    public static RecentSearches recentSearches;
    /**
     * Holds the keys "carBrand" and "carModel" once setCarBrandModelFlavor has found both values,
     * and is empty otherwise. showKYC checks its size before reading either key.
     */
    private static HashMap<String, String> carBrandModelFlavorMap = new HashMap<>();
    /**
     * Current user shared across screens. setUserFromDB replaces it, and setCarFromDB checks it
     * before loading a stored car.
     */
    private static User user;
    /**
     * Current car shared across screens. setCar, setNewCar, setCarFromDB and the migration code
     * replace it.
     */
    private static Car car;

    /**
     * Returns the field itself, not a copy, so callers see the entries set at startup and any
     * change they make is shared.
     */
    public static HashMap<String, String> getCarBrandModelFlavorMap() {
        return carBrandModelFlavorMap;
    }

    public static boolean isOwnerManualSearchOnly() {
        return ownerManualSearchOnly;
    }

    public static void setOwnerManualSearchOnly(boolean ownerManualSearchOnly) {
        MyCarApplication.ownerManualSearchOnly = ownerManualSearchOnly;
    }

    public static List<String> getSearchResultAnswerIndexList() {
        return searchResultAnswerIndexList;
    }

    public static void setSearchResultAnswerIndexList(List<String> searchResultAnswerIndexList) {
        MyCarApplication.searchResultAnswerIndexList = searchResultAnswerIndexList;
    }

    /**
     * Returns whatever CurrentActivityName last held; nothing in this class assigns it.
     */
    public static String getCurrentScreenName() {
        return CurrentActivityName;
    }

    /**
     * After setUserFromDB this is never null, because that method falls back to a new User. Only a
     * later setUser(null) can make it null again.
     */
    public static User getUser_2() {
        return user;
    }

    public static void setUser(User userNew) {
        user = userNew;
    }

    public static Car getCar() {
        return car;
    }

    /**
     * Logs each call before replacing the shared car. showKYC builds its preference key from
     * getCar(), so the migration code calls this before running showKYC.
     */
    public static void setCar(Car carNew) {
        TLUtility.debugLog("i", TAG, "SetCar Called");
        car = carNew;
    }

    /**
     * Returns null when AppConfig reports no server expense types. Otherwise it parses the JSON
     * array stored under the expense-type key. commonMigrationCode can seed that same key with a
     * default list.
     */
    public static List<ExpenseType> getExpenseTypeFromDB(Context context) {
        if (AppConfig.getExpenseTypeFromServer() == null) {
            return null;
        } else {
            Gson gson = new Gson();
            // A TypeToken subclass is needed because Gson can't get the element type of a generic
            // List from a plain class literal.
            return gson.fromJson(AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_EXPENSE_TYPE), new TypeToken<List<ExpenseType>>() {
            }.getType());
        }
    }

    /**
     * Looks up the user row by id and substitutes a blank User when none exists, so the shared
     * user is non-null once this returns.
     */
    public static void setUserFromDB(long userId) {
        user = User.getDataById(userId);
        if (user == null) {
            user = new User();
        }
    }

    /**
     * Replaces the shared car with a blank Car and returns that same object, so the caller fills
     * in the instance that getCar() now returns.
     */
    public static Car setNewCar() {
        car = new Car();
        return car;
    }

    /**
     * Loads the default car named by the config key, falling back to a blank Car in three cases:
     * no id stored, no user loaded, or no row for the id. For example, stored "3" with a loaded
     * user gives Car.getData(3); with no stored value carId stays -1 and a new Car is used.
     */
    public static void setCarFromDB() {
        int carId = -1;
        String carIdStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
        Log.e("LAP", "setCarFromDB with in carIdStr : " + carIdStr);
        // The stored value must be an integer string, because parseInt here has no surrounding
        // catch. commonMigrationCode wraps the same parse in try/catch.
        if (carIdStr != null) {
            carId = Integer.parseInt(carIdStr);
        }
        if (carId == -1) {
            car = new Car();
        } else {
            // In onCreate, setUserFromDB(1) runs just before this and always leaves user non-null.
            // On that path a stored id always leads to Car.getData.
            if (user != null) {
                car = Car.getData(carId);
            } else {
                car = new Car();
            }
            // Handles a stored default id whose car row no longer exists.
            if (car == null) {
                car = new Car();
            }
        }
    }

    /**
     * Sets the screen name on the shared tracker before sending, so the event hit and later hits
     * carry that screen. The hit itself holds only category, action and label.
     */
    public static void setGAEventTracker(String eventCategory, String eventAction, String screenName, String subLabel,
                                         String label) {
        tracker.setScreenName(screenName);
        HitBuilders.EventBuilder ga = new HitBuilders.EventBuilder();
        tracker.send(ga.setCategory(eventCategory).setAction(eventAction).setLabel(label).build());
    }

    /**
     * Sends a screen-view hit whose campaign fields come from parsing the given referrer URL. As
     * with setGAEventTracker, the screen name is set on the tracker first.
     */
    public static void setInstallReferrer(String screenName, String campaignURL) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignURL).build());
    }

    /**
     * Returns the static context, which onCreate sets to the application context.
     */
    public static Context getInstance() {
        if (context == null) {
            context = new MyCarApplication();
        }
        return context;
    }

    /**
     * Reads versionCode from the package info of the static context and returns 0 on any
     * exception. It logs only when the exception has a message, since Log.e is given the message
     * string.
     */
    public static int getVersionCode() {
        int currentVersionCode = 0;
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(context.getClass().getName(), e.getMessage());
            }
        }
        return currentVersionCode;
    }

    // Pushes the car names, manufacture dates and ids to MoEngage user attributes
    public static void updateCarAttributes() {
        // Each list starts with five empty slots and car i overwrites slot i. So with two saved
        // cars, slots 2 to 4 stay empty strings in all three attributes.
        List<Car> allCars = Car.getAllCar();
        StringBuilder mBuilder = new StringBuilder();
        ArrayList<String> strCarNames = new ArrayList<>();
        strCarNames.add("");
        strCarNames.add("");
        strCarNames.add("");
        strCarNames.add("");
        strCarNames.add("");

        ArrayList<String> strCarYears = new ArrayList<>();
        strCarYears.add("");
        strCarYears.add("");
        strCarYears.add("");
        strCarYears.add("");
        strCarYears.add("");

        ArrayList<String> strCarIDs = new ArrayList<>();
        strCarIDs.add("");
        strCarIDs.add("");
        strCarIDs.add("");
        strCarIDs.add("");
        strCarIDs.add("");

        if (allCars != null && allCars.size() > 0) {
            for (int i = 0; i < allCars.size(); i++) {
                strCarNames.set(i, allCars.get(i).getModel());
                // Month and year of manufacture are joined with a slash, so month 4 gives "4/"
                // followed by the year.
                strCarYears.set(i, allCars.get(i).getMonthOfManufacture() + "/" + allCars.get(i).getYrOfManufacture());
                // Concatenating with an empty string turns the numeric id into text for the string
                // list.
                strCarIDs.set(i, allCars.get(i).getCarId() + "");
            }
        }

        // A comma is added before slot i only when i isn't 0 and the slot is non-empty. For
        // ["A","B","","",""] this gives "A,B", with no trailing commas from the empty slots.
        if (strCarNames != null) {
            for (int i = 0; i < strCarNames.size(); i++) {
                if (i != 0 && strCarNames.get(i) != null && !strCarNames.get(i).isEmpty()) {
                    mBuilder.append(",");
                }
                mBuilder.append(strCarNames.get(i));
            }
        }

        Log.e("MoEngage", "CarNames : " + mBuilder.toString());
        // Each attribute is sent as one comma-joined string through the MoEngage helper bound to
        // the static context.
        MoEHelper.getInstance(context).setUserAttribute("CarNames", mBuilder.toString());
        // Clears the builder so the next attribute starts from an empty string instead of
        // appending to the car names.
        mBuilder.setLength(0);

        for (int i = 0; i < strCarYears.size(); i++) {
            // Same join rule as the names: ids or years in empty slots add neither text nor a
            // comma.
            if (i != 0 && !strCarYears.get(i).isEmpty()) {
                mBuilder.append(",");
            }
            mBuilder.append(strCarYears.get(i));
        }

        Log.e("MoEngage", "CarYears : " + mBuilder.toString());
        MoEHelper.getInstance(context).setUserAttribute("CarYears", mBuilder.toString());
        mBuilder.setLength(0);

        for (int i = 0; i < strCarIDs.size(); i++) {
            if (i != 0 && !strCarIDs.get(i).isEmpty()) {
                mBuilder.append(",");
            }
            mBuilder.append(strCarIDs.get(i));
        }

        Log.e("MoEngage", "CarIDs : " + mBuilder.toString());
        MoEHelper.getInstance(context).setUserAttribute("CarIDs", mBuilder.toString());
        mBuilder.setLength(0);
    }

    /**
     * Copies byte by byte through a fixed buffer. It returns true when from doesn't exist, since
     * nothing is attempted then. It returns false only when an exception is thrown during the
     * copy.
     */
    public static boolean copyFile(File from, File to) {
        try {
            if (from.exists()) {
                InputStream inStream = new FileInputStream(from);
                FileOutputStream fs = new FileOutputStream(to);
                byte[] buffer = new byte[1444];
                int byteRead;
                // read returns -1 at end of stream, and only the bytesRead part of the buffer is
                // written, so the last partial chunk isn't padded.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate() {
        // Runs first so TLConstants.applicationName is set before the app-type checks further down
        // in this method.
        setupAppFlavorEnvironment();

        // Fills the brand/model map before super.onCreate and the library setup, so it's ready
        // before showKYC can read it.
        setCarBrandModelFlavor();

        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate();
        // Lets the MoEngage helper hook itself into the application lifecycle.
        MoEHelper.getInstance(this).autoIntegrate(this);

        // Starts Crashlytics through Fabric.
        Fabric.with(this, new Crashlytics());

        // Copies the analytics property id from resources into TLConstants so other code can read
        // it without a Context.
        TLConstants.ANALYTICS_PROPERTY_ID = getResources().getString(R.string.google_analytic_id);
        // From here on, the static helpers that use context (getVersionCode, updateCarAttributes,
        // migration) have a valid application context.
        context = getApplicationContext();

        // Push tokens are delivered to onGcmTokenReceived on this instance, and incoming push
        // messages go to CustomPushListener.
        PushManager.getInstance().setTokenObserver(this);
        PushManager.getInstance().setMessageListener(new CustomPushListener());

        // Only DEALER and BIKE_DEALER builds decode a placeholder image; other builds leave
        // carModelBitmap unset here.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            carModelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_car_image);
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            carModelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_bike_image);
        }

        //deleting the older file in SD card.
        File imagesFolder = new File(Environment.getExternalStorageDirectory(),
                "TravelLog");
        // A carModel.png left in the external TravelLog folder is decoded and rewritten by
        // addModelCar into the private TravelLog directory. This must happen before the block
        // below removes the external folder.
        if (imagesFolder.exists()) {
            File image = new File(imagesFolder, "carModel.png");
            if (image.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(image.getAbsolutePath());
                addModelCar(bm);
            }
        }
        // Same folder as imagesFolder above. Each direct child is deleted first and then the
        // folder, because File.delete only removes an empty directory.
        File dir = new File(Environment.getExternalStorageDirectory() + "/TravelLog");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                new File(dir, aChildren).delete();
            }
            dir.delete();
        }

        // The same BackgroundService is started several times in this method, and each start names
        // its task through the "msg" extra.
        Intent activeAndroidServiceIntent = new Intent(this, BackgroundService.class);
        activeAndroidServiceIntent.putExtra("msg", "ActiveAndroid");
        startService(activeAndroidServiceIntent);

        // When the update flag is false, the old myCar.db and the default SharedPreferences are
        // wiped once. The flag is written after the clear so the wipe doesn't erase it. All of
        // this runs before ActiveAndroid.initialize opens the database.
        if (!TLPreference.getIsUpdate(context)) {
            deleteDatabase("myCar.db");
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().clear().commit();
            TLPreference.setIsUpdate(context, true);
        }

        // Registers the ActiveAndroid model classes and initializes the database
        Configuration.Builder config = new Configuration.Builder(this);
        // A new DBModel class has to be added to this list to be registered in the configuration
        // passed to initialize.
        config.addModelClasses(User.class, Receipt.class, Expense.class, Car.class, RecentSearches.class,
                AppConfig.class, Document.class, DocumentReceipt.class, NotificationModel.class,
                QuickGuideMain.class, QuickGuideCategories.class, QuickGuideCategoryDescription.class, QuickGuideGetStarted.class,
                WeatherData.class, TrackService.class, ServiceCenterModel.class, NextServiceDB.class, NextServiceDetailDB.class,
                Notification.class, ServiceComponentDetails.class, ServiceRequestModel.class, ServiceSparePartDetails.class,
                ParkYourVehiclePojo.class, CorneringPoints.class, Drive.class, DrivePoints.class, HardAccelerationPoints.class,
                HardBrakePoints.class, SpeedingPoints.class
        );
        ActiveAndroid.initialize(config.create());

        /* Load the user and the default car at startup */
        setUserFromDB(1);
        // Must follow setUserFromDB, because setCarFromDB only queries the car table when the
        // shared user is non-null.
        setCarFromDB();

        //Starting Service to initialize the event manager
        Intent eventManagerServiceIntent = new Intent(this, BackgroundService.class);
        eventManagerServiceIntent.putExtra("msg", "EventManager");
        startService(eventManagerServiceIntent);

        //Starting Service to initialize GA
        Intent GaServiceIntent = new Intent(this, BackgroundService.class);
        GaServiceIntent.putExtra("msg", "GoogleAnalytics");
        startService(GaServiceIntent);

        //Starting Service to initialize Flurry
        Intent flurryServiceIntent = new Intent(this, BackgroundService.class);
        flurryServiceIntent.putExtra("msg", "Flurry");
        startService(flurryServiceIntent);

        // Startup defaults for the shared screen state, reset on every process start.
        recentSearches = new RecentSearches();
        lastSelectedMonth = "";
        isCarUpdationOn = false;

        /* file folder name to load model car picture */
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns the app-private directory for the name "TravelLog", which is separate
        // from the external TravelLog folder deleted above.
        File fileFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);
        if (!fileFolder.exists())
            fileFolder.mkdirs();
        // Points at the same private file that addModelCar writes, so the copied legacy image is
        // reachable through this field.
        updatedPreviousFile = new File(fileFolder, "carModel.png");
        toBeUpdatedCarId = 0;

        document = new Document();
        selectedCarForEditId = 0;

        // The share strings are set to empty only on first launch. On later launches this method
        // leaves them as they are.
        if (AppConfig.isFirstLaunch(getApplicationContext())) {
            shareAppSubjectLine = "";
            shareAppMessage = "";
        }
        currentReceipt = new DocumentReceipt();
        isExpenseUpdated = false;
        isFromQuickGuide = false;
        // Copies the home wizard's static activity reference when one is set, and otherwise stores
        // null.
        if (TLHomeWizardActivity.getActivity() != null) {
            menuActivity = TLHomeWizardActivity.getActivity();
        } else {
            menuActivity = null;
        }
        // 0 resets the current car selection on each start; this class doesn't use 0 as a database
        // id.
        currentSelectedCarId = 0;
    }

    /**
     * Maps the exact app_id resource string to an APP_NAME build type through a case-sensitive
     * String switch. A value matching no case leaves TLConstants.applicationName unchanged.
     */
    private void setupAppFlavorEnvironment() {
        String appType = getString(R.string.app_id);
        switch (appType) {
            // The general build is the only value mapped to CARBUDDY.
            case "CarBuddy":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY;
                break;
            // These single-model builds all map to CARBUDDY_CUTOUT.
            case "MarutiSwift":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "ChevroletBeat":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "HyundaiVerna":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "MarutiAlto800":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "HyundaiEON":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "MarutiSwiftDezire":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "HondaCity":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "ChevroletSail":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "HyundaiI20":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "MarutiCiaz":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            case "BimalMotors":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_CUTOUT;
                break;
            // Dealer builds map to DEALER; bike dealer values, such as the one below, map to
            // BIKE_DEALER instead.
            case "CrossLand":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "SaiAuto":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "TataMotors":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "KantiPudi":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "UnitedAuto":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            // These two values map to CARBUDDY_DEMO.
            case "Honda":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_DEMO;
                break;
            case "Mahindra":
                TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY_DEMO;
                break;
            case "LexusRenault":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "LexusTata":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "NoveltyHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "KantiPudiDatsun":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "GoyalHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "TriumphHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "FahrenheitSkoda":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "CrownHonda":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "JSFourWheels":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "AraceliHonda":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "MosaramMahindra":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "Maruti":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "Motorcraft":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "RajaHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "ShivamHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "RukmaniMotors":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "RudraHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "NirmalCars":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "SvChevrolet":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            // A bike dealer value mixed into the dealer list; it maps to BIKE_DEALER, which
            // selects the bike placeholder image in onCreate.
            case "vpsHero":
                TLConstants.applicationName = TLConstants.APP_NAME.BIKE_DEALER;
                break;
            case "KalyaniMotors":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "monarchYamaha":
                TLConstants.applicationName = TLConstants.APP_NAME.BIKE_DEALER;
                break;
            case "SamtaGroup":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "berkleyHyundai":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "bikeMulti":
                TLConstants.applicationName = TLConstants.APP_NAME.BIKE_DEALER;
                break;
            case "rajVehicles":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
            case "suryodayMotors":
                TLConstants.applicationName = TLConstants.APP_NAME.BIKE_DEALER;
                break;
            case "ahujaAutomobiles":
                TLConstants.applicationName = TLConstants.APP_NAME.BIKE_DEALER;
                break;
            case "aseemAuto":
                TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
                break;
        }
    }

    /**
     * Writes the bitmap as PNG to carModel.png in the private TravelLog directory, replacing any
     * existing file. Failures are printed and otherwise ignored.
     */
    private void addModelCar(Bitmap bitmap) {
        FileOutputStream outStream;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File fileFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);
        if (!fileFolder.exists())
            fileFolder.mkdirs();
        File file = new File(fileFolder, "carModel.png");
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when this isn't the first launch and the stored version differs from the package
     * versionCode. It picks the migration path from currentVersionCode and the stored value, then
     * records currentVersionCode as the stored version.
     */
    private void executeMigrationScript(int currentVersionCode) {

        if (!AppConfig.isFirstLaunch(getApplicationContext())) {
            String strVersion = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_APP_VERSION);
            if (strVersion == null || !strVersion.equals(Integer.toString(getVersionCode()))) {
                // Appending an empty string turns a missing value into the text "null", so the
                // parse below fails and appVersion keeps its default of 1. A stored "1.1" also
                // fails to parse and gives 1.
                String appVersionStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_APP_VERSION) + "";
                int appVersion = 1;
                try {
                    appVersion = Integer.parseInt(appVersionStr);
                } catch (Exception e) {
                }
                // Version codes 2 and 3 only export TLPreferences into the config table. Other
                // codes not listed fall through without migrating, and only the version is saved.
                switch (currentVersionCode) {
                    case 2:
                    case 3: {
                        AppConfig.exportTLPreferencesToDB(getApplicationContext());
                        break;
                    }
                    case 4: {
                        // For code 4: a stored "1.1" takes the normal migration. A missing value
                        // is treated as the base version: preferences are exported first, then the
                        // migration runs with isFromBaseVersion true.
                        if (strVersion != null && strVersion.equals("1.1") && appVersion != currentVersionCode) {
                            commonMigrationCode(false, currentVersionCode);
                        } else if (strVersion == null && appVersion != currentVersionCode) {
                            AppConfig.exportTLPreferencesToDB(getApplicationContext());
                            commonMigrationCode(true, currentVersionCode);
                        }
                        break;
                    }

                    case 5: {
                        // Each higher case accepts more stored versions. For example, stored "5"
                        // with code 7 matches this kind of list, and 5 != 7, so
                        // commonMigrationCode(false, 7) runs.
                        if (strVersion != null && (strVersion.equals("1.1") || strVersion.equals("4")) && appVersion != currentVersionCode) {
                            commonMigrationCode(false, currentVersionCode);
                        } else if (strVersion == null && appVersion != currentVersionCode) {
                            AppConfig.exportTLPreferencesToDB(getApplicationContext());
                            commonMigrationCode(true, currentVersionCode);
                        }
                        break;
                    }

                    case 6: {
                        if (strVersion != null && (strVersion.equals("1.1") || strVersion.equals("4") || strVersion.equals("5")) && appVersion != currentVersionCode) {
                            commonMigrationCode(false, currentVersionCode);
                        } else if (strVersion == null && appVersion != currentVersionCode) {
                            AppConfig.exportTLPreferencesToDB(getApplicationContext());
                            commonMigrationCode(true, currentVersionCode);
                        }
                        break;
                    }

                    case 7: {
                        if (strVersion != null && (strVersion.equals("1.1") || strVersion.equals("4") || strVersion.equals("5") || strVersion.equals("6")) && appVersion != currentVersionCode) {
                            commonMigrationCode(false, currentVersionCode);
                        } else if (strVersion == null && appVersion != currentVersionCode) {
                            AppConfig.exportTLPreferencesToDB(getApplicationContext());
                            commonMigrationCode(true, currentVersionCode);
                        }
                        break;
                    }

                    case 8: {
                        // Code 8 accepts stored 1.1, 4, 5 or 6. With any other non-null stored
                        // value, neither branch runs and only the new version is recorded below.
                        if (strVersion != null && (strVersion.equals("1.1") || strVersion.equals("4") || strVersion.equals("5") || strVersion.equals("6")) && appVersion != currentVersionCode) {
                            commonMigrationCode(false, currentVersionCode);
                        } else if (strVersion == null && appVersion != currentVersionCode) {
                            AppConfig.exportTLPreferencesToDB(getApplicationContext());
                            commonMigrationCode(true, currentVersionCode);
                        }
                        break;
                    }
                }
                // Saved last, so commonMigrationCode still sees the old stored version while it
                // runs.
                AppConfig config = new AppConfig(AppConfigType.APP_CONFIG_TYPE_APP_VERSION, Integer.toString(currentVersionCode));
                Log.e("rtf", "save 1 called");
                config.save();
            }
        }
    }

    /**
     * Migrates user data to the current layout and must run before the stored version is updated.
     * Its steps are: re-home expenses, seed documents, rebuild document order, create quick-guide
     * rows, and fetch manual data for each car.
     */
    private void commonMigrationCode(Boolean isFromBaseVersion, int currentVersionCode) {
        int carId;
        List<Car> carList = Car.getAllCar();

        // When migrating from the base version with exactly two cars, the first row is deleted and
        // the list re-read, leaving one car.
        if (isFromBaseVersion && carList.size() == 2) {
            carList.get(0).delete();
            carList = Car.getAllCar();
        }
        String strVersion = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_APP_VERSION);
        // The rest only runs while the stored version still differs from the package versionCode,
        // which holds when called before executeMigrationScript saves the new version.
        if (strVersion == null || !strVersion.equals(Integer.toString(getVersionCode()))) {
            // Data from the 1.0 or 1.1 layout has no default-car key and no expense types. The
            // first car becomes the default, and every expense is moved to it.
            if (strVersion != null && (strVersion.equals("1.1") || strVersion.equals("1.0"))) {
                List<Expense> expenseList = Expense.getAllExpense();
                carId = carList.get(0).getCarId();
                AppConfig config = new AppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(carId));
                Log.e("rtf", "save 2 called with : " + carId);
                config.save();
                // Seeds nine expense types as a JSON array under the key that getExpenseTypeFromDB
                // parses; refTypeId 1 is "Service".
                AppConfig config1 = new AppConfig(AppConfigType.APP_CONFIG_TYPE_EXPENSE_TYPE, "[{\"code\":\"SER\",\"createdTS\":\"1434090265000\",\"id\":\"1\",\"refTypeId\":1,\"value\":\"Service\"},{\"code\":\"FUE\",\"createdTS\":\"1434090265000\",\"id\":\"2\",\"refTypeId\":2,\"value\":\"Fuel\"},{\"code\":\"INS\",\"createdTS\":\"1434090265000\",\"id\":\"3\",\"refTypeId\":3,\"value\":\"Insurance\"},{\"code\":\"TYR\",\"createdTS\":\"1434090265000\",\"id\":\"4\",\"refTypeId\":4,\"value\":\"Tyres\"},{\"code\":\"CW\",\"createdTS\":\"1442215591000\",\"id\":\"5\",\"refTypeId\":5,\"value\":\"Car Wash\"},{\"code\":\"BAT\",\"createdTS\":\"1442215593000\",\"id\":\"6\",\"refTypeId\":6,\"value\":\"Battery\"},{\"code\":\"REP\",\"createdTS\":\"1448876067000\",\"id\":\"7\",\"refTypeId\":7,\"value\":\"Repair\"},{\"code\":\"SPP\",\"createdTS\":\"1448876067000\",\"id\":\"8\",\"refTypeId\":8,\"value\":\"Spareparts\"},{\"code\":\"ACC\",\"createdTS\":\"1448876068000\",\"id\":\"9\",\"refTypeId\":9,\"value\":\"Accessories\"}]");
                Log.e("rtf", "save 3 called");
                config1.save();
                // Every existing expense is attached to the first car and given type 1, both as
                // refTypeId and as the custom string id "1".
                for (int i = 0; i < expenseList.size(); i++) {
                    Expense expense = expenseList.get(i);
                    expense.setCarId(carId);
                    expense.setRefTypeId(1);
                    expense.setCustomRefTypeId("1");
                    expense.save();
                }
            }

            // Sets owners-manual version and file name fields on each car object in the list.
            for (int i = 0; i < carList.size(); i++) {
                Car car = carList.get(i);
                car.setOmVersion("0.1");
                car.setOmFileName("kycJson");
            }
            int carId1;
            carId1 = -1;
            // The default car id is parsed with a catch, so a non-numeric value leaves carId1 at
            // -1 and the first car is used.
            String carIdStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
            if (carIdStr != null) {
                try {
                    carId1 = Integer.parseInt(carIdStr);
                } catch (Exception e) {
                }
            }

            // carList.get(0) requires at least one car to exist when this runs.
            Car carObject = carList.get(0);

            if (carId1 != -1) {
                carObject = Car.getData(carId1);
            }
            // Set before the per-car loop because showKYC reads getCar() for its preference key.
            setCar(carObject);
            // The user is replaced by whatever User.getRandom returns from the database.
            setUser(User.getRandom());
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File imagesFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);
            if (imagesFolder.exists()) {
                File image = new File(imagesFolder, "carModel.png");
                if (image.exists()) {
                    // The single legacy image is renamed to a per-car name. For example, car id 3
                    // gives carModel_3_, then the month, an underscore and the year, then .png.
                    String newFileName = "carModel" + "_" + carObject.getCarId() + "_" + carObject.getMonthOfManufacture() +
                            "_" + carObject.getYrOfManufacture() + ".png";
                    File newFile = new File(imagesFolder, newFileName);
                    image.renameTo(newFile);
                }
            }

            // Re-reads the stored version with the same "null"-and-parse fallback as
            // executeMigrationScript, so stored "1.1" or a missing value gives 1.
            String s = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_APP_VERSION) + "";
            int appVersion = 1;
            try {
                appVersion = Integer.parseInt(s);
            } catch (Exception e) {
            }

            // Stored versions 4 to 8 already have the default documents. Anything else, such as 1
            // from "1.1", gets the five default documents with ids 1 to 5 for the chosen car.
            if (appVersion != 4 && appVersion != 5 && appVersion != 6 && appVersion != 7 && appVersion != 8) {
                Document documentUc = new Document(carObject.getCarId(), 1, "Pollution Certificate (PUC)", null);
                documentUc.save();
                Document documentCc = new Document(carObject.getCarId(), 2, "Registration Certificate", null);
                documentCc.save();
                Document documentIc = new Document(carObject.getCarId(), 3, "Insurance", null);
                documentIc.save();
                Document documentIl = new Document(carObject.getCarId(), 4, "Driving License", null);
                documentIl.save();
                Document documentTc = new Document(carObject.getCarId(), 5, "Battery Warranty Card", null);
                documentTc.save();
            }

            // For every car: a quick-guide start row is saved, its documents are rebuilt, and the
            // owners manual is fetched only when moving from stored version 6 to code 7.
            for (int i = 0; i < Car.getAllCar().size(); i++) {
                new QuickGuideGetStarted(Car.getAllCar().get(i).getCarId(), false, null, 0, false).save();
                documentManage(Car.getAllCar().get(i).getCarId());
                if (appVersion == 6 && currentVersionCode == 7) {
                    showKYC(Car.getAllCar().get(i));
                }
            }
            // Uses the static context, so onCreate must already have set it.
            Intent getShareAppMessageIntent = new Intent(context, NetworkService.class);
            getShareAppMessageIntent.putExtra("msg", "SHARE_APP");
            context.startService(getShareAppMessageIntent);
            setCar(carObject);
        }
    }

    /**
     * Rebuilds a car's document rows so the five default documents come first in a fixed order,
     * followed by the user's own documents. Each document is saved again as a new row, its
     * receipts are re-created as "File1", "File2" and so on, and receipt files move from the
     * private TravelLog directory to the external CarBuddyDocuments folder. An empty or null list
     * leaves everything untouched.
     */
    private void documentManage(int carId) {
        List<Document> allDocumentList = Document.getDocumentsFromDBByCarId(carId);
        if (allDocumentList != null && allDocumentList.size() > 0) {
            ArrayList<Document> tempDefaultFirstDocumentList = new ArrayList<>();
            ArrayList<Document> tempDefaultSecondDocumentList = new ArrayList<>();
            ArrayList<Document> tempDefaultThirdDocumentList = new ArrayList<>();
            ArrayList<Document> tempDefaultFourthDocumentList = new ArrayList<>();
            ArrayList<Document> tempDefaultFifthDocumentList = new ArrayList<>();
            ArrayList<Document> tempUserDocumentList = new ArrayList<>();
            // Sorts documents by exact name into one bucket per default type and one for
            // user-named documents. A default type with duplicates collects all of them in its
            // bucket.
            for (int i = 0; i < allDocumentList.size(); i++) {
                if (allDocumentList.get(i).getDocumentName().equals("Pollution Certificate (PUC)")) {
                    tempDefaultFirstDocumentList.add(allDocumentList.get(i));
                } else if (allDocumentList.get(i).getDocumentName().equals("Registration Certificate")) {
                    tempDefaultSecondDocumentList.add(allDocumentList.get(i));
                } else if (allDocumentList.get(i).getDocumentName().equals("Insurance")) {
                    tempDefaultThirdDocumentList.add(allDocumentList.get(i));
                } else if (allDocumentList.get(i).getDocumentName().equals("Driving License")) {
                    tempDefaultFourthDocumentList.add(allDocumentList.get(i));
                }else if (allDocumentList.get(i).getDocumentName().equals("Battery Warranty Card")) {
                    tempDefaultFifthDocumentList.add(allDocumentList.get(i));
                } else {
                    tempUserDocumentList.add(allDocumentList.get(i));
                }
            }
            ArrayList<Document> tempAllDocumentsList = new ArrayList<>();

            int currentDocumentListSize = allDocumentList.size();
            // Deletes every default-named row first, so the re-read below returns only the user's
            // documents.
            for (int i = 0; i < currentDocumentListSize; i++) {
                if (allDocumentList.get(i).getDocumentName().equals("Pollution Certificate (PUC)")
                        || allDocumentList.get(i).getDocumentName().equals("Registration Certificate")
                        || allDocumentList.get(i).getDocumentName().equals("Insurance")
                        || allDocumentList.get(i).getDocumentName().equals("Driving License")
                        || allDocumentList.get(i).getDocumentName().equals("Battery Warranty Card")) {
                    allDocumentList.get(i).delete();
                }
            }

            // Takes the first row of each default bucket, so each of the five defaults must exist
            // at least once for this car; get(0) has no emptiness check.
            tempAllDocumentsList.add(tempDefaultFirstDocumentList.get(0));
            tempAllDocumentsList.add(tempDefaultSecondDocumentList.get(0));
            tempAllDocumentsList.add(tempDefaultThirdDocumentList.get(0));
            tempAllDocumentsList.add(tempDefaultFourthDocumentList.get(0));
            tempAllDocumentsList.add(tempDefaultFifthDocumentList.get(0));

            // After the deletions this list holds only user documents; each is queued after the
            // defaults and its old row deleted.
            allDocumentList = Document.getDocumentsFromDBByCarId(carId);
            for (int i = 0; i < allDocumentList.size(); i++) {
                tempAllDocumentsList.add(allDocumentList.get(i));
                allDocumentList.get(i).delete();
            }

            // Counts how many user documents have been rebuilt, so the k-th entry past the first
            // five takes receipts from the user bucket at the same position. This relies on the
            // re-read returning user documents in the same order as the first read.
            int newUserDocumentValue = 0;
            for (int k = 0; k < tempAllDocumentsList.size(); k++) {
                // The new row copies car id, document id, name and expiry date; receipts are
                // attached to it separately below.
                Document document = new Document(tempAllDocumentsList.get(k).getCarId(),
                        tempAllDocumentsList.get(k).getDocumentId(),
                        tempAllDocumentsList.get(k).getDocumentName(),
                        tempAllDocumentsList.get(k).getExpiryDate());
                document.save();

                // Receipts from every duplicate in the bucket attach to this one new document,
                // numbered per source document. Two duplicates with one receipt each give two
                // receipts both named "File1".
                if (k == 0) {
                    for (int i = 0; i < tempDefaultFirstDocumentList.size(); i++) {
                        if (tempDefaultFirstDocumentList.get(i).getDocumentReceipts() != null && tempDefaultFirstDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempDefaultFirstDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempDefaultFirstDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                // Receipt files keep their names but move from the private
                                // TravelLog directory to CarBuddyDocuments on external storage.
                                // The old file is deleted after copyFile, whether or not the copy
                                // succeeded.
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }

                } else if (k == 1) {
                    for (int i = 0; i < tempDefaultSecondDocumentList.size(); i++) {
                        if (tempDefaultSecondDocumentList.get(i).getDocumentReceipts() != null && tempDefaultSecondDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempDefaultSecondDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempDefaultSecondDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }

                } else if (k == 2) {
                    for (int i = 0; i < tempDefaultThirdDocumentList.size(); i++) {
                        if (tempDefaultThirdDocumentList.get(i).getDocumentReceipts() != null && tempDefaultThirdDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempDefaultThirdDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempDefaultThirdDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }
                } else if (k == 3) {
                    for (int i = 0; i < tempDefaultFourthDocumentList.size(); i++) {
                        if (tempDefaultFourthDocumentList.get(i).getDocumentReceipts() != null && tempDefaultFourthDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempDefaultFourthDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempDefaultFourthDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }
                } else if (k == 4) {
                    for (int i = 0; i < tempDefaultFifthDocumentList.size(); i++) {
                        if (tempDefaultFifthDocumentList.get(i).getDocumentReceipts() != null && tempDefaultFifthDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempDefaultFifthDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempDefaultFifthDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }
                } else {
                    // Advances the counter by one, so this loop runs exactly once, for the user
                    // document at index oldUserDocumentValue.
                    int oldUserDocumentValue = newUserDocumentValue;
                    newUserDocumentValue += 1;
                    for (int i = oldUserDocumentValue; i < newUserDocumentValue; i++) {
                        if (tempUserDocumentList.get(i).getDocumentReceipts() != null && tempUserDocumentList.get(i).getDocumentReceipts().size() > 0) {
                            for (int j = 0; j < tempUserDocumentList.get(i).getDocumentReceipts().size(); j++) {
                                String newReceiptId = "";
                                String newReceiptPath = tempUserDocumentList.get(i).getDocumentReceipts().get(j).getmReceiptName();
                                DocumentReceipt documentReceipt = new DocumentReceipt(document, "File" + (j + 1), newReceiptId, newReceiptPath);
                                documentReceipt.save();
                                File oldDocumentFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
                                File newDocumentFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                                if(!newDocumentFolder.exists())
                                    newDocumentFolder.mkdir();
                                File oldFile = new File(oldDocumentFolder, newReceiptPath);
                                File newFile = new File(newDocumentFolder, newReceiptPath);
                                if (oldFile.exists()) {
                                    copyFile(oldFile, newFile);
                                    oldFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the owners-manual JSON cached in default preferences when it parses and has an owners
     * manual. Otherwise it fetches the manual in the background, caches it and records its
     * details. On fetch success, on fetch failure and on a valid cache alike, it continues to
     * quickGuideData.
     */
    public void showKYC(final Car car) {
        try {

            // The cache key is built from the shared car from getCar(), while the fetch and the
            // save below use the car argument.
            final String kycJson = PreferenceManager.getDefaultSharedPreferences(this).getString("kycJSON_" + getCar().getCarId(), null);
            OwnersManualObject mTempKycObject = null;
            try {
                // A parse error leaves mTempKycObject null, which takes the fetch path below just
                // like a missing cache entry.
                mTempKycObject = new Gson().fromJson(kycJson, OwnersManualObject.class);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("KYC Exception", e.getMessage());
                }
            }
            // Copied into a final local so the anonymous callbacks can capture it.
            final OwnersManualObject mKycObject = mTempKycObject;
            if (kycJson == null || mKycObject == null || mKycObject.getOwnersManual() == null) {
                ApiService apiService = RestClient.getApiService();
                apiService.getOwnersManualInBackground(car.getCarName()).enqueue(new AbstractRestCallback<OwnersManualObject>() {
                    @Override
                    @SuppressLint("CommitPrefEdits")
                    public void success(OwnersManualObject ownersManualObject) {
                        try {
                            // When the flavor map holds a specific brand and model (neither is
                            // "All"), the manual details are recorded as version plus brand plus
                            // model. Otherwise they are recorded as version plus car id.
                            // setCarBrandModelFlavor always sets both keys together, so a
                            // non-empty map has both.
                            if (getCarBrandModelFlavorMap().size() > 0 && !getCarBrandModelFlavorMap().get("carBrand").equals("All") && !getCarBrandModelFlavorMap().get("carModel").equals("All")) {
                                String carBrand = getCarBrandModelFlavorMap().get("carBrand");
                                String carModel = getCarBrandModelFlavorMap().get("carModel");
                                AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + carBrand + carModel);
                            } else {
                                AppConfig.addOwnersManualDetails(ownersManualObject.getVersion() + car.getCarId());
                            }
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            // Stored under kycJSON_ plus this car's id, then written with commit,
                            // which saves synchronously on this callback's thread.
                            edit.putString("kycJSON_" + car.getCarId(), new Gson().toJson(ownersManualObject));
                            edit.commit();
                            // Passes the values read before the fetch, so quickGuideData still
                            // sees the old missing or null manual even after this success.
                            quickGuideData(kycJson, mKycObject, car);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        try {
                            quickGuideData(kycJson, mKycObject, car);

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                });

            } else {
                quickGuideData(kycJson, mKycObject, car);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing when quick-guide data with at least one category is already stored. Otherwise
     * it fetches this car's quick guide, reorders its categories, and saves the main row, one row
     * per category and one row per question. If that fetch fails and no usable manual was cached,
     * it asks NetworkService to load the owners manual.
     */
    private void quickGuideData(final String kycJson, final OwnersManualObject mKycObject, final Car car) {
        try {
            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
            if (quickGuideMain == null || quickGuideMain.getQuickGuideCategories() == null || quickGuideMain.getQuickGuideCategories().size() <= 0) {
                Log.d("loading", "Data not Available");
                final ArrayList<Categories> responseCategoriesList = new ArrayList<>();

                try {
                    ApiService apiService = RestClient.getApiService();
                    apiService.quickGuide(car.getCarId()).enqueue(new AbstractRestCallback<QuickGuideReadingResponse>() {
                        @Override
                        public void success(QuickGuideReadingResponse quickGuideReadingResponse) {
                            ArrayList<Categories> tempSelectedResponseCategoriesList = new ArrayList<>();
                            ArrayList<Categories> tempQuickGuideReadingResponse = new ArrayList<>();
                            ArrayList<Categories> tempResponseCategoriesList = new ArrayList<>();
                            String[] suggestedCategoryNames;
                            suggestedCategoryNames = getResources().getStringArray(R.array.quick_guide_categories_name_sequence);
                            // Copies the response categories into a mutable list so matched
                            // entries can be removed as they're picked.
                            Collections.addAll(tempQuickGuideReadingResponse, quickGuideReadingResponse.getCategories());

                            // Categories listed in the suggested sequence come first, the rest keep their order
                            for (String suggestedCategoryName : suggestedCategoryNames) {
                                // Names match case-insensitively and each name takes only its
                                // first match. With the sequence [Safety, Lights] and a response
                                // of [Lights, Engine, Safety], the result is [Safety, Lights,
                                // Engine].
                                for (int j = 0; j < tempQuickGuideReadingResponse.size(); j++) {
                                    if (tempQuickGuideReadingResponse.get(j).getCategoryName().toLowerCase().equals(suggestedCategoryName.toLowerCase())) {
                                        tempSelectedResponseCategoriesList.add(tempQuickGuideReadingResponse.get(j));
                                        // Removing inside the loop is safe here only because the
                                        // break leaves the loop right after, so no index is
                                        // skipped.
                                        tempQuickGuideReadingResponse.remove(j);
                                        break;
                                    }
                                }
                            }

                            for (int i = 0; i < tempSelectedResponseCategoriesList.size(); i++) {
                                tempResponseCategoriesList.add(tempSelectedResponseCategoriesList.get(i));
                            }

                            for (int i = 0; i < tempQuickGuideReadingResponse.size(); i++) {
                                tempResponseCategoriesList.add(tempQuickGuideReadingResponse.get(i));
                            }

                            // The response type takes an array, so the merged list is copied into
                            // one of the same length.
                            Categories[] tempResponseCategoriesArray = new Categories[tempResponseCategoriesList.size()];

                            for (int i = 0; i < tempResponseCategoriesList.size(); i++) {
                                tempResponseCategoriesArray[i] = tempResponseCategoriesList.get(i);
                            }

                            QuickGuideReadingResponse jsonData = new QuickGuideReadingResponse(quickGuideReadingResponse.getVariantName(), tempResponseCategoriesArray);
                            // The main row stores the reordered response as text via
                            // jsonData.toString(), and is saved before the categories that
                            // reference it.
                            QuickGuideMain quickGuideMain = new QuickGuideMain(car.getCarId(), jsonData.getVariantName(), jsonData.toString());
                            quickGuideMain.save();
                            Collections.addAll(responseCategoriesList, jsonData.getCategories());
                            for (int i = 0; i < responseCategoriesList.size(); i++) {
                                // Each category row links to the saved main row and stores its
                                // description count; its questions are saved right after it.
                                QuickGuideCategories quickGuideCategories = new QuickGuideCategories(quickGuideMain, jsonData.getCategories()[i].getCategoryName(), jsonData.getCategories()[i].getTagLine(), jsonData.getCategories()[i].getDescription().length, 0);
                                quickGuideCategories.save();
                                for (int j = 0; j < responseCategoriesList.get(i).getDescription().length; j++) {
                                    // Each question row links to its category and stores question,
                                    // answer, short description and image URL, with false for its
                                    // last flag.
                                    QuickGuideCategoryDescription quickGuideCategoryDescription = new QuickGuideCategoryDescription(quickGuideCategories, jsonData.getCategories()[i].getDescription()[j].getQuestion(), jsonData.getCategories()[i].getDescription()[j].getAnswer(), jsonData.getCategories()[i].getDescription()[j].getShortDescription(), jsonData.getCategories()[i].getDescription()[j].getImageUrl(), false);
                                    quickGuideCategoryDescription.save();
                                }
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            // Uses the cache state captured before any fetch in showKYC. When no
                            // usable manual existed then, the manual is loaded by car name and id
                            // instead.
                            if (kycJson == null || mKycObject == null || mKycObject.getOwnersManual() == null) {
                                Log.d("loading", "KYC null");
                                NetworkService.loadOwnersManual(context, car.getCarName(), car.getCarId());
                            }

                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Fills the flavor map from the selected-brand constant and the carModel string resource. When
     * the brand constant is null, both keys are skipped and the map stays empty.
     */
    private void setCarBrandModelFlavor() {

        String carBrand = TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT;
        String carModel = getResources().getString(R.string.carModel);
        if (carBrand != null && carModel != null) {

            Log.d("DEVTAG", "CarBrand : " + carBrand + "\n\nCarModel : " + carModel);

            carBrandModelFlavorMap.put("carBrand", carBrand);
            carBrandModelFlavorMap.put("carModel", carModel);
        }
    }

    @Override
    public void onGcmTokenReceived(String gcmToken) {
        // Null or empty tokens are ignored, so a stored token is never overwritten with an empty
        // value.
        if (!TextUtils.isEmpty(gcmToken)) {
            TLPreference.setGcmToken(getApplicationContext(), gcmToken);
        }
    }
}

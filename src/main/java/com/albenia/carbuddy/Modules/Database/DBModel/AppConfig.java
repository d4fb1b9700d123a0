/*
 * Stores app settings as key/value rows in the AppConfig table and offers static helpers to read,
 * seed and update them. Seeding inserts rows without checking for existing ones, so
 * getAppConfigValueFromKey reads matching rows newest-first by id, while getAppConfigValueFromKey1
 * and updateAppConfig act on whichever matching row the query yields first. The first-launch flag
 * is seeded as "true", read through isFirstLaunch and flipped by disableFirstLaunch or
 * enableFirstLaunch. exportTLPreferencesToDB copies user, car and recent-search data from shared
 * preferences into database rows, and two helpers start NetworkService to fetch server values.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.R;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Each row is one setting: key holds an AppConfigType name and value its string form; city and
 * cityUpdateDate are extra columns the key/value constructor leaves null.
 */
@Table(name = "AppConfig")
public class AppConfig extends Model implements Serializable {

    @Column(name = "city")
    @Expose
    private String city;

    @Column(name = "cityUpdateDate")
    @Expose
    private String cityUpdateDate;

    @Column(name = "key")
    @Expose
    private String key;

    @Column(name = "value")
    @Expose
    private String value;

    /**
     * Stores the enum's toString form as the key, so lookups must pass the same enum to match.
     */
    public AppConfig(AppConfigType appConfigTypeKey, String appConfigTypeValue) {
        this.key = appConfigTypeKey.toString();
        this.value = appConfigTypeValue;
    }

    public AppConfig() {
    }

    /**
     * Returns the stored expense-type string (the seeded default is a JSON array) typed as Object;
     * callers must cast or parse it themselves.
     */
    public static Object getExpenseTypeFromServer() {
        return getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_EXPENSE_TYPE);
    }

    /**
     * Returns the value of the newest matching row, or null when none exists. Rows come back
     * ordered by id descending, so index 0 is the latest insert. For keys whose name contains
     * DEF_CAR_ID and that have two or more rows, the second-newest value is returned instead: with
     * rows id 3 = "-1" and id 7 = "12", the order is 7, 3 and the result is "-1".
     */
    public static String getAppConfigValueFromKey(AppConfigType appConfigTypeKey) {
        List<AppConfig> appConfig = new Select().
                from(AppConfig.class)
                .where("key = ?", appConfigTypeKey.toString())
                .orderBy("id desc")
                .execute();
        // Logs the number of matches and every value on each call, which helps when duplicate keys
        // have piled up.
        Log.e("LAP", "result size : " + appConfig.size());
        for (AppConfig appConfigs : appConfig) {
            Log.e("LAP", "appConfig value : " + appConfigs.value);

        }
        if (appConfig != null && !appConfig.isEmpty()) {
            // This branch needs at least two rows; with a single row it falls through to index 0.
            if (appConfigTypeKey.toString().contains("DEF_CAR_ID")) {
                if (appConfig.size() > 1)
                    return appConfig.get(1).value;
            }
            return appConfig.get(0).value;
        }

        return null;
    }

    /**
     * Returns the row with the highest id regardless of key, or null when the table is empty.
     */
    public static AppConfig getAppConfigValue() {
        AppConfig appConfig = new Select().from(AppConfig.class).orderBy("id desc").executeSingle();


        return appConfig;
    }

    public static String getShareAppMessage() {
        return getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_SHARE_APP_TEXT);
    }

    /**
     * Seeds one row per default setting; nothing checks for existing keys, so a second call adds
     * duplicates. Each save commits on its own, so an exception partway keeps the rows already
     * written and only logs the message.
     */
    public static void setDefaultAppConfigOnFirstLaunch() {
        try {

            // The version values are stored as decimal strings because every value column is a
            // String.
            String appVersionCode = Integer.toString(MyCarApplication.getVersionCode());
            AppConfig appVersionCodeAppConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_APP_VERSION, appVersionCode);
            appVersionCodeAppConfig.save();

            String dbVersionCode = Integer.toString(ActiveAndroid.getDatabase().getVersion());
            AppConfig dbVersionCodeAppConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_DB_VERSION, dbVersionCode);
            dbVersionCodeAppConfig.save();

            // The share text starts empty; getShareAppMessage returns "" until a later update
            // replaces it.
            AppConfig shareAppTextAppConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_SHARE_APP_TEXT, "");
            shareAppTextAppConfig.save();

            AppConfig appConfigFirstLaunch = new AppConfig(AppConfigType.APP_CONFIG_TYPE_FIRST_LAUNCH, "true");
            appConfigFirstLaunch.save();

            // Fixed default location, city and pincode used until a real position is stored.
            AppConfig appConfigGPSLongitude = new AppConfig(AppConfigType.APP_CONFIG_TYPE_GPS_LNG, "77.2419522");
            appConfigGPSLongitude.save();

            AppConfig appConfigGPSLatitude = new AppConfig(AppConfigType.APP_CONFIG_TYPE_GPS_LAT, "28.6558126");
            appConfigGPSLatitude.save();

            AppConfig appConfigCity = new AppConfig(AppConfigType.APP_CONFIG_TYPE_CITY, "Delhi");
            appConfigCity.save();

            AppConfig appConfigPincode = new AppConfig(AppConfigType.APP_CONFIG_TYPE_PINCODE, "110001");
            appConfigPincode.save();

            // A default car id of "-1" marks that no car is selected yet.
            AppConfig defaultCarConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, "-1");
            defaultCarConfig.save();

            // Offline default for the expense types, stored as a JSON array of nine entries, each
            // with a code, creation timestamp, id, reference type id and display name.
            AppConfig expenseTypeConfig = new AppConfig(AppConfigType.APP_CONFIG_TYPE_EXPENSE_TYPE, "[{\"code\":\"SER\",\"createdTS\":\"1434090265000\",\"id\":\"1\",\"refTypeId\":1,\"value\":\"Service\"},{\"code\":\"FUE\",\"createdTS\":\"1434090265000\",\"id\":\"2\",\"refTypeId\":2,\"value\":\"Fuel\"},{\"code\":\"INS\",\"createdTS\":\"1434090265000\",\"id\":\"3\",\"refTypeId\":3,\"value\":\"Insurance\"},{\"code\":\"TYR\",\"createdTS\":\"1434090265000\",\"id\":\"4\",\"refTypeId\":4,\"value\":\"Tyres\"},{\"code\":\"CW\",\"createdTS\":\"1442215591000\",\"id\":\"5\",\"refTypeId\":5,\"value\":\"Car Wash\"},{\"code\":\"BAT\",\"createdTS\":\"1442215593000\",\"id\":\"6\",\"refTypeId\":6,\"value\":\"Battery\"},{\"code\":\"REP\",\"createdTS\":\"1448876067000\",\"id\":\"7\",\"refTypeId\":7,\"value\":\"Repair\"},{\"code\":\"SPP\",\"createdTS\":\"1448876067000\",\"id\":\"8\",\"refTypeId\":8,\"value\":\"Spareparts\"},{\"code\":\"ACC\",\"createdTS\":\"1448876068000\",\"id\":\"9\",\"refTypeId\":9,\"value\":\"Accessories\"}]");
            expenseTypeConfig.save();

        } catch (Exception e) {
            // Log.e is only called when the exception carries a message.
            if (e.getMessage() != null)
                Log.e("AppConfig: init", e.getMessage());
        }
    }

    /**
     * Like getAppConfigValueFromKey but without ordering or logging: it returns the value of the
     * first row the query yields, and the query sets no order, so with duplicate keys the chosen
     * row is not fixed.
     */
    public static String getAppConfigValueFromKey1(AppConfigType appConfigTypeKey) {
        List<AppConfig> appConfig = new Select().from(AppConfig.class).where("key = ?", appConfigTypeKey.toString()).execute();

        if (appConfig != null && !appConfig.isEmpty()) {
            return appConfig.get(0).value;
        }

        return null;
    }

    /**
     * A stored value counts as first launch unless it is exactly "false": "true", "" or any other
     * text returns true. With no row, the answer comes from the shared preference flag instead.
     */
    public static boolean isFirstLaunch(Context mContext) {
        String appConfigFirstLaunch = AppConfig.getAppConfigValueFromKey1(AppConfigType.APP_CONFIG_TYPE_FIRST_LAUNCH);

        // Fall back to the stored preference when no config row exists yet
        if (appConfigFirstLaunch == null) {
            return TLPreference.isFirstLaunch(mContext);
        } else {
            return !appConfigFirstLaunch.equals("false");
        }
    }

    public static void disableFirstLaunch() {
        AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_FIRST_LAUNCH, "false");

    }

    public static void enableFirstLaunch() {
        AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_FIRST_LAUNCH, "true");
    }

    /**
     * Updates the first row found for the key, creating it when missing. A missing row is first
     * saved with "true" and then overwritten, so it is written twice; a null value is stored as
     * "".
     */
    public static void updateAppConfig(AppConfigType appConfigTypeKey, String appConfigTypeValue) {
        AppConfig appConfig = new Select().from(AppConfig.class).where("key = ?", appConfigTypeKey.toString()).executeSingle();

        if (appConfig == null) {
            appConfig = new AppConfig(appConfigTypeKey, "true");
            appConfig.save();
        }

        appConfig.setValue(appConfigTypeValue != null ? appConfigTypeValue : "");
        appConfig.save();
    }

    /**
     * Starts NetworkService with msg "SHARE_APP"; the call returns at once and any result arrives
     * later.
     */
    public static void fetchShareAppMessage(Context mContext) {
        Intent getShareAppMessageIntent = new Intent(mContext, NetworkService.class);
        getShareAppMessageIntent.putExtra("msg", "SHARE_APP");
        mContext.startService(getShareAppMessageIntent);
    }

    /**
     * Same pattern as fetchShareAppMessage, tagging the intent with msg "ExpenseType".
     */
    public static void fetchExpenseType(Context mContext) {
        Intent getExpenseType = new Intent(mContext, NetworkService.class);
        getExpenseType.putExtra("msg", "ExpenseType");
        mContext.startService(getExpenseType);
    }

    /**
     * Runs only when the preference flag says the app has launched before. It fills the user
     * object held by MyCarApplication from preferences and device utilities, then fills and saves
     * the app's car object, then copies saved recent searches. Integer.parseInt throws
     * NumberFormatException if a stored year or month is not numeric, and nothing here catches it.
     */
    public static void exportTLPreferencesToDB(Context mContext) {

        if (!TLPreference.isFirstLaunch(mContext)) {

            Log.i("Export Pref", "Entered");

            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            AccountManager acManager = AccountManager.get(mContext);

            User user = MyCarApplication.getUser_2();
            user.userId = TLPreference.getUserId(mContext);
            user.name = TLPreference.getUserName(mContext);
            // gpsLocation and city below are both filled from TLUtility.getCity.
            user.email = TLUtility.getEmail(mContext);
            user.appVersion = TLConstants.appVersion;
            user.deviceId = androidId;
            user.installedApps = "";
            user.secEmail = TLUtility.getSecAccount(acManager);
            user.gpsLocation = TLUtility.getCity(mContext);
            user.gcmId = TLPreference.getGcmToken(mContext);
            user.deviceOs = TLUtility.getDeviceOs();
            user.platform = "Android";
            user.mobNumber = TLUtility.getPhoneNumber(mContext) + "";
            user.city = TLUtility.getCity(mContext);
            user.deviceModel = TLUtility.getDeviceModel();
            user.deviceManufacturer = TLUtility.getDeviceManufacturer();

            user.save();

            Car car = MyCarApplication.getCar();
            car.setCarId(TLPreference.getCarId(mContext));
            car.setUserId(TLPreference.getUserId(mContext));
            // The stored model year and month serve as both manufacture and purchase dates, and
            // meter reading and mileage start at 0.
            car.setYrOfManufacture(Integer.parseInt(TLPreference.getCarModelYear(mContext)));
            car.setMonthOfManufacture(Integer.parseInt(TLPreference.getCarModelMonth(mContext)));
            car.setYrOfPurchase(Integer.parseInt(TLPreference.getCarModelYear(mContext)));
            car.setMonthOfPurchase(Integer.parseInt(TLPreference.getCarModelMonth(mContext)));
            car.setMeterReading(0);
            car.setMileage(0);
            car.setBrand(TLPreference.getCarBrand(mContext));
            car.setModel(TLPreference.getCarModel(mContext));
            car.setFuelType(TLPreference.getCarModelFuelType(mContext));

            car.save();

            // Reuses the single RecentSearches instance from MyCarApplication, setting and saving
            // it once for each string in the stored set; a missing set skips the loop.
            RecentSearches recentSearches = MyCarApplication.recentSearches;
            Set<String> recentSearchesSet = PreferenceManager.getDefaultSharedPreferences(
                    mContext).getStringSet(mContext.getString(R.string.saveRecentSearchKey), null);
            if (recentSearchesSet != null)
                for (String recentSearchString : recentSearchesSet) {
                    recentSearches.setSearchedString(recentSearchString);
                    recentSearches.save();
                }

            Log.i("Export Pref", "Completed");

        }

    }

    /**
     * Writes the given file name into the current car's omVersion field. A year of manufacture of
     * 0, the int default, means the car was never filled in, so nothing is saved then.
     */
    public static void addOwnersManualDetails(String fileName) {
        Car car = MyCarApplication.getCar();
        if (car.getYrOfManufacture() != 0) {
            car.setOmVersion(fileName);
            car.save();
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityUpdateDate() {
        return cityUpdateDate;
    }

    public void setCityUpdateDate(String cityUpdateDate) {
        this.cityUpdateDate = cityUpdateDate;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String mKey) {
        this.key = mKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String mValue) {
        this.value = mValue;
    }
}

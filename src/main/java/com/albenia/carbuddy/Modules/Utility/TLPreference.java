/*
 * Static getters and setters over SharedPreferences, mostly the app's default preferences file,
 * each call fetching the preferences afresh. Every setter writes with commit(), which saves
 * synchronously before returning. Absent keys give fixed defaults: 0, empty string, false, true
 * for first launch and null for the refer code. Several keys, such as the user and car fields and
 * ids, have getters only in this class.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TLPreference {

    /**
     * Key names shared by each getter and setter pair below, so a change here must keep stored
     * data readable.
     */
    private static final String VERSION_CODE = "versionCode";
    private static final String  VERSION_NAME = "versionName";
    private static final String PREF_GCM_TOKEN = "gcmToken";

    public static int getAppVersionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(VERSION_CODE, 0);
    }

    public static void setAppVersionCode(Context context, int versionCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(VERSION_CODE,versionCode);
        // commit() blocks until the value is written, so these setters should not run where disk
        // waits matter.
        edit.commit();
    }

    public static String getAppVersionName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(VERSION_NAME, "");
    }

    public static void setAppVersionName(Context context, String versionName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(VERSION_NAME,versionName);
        edit.commit();
    }

    public static String getGcmToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_GCM_TOKEN, "");
    }

    public static void setGcmToken(Context context, String gcmToken) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_GCM_TOKEN, gcmToken);
        edit.commit();
    }

    /**
     * The "isUpdate" literal must match the setter's key exactly, since no constant ties the two
     * together.
     */
    public static boolean getIsUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isUpdate", false);
    }

    public static void setIsUpdate(Context context, boolean isUpdate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isUpdate", isUpdate);
        edit.commit();
    }

    /**
     * Defaults to true, so a fresh install reads as a first launch until the key is stored.
     */
    public static boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_launch", true);
    }

    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_name", "");
    }

    public static String getCarBrand(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("car_brand", "");
    }

    public static String getCarModel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("car_model", "");
    }

    public static String getCarModelMonth(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("car_model_month", "");
    }

    public static String getCarModelYear(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("car_model_year", "");
    }

    /**
     * 0 is returned when no id has been stored.
     */
    public static int getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("user_id", 0);
    }

    public static int getCarId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("car_id", 0);
    }

    public static String getCarModelFuelType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("car_model_fuel_type", "");
    }

    public static long getOutletTimeStamp(Context context) {
        // 0 means no timestamp has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("outlet_timestamp", 0l);
    }

    /**
     * Read-modify-write: the current count, 0 when absent, is read and stored plus one, so a first
     * call stores 1 and a stored 4 becomes 5.
     */
    @SuppressLint("CommitPrefEdits") public static void setNotificationCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("NOTIFICATION_COUNT", getNotificationCount(context) + 1);
        edit.commit();
    }

    public static int getNotificationCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("NOTIFICATION_COUNT", 0);
    }

    /**
     * Stores 0 rather than removing the key; getNotificationCount gives 0 either way.
     */
    @SuppressLint("CommitPrefEdits") public static void clearNotificationCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("NOTIFICATION_COUNT", 0);
        edit.commit();
    }

    public static void setUserExist(Context context,Boolean isUser) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("registration_complete", isUser);
        edit.commit();
    }

    public static void setOutletTimeStamp(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("outlet_timestamp", timestamp);
        edit.commit();
    }

    public static Boolean getUserExist(Context context) {
        // Reads from the private "Demo_pref" file, not the default preferences, and treats the
        // stored string as true only when it equals "true" in any letter case; an absent key reads
        // as "false".
        SharedPreferences preferences = context.getSharedPreferences("Demo_pref", Context.MODE_PRIVATE);
        return preferences.getString("registration_complete", "false").equalsIgnoreCase("true");
    }

    public static void setAppReferCode(Context context, String appReferCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ReferCode", appReferCode);
        edit.commit();
    }

    public static String getAppReferCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no refer code is stored, so callers must check for null rather than
        // empty.
        return preferences.getString("ReferCode", null);
    }


    public static void setDriveScoreServiceRunning(Context context,Boolean isServiceRunning) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("driving_Service_started", isServiceRunning);
        edit.commit();
    }

    public static Boolean getDriveScoreServiceRunning(Context context) {
        // Defaults to false when the flag has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("driving_Service_started", false);
    }
}

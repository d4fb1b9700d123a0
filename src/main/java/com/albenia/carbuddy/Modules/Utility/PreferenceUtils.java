/*
 * Wraps the app's default SharedPreferences in a singleton with typed save and get helpers and a
 * set of key names. getInstance must be called before any other method, because it sets the static
 * preferences and one shared editor on first use; later calls ignore their Context. Each save
 * commits synchronously. Missing keys read as null for strings, false for booleans and -1 for
 * integers.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {


    public static final String PREF_SCROLL_IN_BREAKDOWN = "isScrollInBreakdown";
    public static final String PREF_CAR_ID = "car_id";
    public static final String PREF_CAR_VARIANT = "car_variant";
    public static final String PREF_CAR_MODEL = "car_model";
    public static final String PREF_CUSTOMER_ID = "customer_id";
    public static final String PREF_SAVED_VERSION_CODE = "saved_version_code";
    public static final String PREF_SERVICE_ID = "service_id";
    public static final String PREF_SERVICE_DELIVERED = "service_delivered";
    public static final String PREF_CANCELLED = "cancelled";




   private static final PreferenceUtils ourInstance = new PreferenceUtils();
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;

    public static PreferenceUtils getInstance(Context mContext) {
        if(mPreferences == null){
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        }
        if(mEditor == null){
            mEditor = mPreferences.edit();

        }
        return ourInstance;
    }

    private PreferenceUtils() {
    }


    public void saveString(String key, String value){
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getString(String key){
        return mPreferences.getString(key, null);
    }

    /**
     * A null value fails to unbox and throws NullPointerException before anything is written.
     */
    public void saveInteger(String key, Integer value){
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public boolean getBoolean(String key){
        return mPreferences.getBoolean(key,false);
    }

    public void saveBoolean(String key, boolean value){
        mEditor.putBoolean(key,value);
        mEditor.commit();
    }

    public Integer getInteger(String key){
        // A stored -1 cannot be told apart from a missing key.
        return mPreferences.getInt(key,-1);
    }
}

/*
 * Static helpers for the booking screens: checking whether device location is on, adding or
 * replacing fragments in R.id.container with back-stack entries, ranking booking status strings,
 * and debug logging gated by the shared isDebug flag.
 */
package com.albenia.carbuddy.Modules.bimal.BookService;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.R;

/**
 * This class provides various utility methods.
 */

public class Util {

    /**
     * Mutable global switch read by printLog; setting it to false silences the debug logs.
     */
    public static boolean isDebug = true;
    public static final  String TAG = "Dealer";

    private static ServiceCenterModel serviceCenterModelSelected;


    public static ServiceCenterModel getServiceCenterModelSelected() {
        return serviceCenterModelSelected;
    }

    public static boolean isLocationCheck(Context mContext) {
        boolean locationMode = false;
        String locationProviders;

        // From API 19 the single LOCATION_MODE setting is read; older releases only expose the
        // comma-separated list of allowed providers.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int location = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (location == Settings.Secure.LOCATION_MODE_OFF) {
                    locationMode = false;
                } else {
                    locationMode = true;
                }

            } catch (Settings.SettingNotFoundException e) {
                // A missing LOCATION_MODE setting counts as location off.
                e.printStackTrace();
                locationMode = false;
            }
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list means no provider is enabled.
            if (TextUtils.isEmpty(locationProviders)) {
                locationMode = false;
            } else {
                locationMode = true;
            }
        }

        return locationMode;
    }


    public static void replaceFragment(Fragment newFragment, FragmentManager fm, Context context) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Does nothing if the fragment is already attached; addToBackStack lets the Back key undo
        // the replace.
        if (!newFragment.isAdded()) {
            fragmentTransaction.replace(R.id.container, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }


    }

    public static void addFragment(Fragment newFragment, FragmentManager fm, Context context) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Unlike replace, add keeps the current fragment in the container underneath the new one.
        if (!newFragment.isAdded()) {
            fragmentTransaction.add(R.id.container, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    /**
     * Ranks status strings from 6 for Requested down to 1 for Cancelled; for example, Confirmed
     * gives 5. Any other string gives 0, and a null status throws NullPointerException from the
     * string switch.
     */
    public static int getPriority(String status) {
        int priority = 0;

        switch (status) {
            case "Requested":
                priority = 6;
                break;
            case "Confirmed":
                priority = 5;
                break;
            case "CarCheckedIn":
                priority = 4;
                break;
            case "Complete":
                priority = 3;
                break;
            case "Delivered":
                priority = 2;
                break;
            case "Cancelled":
                priority =1;
                break;
        }

        return priority;

    }


    /**
     *  Method to print logs
     */

   public static void printLog(String string){
       if (isDebug){
           Log.d("DealerApp",string);
       }
    }



}

/*
 * Asks the user at run time for any permissions in a list that are not yet granted. There is one
 * public entry point each for a framework DialogFragment, a support Fragment and an Activity. Each
 * handlePermissions call returns false at once below API 23, where permissions are granted at
 * install, and otherwise hands off to the matching requestPermissions helper. A true result means
 * a system request was started with the given requestCode, so the answer arrives later in the
 * host's onRequestPermissionsResult; false means nothing was asked.
 */
package com.albenia.carbuddy.Modules.Utility.permission;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Marshmallow's Permission Manager
 */

public class PermissionManager {


    public static boolean handlePermissions(DialogFragment fragment, int requestCode, List<String> permissions) {
        // The version check must come first because android.app.Fragment gains getContext and
        // requestPermissions only in API 23.
        if(Build.VERSION.SDK_INT < 23){
            return false;
        }else {
            return requestPermissions(fragment, requestCode, permissions);
        }
    }

    /**
     * Checks each permission against the fragment's context and collects the missing ones; an
     * empty input list, or one where every permission is already granted, returns false without
     * showing any prompt.
     */
    private static boolean requestPermissions(DialogFragment fragment, int requestCode, List<String> permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions){
            int hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), permission);
            if(hasPermission != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }
        if(!permissionsToRequest.isEmpty()){
            fragment.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            return true;
        }
        return false;
    }


    public static boolean handlePermissions(Fragment fragment, int requestCode, List<String> permissions) {
        if(Build.VERSION.SDK_INT < 23){
            return false;
        }else {
            return requestPermissions(fragment, requestCode, permissions);
        }
    }

    private static boolean requestPermissions(Fragment fragment, int requestCode, List<String> permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions){
            int hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), permission);
            if(hasPermission != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }
        if(!permissionsToRequest.isEmpty()){
            fragment.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            return true;
        }
        return false;
    }

    public static boolean handlePermissions(Activity activity, int requestCode, List<String> permissions) {
        if(Build.VERSION.SDK_INT < 23){
            return false;
        }else {
            return requestPermissions(activity, requestCode, permissions);
        }
    }

    /**
     * Same check as the fragment versions, but the request goes through ActivityCompat, so the
     * result is delivered to the activity rather than to a fragment.
     */
    private static boolean requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions){
            int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
            if(hasPermission != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }
        if(!permissionsToRequest.isEmpty()){
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
            return true;
        }
        return false;
    }



}

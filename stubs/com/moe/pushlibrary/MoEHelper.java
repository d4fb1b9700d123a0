package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for MoEngage's MoEHelper. There is no marketing service to report to: user attributes
 * and events are only logged.
 */
public class MoEHelper {
    private static final String TAG = "MoEHelper";
    private static MoEHelper sInstance;

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MoEHelper();
        }
        return sInstance;
    }

    /**
     * Empty here; MoEngage's own autoIntegrate registers activity lifecycle callbacks on the
     * application.
     */
    public void autoIntegrate(Application application) {
    }

    public void setUserAttribute(String name, String value) {
        Log.d(TAG, "user attribute " + name + " = " + value);
    }

    public void setUserAttribute(String name, int value) {
        Log.d(TAG, "user attribute " + name + " = " + value);
    }

    public void trackEvent(String eventName, JSONObject attributes) {
        Log.d(TAG, "event " + eventName + " " + attributes);
    }
}

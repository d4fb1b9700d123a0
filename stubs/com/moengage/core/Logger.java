package com.moengage.core;

import android.util.Log;

/**
 * Stand-in for MoEngage's Logger, writing to android.util.Log.
 */
public final class Logger {
    private static final String TAG = "MoEngage";

    private Logger() {
    }

    /**
     * Always logs here; MoEngage's Logger drops messages below the log level the app sets.
     */
    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}

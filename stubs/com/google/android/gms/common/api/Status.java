package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' Status: a code (0 or less is success) and, where the user can
 * fix the cause, an activity to start for a result.
 */
public class Status {
    private final int mStatusCode;
    private final Intent mResolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    /**
     * Starts the resolution activity; the outcome comes back to the activity's onActivityResult
     * with the given request code. Does nothing when the status has no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mResolution != null) {
            activity.startActivityForResult(mResolution, requestCode);
        }
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", resolution=" + mResolution + "}";
    }
}

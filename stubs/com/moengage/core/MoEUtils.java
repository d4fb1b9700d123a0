package com.moengage.core;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;

import org.json.JSONObject;

/**
 * Stand-in for MoEngage's MoEUtils: the SDK's own events go where the app's do.
 */
public final class MoEUtils {

    private MoEUtils() {
    }

    public static void trackEventInternal(String eventName, JSONObject attributes, Context context) {
        MoEHelper.getInstance(context).trackEvent(eventName, attributes);
    }
}

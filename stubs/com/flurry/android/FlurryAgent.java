package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's FlurryAgent. There is no analytics service: set-up does nothing.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }
}

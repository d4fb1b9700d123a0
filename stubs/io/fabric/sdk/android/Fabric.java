package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's entry point. There is no crash-reporting service: starting the kits does
 * nothing.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}

package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;

import com.albenia.carbuddy.Modules.Offers.ConnectionUtil;

/**
 * The connection check behind TLUtility.internetCheck: the same test the offers screens make,
 * Wi-Fi or mobile data connected or connecting.
 */
public class ConnectionDetector {

    /**
     * True for a connection that is only connecting, so a request can still fail.
     */
    public static boolean isConnectingToInternet(Context context) {
        return ConnectionUtil.isNetworkAvailable(context);
    }
}

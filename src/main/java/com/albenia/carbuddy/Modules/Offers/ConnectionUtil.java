/*
 * Reports whether the Wi-Fi or mobile network is connected or connecting, using the system
 * ConnectivityManager.
 */
package com.albenia.carbuddy.Modules.Offers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil
{
	public static boolean isNetworkAvailable(Context context) {
		boolean isconnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The checks short-circuit in order, Wi-Fi first. getNetworkInfo returns null for a
			// network type the device lacks, so reaching the mobile checks on such a device
			// throws, and the caught exception leaves the result false.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                    NetworkInfo.State.CONNECTED
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                    NetworkInfo.State.CONNECTING
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                    NetworkInfo.State.CONNECTED
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                    NetworkInfo.State.CONNECTING)
            {
				isconnected = true;
			} else
            {
				isconnected = false;
			}
		} catch (Exception e) {
			// a failed lookup counts as no connection
		}
		return isconnected;
	}

}

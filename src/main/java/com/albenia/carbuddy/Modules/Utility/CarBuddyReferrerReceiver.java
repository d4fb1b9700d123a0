/*
 * Handles the Play Store install-referrer broadcast. It URL-decodes the referrer extra as UTF-8,
 * splits it on '&' and stores the value of the first parameter starting with utm_campaign through
 * TLPreference.setAppReferCode. Any exception, including one from a null intent or an undecodable
 * extra, is caught and printed, so nothing propagates to the caller.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;

public class CarBuddyReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String action = intent.getAction();
			String referrer = "";
			if (action!=null && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")){
				if (intent.hasExtra("referrer")){
					Log.e("referrer===decode===","" + referrer);
					referrer = URLDecoder.decode(intent.getStringExtra("referrer"), "UTF-8");
					if(referrer==null || referrer.isEmpty()){
						return;
					}
					// For example, "utm_source=a&utm_campaign=XY1" splits into two parameters, and
					// the loop stores "XY1".
					String[] params = referrer.split("&");
					for (String param : params) {
						if (param.startsWith("utm_campaign")) {
							final String cancelProperty = "utm_campaign=";
							// Drops the key and its '=', leaving the campaign code.
							param = param.substring(cancelProperty.length());
							if (param != null) {
								TLPreference.setAppReferCode(context, param);
								Log.i("ReferrerReceiver", param);
							}
							break;
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}

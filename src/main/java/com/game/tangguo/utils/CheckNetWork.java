/*
 * Reports device connectivity from Android system services: whether a mobile or Wi-Fi network is
 * connected, whether a SIM with operator and subscriber ids is usable, and whether airplane mode
 * is on. Each method reads system state again on every call and keeps no fields.
 */
package com.game.tangguo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CheckNetWork {

	@SuppressWarnings("deprecation")
	public static boolean isNetConnected(Context ctx) {

		// Score of 1 for mobile and 2 for Wi-Fi, so 3 means both are connected.
		int isopen = 0;
		ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		// mobile data network
		NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
		NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileNetworkInfo != null ? mobileNetworkInfo.getState() : null;

		// wifi
		NetworkInfo wifiNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiNetworkInfo != null ? wifiNetworkInfo.getState() : null;

		// Neither network counts unless an active network exists and is available, so a connected
		// Wi-Fi with no active network leaves the score at 0.
		if ( mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			if (mobile == NetworkInfo.State.CONNECTED
					&& ( mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() )) {
				isopen++;
			}
			if (wifi == NetworkInfo.State.CONNECTED
					&& wifiNetworkInfo != null 
					&& wifiNetworkInfo.isAvailable()) {
				isopen += 2;
			}
		}


		Log.i("ywh tip:", "************************ isNetConnected: " + isopen + "\n");
		// Any nonzero score, whether 1, 2 or 3, returns true.
		if (isopen != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否存在sim卡
	 */

	public static boolean isSimcardExists(Context ctx) {
		
		boolean isAirplaneMode =false;
		int airplaneModeOn = Settings.System.getInt(
				ctx.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		if(airplaneModeOn == 1) isAirplaneMode = true;

		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getSimOperator();
		String imsi = tm.getSubscriberId();
		// Both ids must be non-null and non-empty, and airplane mode must be off; airplane mode
		// alone forces false.
		if (deviceId != null && !"".equals(deviceId) 
				&& imsi != null && !"".equals(imsi) && !isAirplaneMode) {
			Log.i("ywh tip:", "************************ isSimcardExists: true\n");
			return true;
		} else {
			Log.i("ywh tip:", "************************ isSimcardExists: false\n");
			return false;
		}
	}
	
	public static boolean getAirplaneMode(Context ctx) {

		boolean isAirplaneMode =false;
		// A missing setting defaults to 0, and only the value 1 counts as on.
		int airplaneModeOn = Settings.System.getInt(ctx.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		if(airplaneModeOn == 1) isAirplaneMode = true;
		return isAirplaneMode;
		
	}
}

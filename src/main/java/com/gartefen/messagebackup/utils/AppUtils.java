/*
 * Static helpers over Android services: network state from ConnectivityManager and the device's
 * short date Format.
 */
package com.gartefen.messagebackup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.Format;

public class AppUtils {

	/**
	 * True when a network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * The device's short date format.
	 */
	public static Format systemDateFormat(Context context) {
		return android.text.format.DateFormat.getDateFormat(context);
	}
}

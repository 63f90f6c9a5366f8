/*
 * Reports whether the device has a connected active network, as 1 or 0, by asking
 * ConnectivityManager for its active NetworkInfo. No active network gives null, which counts as 0.
 */
package com.belsalin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusOK {
	/**
	 * 当前网络可用返回1，否则返回0
	 */
	public static int isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return 1;
		}
		return 0;
	}
}

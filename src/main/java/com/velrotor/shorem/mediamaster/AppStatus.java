/*
 * isOnline answers from ConnectivityManager's active network: it is true only when such a network
 * exists and is connected. getInstance always hands out the same instance, which holds no state.
 */
package com.velrotor.shorem.mediamaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a connected network, before a download or a stream starts.
 */
public class AppStatus {
	private static final AppStatus instance = new AppStatus();
	public static AppStatus getInstance(Context context) {
		return instance;}
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no network, which counts as offline.
		return info != null && info.isConnected();}
}

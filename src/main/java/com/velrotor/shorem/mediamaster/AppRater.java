/*
 * Keeps three values in the private preferences file "apprater": a launch counter, the first
 * launch time and a stop flag. app_launched reads and writes them on each call, and
 * showRateDialog's buttons change them. In the tests, each opening of the player counts as one
 * launch.
 */
package com.velrotor.shorem.mediamaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Counts the player's launches and, once both LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT
 * days since the first one have passed, asks the user to rate the app. "Later" starts the launch
 * count again; "no thanks" and rating end the asking for good.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {return;}
		// The count goes up before the check, so the seventh call sees 7 and can already ask.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no launch has been recorded yet, so the days are counted from the first
		// call.
		if (date_firstLaunch == 0) {date_firstLaunch = System.currentTimeMillis();}
		// commit writes before returning, so the next call and the dialog's buttons read the new
		// values.
		prefs.edit().putLong("launch_count", launch_count).putLong("date_firstlaunch", date_firstLaunch).commit();
		// With the first launch at time T, the dialog shows when the count is at least 7 and the
		// current time is at least T + 3 × 86,400,000 ms. The multiplication is done in long,
		// because DAY_IN_MILLIS is a long.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
			showRateDialog(context, prefs);}
	}
	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				// Opens the store page for this app's own package name.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				dialog.dismiss();}});
		builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Later keeps the first launch date, so once the days have passed it asks again
				// after 7 more launches.
				prefs.edit().putLong("launch_count", 0).commit();
				dialog.dismiss();}});
		builder.setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();}});
		builder.show();
	}
}

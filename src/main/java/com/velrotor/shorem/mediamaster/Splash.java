/*
 * Shows the splash layout, then posts a delayed runnable on the main thread that starts Main and
 * finishes this activity.
 */
package com.velrotor.shorem.mediamaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's start: shows its screen for SPLASH_TIME ms, then opens Main and closes.
 */
public class Splash extends Activity {
	private static final int SPLASH_TIME = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// finish removes the splash from the back stack, so pressing back in Main does not
				// return to it.
				startActivity(new Intent(getBaseContext(), Main.class));finish();}}, SPLASH_TIME);
	}
}

/*
 * Sets the about layout as the whole screen and keeps no state; the player's question icon opens
 * it.
 */
package com.velrotor.shorem.mediamaster;

import android.app.Activity;
import android.os.Bundle;

/** Shows what the app does. */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}

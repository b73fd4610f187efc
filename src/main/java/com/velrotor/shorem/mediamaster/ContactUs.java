/*
 * Sets the contactus layout as the whole screen and keeps no state; the player's about-us icon
 * opens it.
 */
package com.velrotor.shorem.mediamaster;

import android.app.Activity;
import android.os.Bundle;

/** Shows how to reach the makers. */
public class ContactUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
	}
}

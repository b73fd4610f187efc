// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
// The banner is a blank view; with no ad server here, loadAd fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	/**
	 * The size and the ad unit id are ignored here; in the SDK they decide the banner's dimensions
	 * and which ads are requested.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {super(activity);}
	public void loadAd(AdRequest request) {}
}

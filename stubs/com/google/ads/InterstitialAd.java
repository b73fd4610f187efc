// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
// With no ad server here, loadAd answers with a blank ad once the caller's turn on the main
// thread is over, and show opens it as a blank full-screen dialog that back closes.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private AdListener listener;
	private boolean ready;
	/**
	 * The ad unit id is ignored here, whereas the SDK uses it to request the ad.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {this.activity = activity;}
	public void setAdListener(AdListener listener) {this.listener = listener;}
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = true;
				// Only onReceiveAd is ever called; this stub never reports onFailedToReceiveAd or
				// onLeaveApplication.
				if (listener != null) {listener.onReceiveAd(InterstitialAd.this);}}});
	}
	public boolean isReady() {return ready;}
	public void show() {
		ready = false;
		// A Dialog inside the calling activity, whereas the SDK opens its own full-screen
		// activity; that is why tests find the interstitial as the latest dialog.
		Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {listener.onDismissScreen(InterstitialAd.this);}}});
		screen.show();
		// The listener is told of the screen after the dialog is already showing.
		if (listener != null) {listener.onPresentScreen(this);}
	}
}

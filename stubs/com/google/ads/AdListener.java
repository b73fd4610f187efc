// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
package com.google.ads;

/** What an ad tells its listener. */
public interface AdListener {
	void onReceiveAd(Ad ad);
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
	void onPresentScreen(Ad ad);
	void onDismissScreen(Ad ad);
	void onLeaveApplication(Ad ad);
}

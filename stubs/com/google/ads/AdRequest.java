// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
package com.google.ads;

/** A request for one ad; it carries nothing here. */
public class AdRequest {
	/** Why an ad could not be had. */
	public enum ErrorCode {NETWORK_ERROR}
}

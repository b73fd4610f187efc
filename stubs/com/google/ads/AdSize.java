// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
package com.google.ads;

/** The size of a banner. */
public class AdSize {
	/**
	 * In this stub BANNER carries no width or height, unlike the ads SDK, where it stands for a
	 * 320×50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}

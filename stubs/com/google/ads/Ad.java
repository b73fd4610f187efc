// Stand-in for the ads SDK, which no registry serves: only what the app calls. Not the real SDK.
package com.google.ads;

/** An ad, as its listener is told of it. */
public interface Ad {
}

// Stand-in for the ads SDK's AdListener, which no registry here serves: only the member the app calls.
package com.google.android.gms.ads;

/** Told when an interstitial that was shown is closed. */
public abstract class AdListener {
	public void onAdClosed() {
	}
}

// Stand-in for the ads SDK's AdRequest, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/** A request for one ad; the stand-in's ads need nothing from it. */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

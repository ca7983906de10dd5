// Stand-in for the ads SDK's banner AdView, which no registry here serves: a plain grey bar once an ad
// is loaded, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, unlike the SDK's, which is a ViewGroup.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}
}

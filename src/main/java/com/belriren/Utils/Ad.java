/*
 * Contract for filling an activity's ad view with ads.
 */
package com.belriren.Utils;

import android.app.Activity;

import com.google.ads.GoogleAdView;

public interface Ad {
	public void show(Activity activity, GoogleAdView adView, boolean autoExpandTop);
}

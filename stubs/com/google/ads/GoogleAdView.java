package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the old ad SDK's ad view, which no registry serves. A plain view that a layout can
 * hold; it takes the ad spec and shows no ad.
 */
public class GoogleAdView extends View {
    public GoogleAdView(Context context) {
        super(context);
    }

    public GoogleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoRefreshSeconds(int seconds) {
    }

    public void showAds(AdSenseSpec spec) {
    }
}

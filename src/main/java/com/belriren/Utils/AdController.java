/*
 * Fills a GoogleAdView with AdSense ads built from fixed client, channel, app and keyword
 * settings. Callers either pass a layout id through the static initAdArea, which finds the view
 * and hands it on, or pass the view directly. Either way the shared singleton's view-based show
 * does the work.
 */
package com.belriren.Utils;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

public class AdController implements Ad{	
	public static final String COMPANY_NAME = "examplestudio";
	public static final String CLIENT_ID = "YOUR_ADSENSE_CLIENT_ID";
	public static final String CHANNEL_ID = "YOUR_ADSENSE_CHANNEL_ID";
	public static final String APP_NAME = "CatDog";
	
	private static final long serialVersionUID = 1L;
	private static Random _randomSrc = new Random();

	public static final AdController INSTANCE = new AdController();
	
	/**
	 * The id is looked up in the activity's current layout, so call this after the content view
	 * holding the ad area is set.
	 */
	public static void initAdArea(Activity activity, int adArea, boolean bottom) {
		AdController.INSTANCE.show(activity, adArea, bottom);
	}
	
	public void show(Activity activity, int adArea, boolean bottom) {
		GoogleAdView adView = (GoogleAdView) activity.findViewById(adArea);	
		show(activity,adView,bottom);
	}
	
	@Override
	public void show(Activity activity, GoogleAdView adView, boolean bottom) {
		// A missing view is ignored quietly, so a layout without the ad area simply shows no ads.
		if (adView == null)return;
		adView.setVisibility(View.VISIBLE);
		
		    String appkeywords = "gift,cat,dog,dance,toy";
		
	    // An ad pinned to the bottom (bottom true) expands upward, otherwise downward, so the
	    // expanded ad stays on screen.
	    AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
    									.setCompanyName(COMPANY_NAME)
										.setAppName(APP_NAME)
										.setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
										.setKeywords(appkeywords)
										.setChannel(CHANNEL_ID)
										.setExpandDirection(bottom?AdSenseSpec.ExpandDirection.TOP:AdSenseSpec.ExpandDirection.BOTTOM);
	    adSenseSpec.setAdTestEnabled(false);
		adView.setAutoRefreshSeconds(180); //set the interval to automatically get new ad
		adView.showAds(adSenseSpec);
	}

}

/*
 * Adds banner ads to layouts handed over by the score and "more" screens, and loads an ad into a
 * banner that already sits in an activity's layout. Both interface methods share showAdInLayout,
 * which builds a banner, centres it horizontally and passes it to the private loadAd. That method
 * makes the banner visible and requests an ad with the shared keyword set.
 */
package com.melverio.game.rushdown.global;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.AdInMore;
import com.melverio.api.scoreclient.AdInScore;
import com.melverio.game.rushdown.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInMore,AdInScore {	
	private static final long serialVersionUID = 1L;

	public static final  String AD_UNIT_ID= "YOUR_AD_UNIT_ID";
	
	/**
	 * Filled once by the static block and sent with every ad request.
	 */
	public static final Set<String> KEYWORDS = new HashSet<String>();
	
	public static final AdController INSTANCE = new AdController();
	
	static {
		KEYWORDS.add("Rush");
		KEYWORDS.add("Down");
	}
	
	
	@Override
	public void showAdInMore(Activity pActivity, LinearLayout pView) {
		showAdInLayout(pActivity,pView);
	}
	
	@Override
	public void showAdInScore(Activity pActivity, LinearLayout pView) {
		showAdInLayout(pActivity,pView);
	}
	
	
	/**
	 * Each call adds a new banner, so calling it twice on the same layout shows two banners.
	 */
	private void showAdInLayout(Activity pActivity, LinearLayout pView) {
		AdView adView = new AdView(pActivity, AdSize.BANNER, AD_UNIT_ID);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pView.setGravity(Gravity.CENTER_HORIZONTAL);
		pView.addView(adView, param);		
		loadAd(adView);
	}
	
	/**
	 * The activity's layout must contain an AdView with id ad_area, because the cast and the load
	 * depend on that view.
	 */
	public static void loadAd(Activity pActivity) {
		AdView adView = (AdView)pActivity.findViewById(R.id.ad_area);
		loadAd(adView);
	}

	private static void loadAd(AdView pAdView) {		
		// Visibility is set before the request so a banner that is hidden in its layout still
		// shows.
		pAdView.setVisibility(View.VISIBLE);

		AdRequest request = new AdRequest();
		request.setTesting(false);
		request.setKeywords(KEYWORDS);
		pAdView.loadAd(request);
	}
}

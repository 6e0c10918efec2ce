/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt: no ad is fetched. */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place on screen; loadAd keeps the request. */
public class AdView extends View {
	private AdRequest mRequest;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		setMinimumWidth(pAdSize.getWidth());
		setMinimumHeight(pAdSize.getHeight());
	}

	public AdView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setMinimumWidth(AdSize.BANNER.getWidth());
		setMinimumHeight(AdSize.BANNER.getHeight());
	}

	public void loadAd(final AdRequest pRequest) {
		mRequest = pRequest;
	}

	public AdRequest getRequest() {
		return mRequest;
	}
}

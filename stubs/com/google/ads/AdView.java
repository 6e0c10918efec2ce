/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt: no ad is fetched. */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place on screen, as big as its AdSize in dp; loadAd keeps the request. */
public class AdView extends View {
	private final AdSize mAdSize;
	private AdRequest mRequest;

	/**
	 * The ad unit id is ignored here; in the AdMob SDK it names the unit the banner's ads are
	 * requested for.
	 */
	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		mAdSize = pAdSize;
	}

	public AdView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		mAdSize = AdSize.BANNER;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(mAdSize.getWidth() * density), pWidthMeasureSpec),
				resolveSize(Math.round(mAdSize.getHeight() * density), pHeightMeasureSpec));
	}

	public void loadAd(final AdRequest pRequest) {
		mRequest = pRequest;
	}

	public AdRequest getRequest() {
		return mRequest;
	}
}

/*
 * Shows and hides the game's banner from any thread by posting each change to the activity's UI
 * thread. Showing hands the load to AdController. Hiding looks the view up by the id given at
 * construction and sets it to GONE, so that id must belong to the activity's current layout.
 */
package com.melverio.game.rushdown.global;

import android.app.Activity;
import android.view.View;

/**
 * The banner in the game's own layout. The engine calls these from its update thread, so the views
 * are changed on the UI thread.
 */
public class ScreenAdvertisement {
	private final Activity mActivity;
	private final int mAdViewId;

	public ScreenAdvertisement(Activity pActivity, int pAdViewId) {
		mActivity = pActivity;
		mAdViewId = pAdViewId;
	}

	public void showAdvertisement() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdController.loadAd(mActivity);
			}
		});
	}

	public void hideAdvertisement() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.findViewById(mAdViewId).setVisibility(View.GONE);
			}
		});
	}
}

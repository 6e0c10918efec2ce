/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

public class Theme {
	private final int mTitleColor;
	private final int mBackgroundColor;

	public Theme(int pTitleColor, int pBackgroundColor) {
		mTitleColor = pTitleColor;
		mBackgroundColor = pBackgroundColor;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}
}

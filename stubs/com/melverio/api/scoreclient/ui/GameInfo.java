/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

public class GameInfo {
	private final String mName;

	/** The icon asset is not shown by these screens. */
	public GameInfo(String pName, String pIconAsset) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}
}

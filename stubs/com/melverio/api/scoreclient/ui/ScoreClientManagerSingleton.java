/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

import android.content.Context;

public class ScoreClientManagerSingleton {
	private static ScoreClientManager sManager;

	public static ScoreClientManager init(Context pContext) {
		sManager = new ScoreClientManager(pContext.getApplicationContext());
		return sManager;
	}

	public static ScoreClientManager get() {
		return sManager;
	}
}

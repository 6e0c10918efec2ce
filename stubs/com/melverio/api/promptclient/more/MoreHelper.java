/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.content.Intent;

public class MoreHelper {
	static final String EXTRA_AD = "ad";

	public static void showMoreGames(Activity pActivity, AdInMore pAdInMore) {
		final Intent intent = new Intent(pActivity, MoreGamesActivity.class);
		intent.putExtra(EXTRA_AD, pAdInMore);
		pActivity.startActivity(intent);
	}
}

/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

/** Puts a banner into the high-score screen; it travels to that screen in the Intent. */
public interface AdInScore extends Serializable {
	void showAdInScore(Activity pActivity, LinearLayout pView);
}

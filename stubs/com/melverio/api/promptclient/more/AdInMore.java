/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

/** Puts a banner into the more-games screen; it travels to that screen in the Intent. */
public interface AdInMore extends Serializable {
	void showAdInMore(Activity pActivity, LinearLayout pView);
}

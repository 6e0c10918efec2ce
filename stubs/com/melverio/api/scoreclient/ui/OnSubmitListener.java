/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {
	void OnSubmit(String name);
}

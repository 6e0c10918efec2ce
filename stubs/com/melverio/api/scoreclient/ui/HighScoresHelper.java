/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.server.ScoreServer;

public class HighScoresHelper {
	/** The id under which the activity builds the name dialog with createInputNameDialog. */
	public static final int DIALOG_INPUT_NAME = 1111;
	static final String EXTRA_MODE = "mode";
	static final String EXTRA_AD = "ad";

	private static int sMode;
	private static long sScore;
	private static OnSubmitListener sListener;

	public static void showHighScores(Activity pActivity, AdInScore pAdInScore, int pMode, boolean pShowLocal) {
		final Intent intent = new Intent(pActivity, HighScoresActivity.class);
		intent.putExtra(EXTRA_MODE, pMode);
		intent.putExtra(EXTRA_AD, pAdInScore);
		pActivity.startActivity(intent);
	}

	/** Asks for the player's name, then sends it with the score and tells the listener. */
	public static void submitHighScore(Activity pActivity, String pExtra, int pMode, long pScore, OnSubmitListener pListener) {
		sMode = pMode;
		sScore = pScore;
		sListener = pListener;
		pActivity.showDialog(DIALOG_INPUT_NAME);
	}

	public static Dialog createInputNameDialog(final Activity pActivity) {
		final Dialog dialog = new Dialog(pActivity, R.style.Theme_Dialog_NoTitle);
		dialog.setContentView(R.layout.dialog_input_name);
		final EditText nameEdit = (EditText) dialog.findViewById(R.id.username_edit);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface pDialog) {
				nameEdit.setText(ScoreClientManagerSingleton.get().getLocalUserName());
			}
		});
		dialog.findViewById(R.id.dialog_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				final String name = nameEdit.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(pActivity, "Name can't be empty", Toast.LENGTH_LONG).show();
					return;
				}
				final ScoreClientManager manager = ScoreClientManagerSingleton.get();
				ScoreServer.submit(manager.getGameInfo().getName(), manager.getModes()[sMode], name, sScore);
				dialog.dismiss();
				sListener.OnSubmit(name);
			}
		});
		return dialog;
	}
}

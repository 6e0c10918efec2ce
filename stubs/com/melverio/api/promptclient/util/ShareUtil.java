/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melverio.api.promptclient.R;

import java.io.File;

/** Sends the picture with a message naming the game, and the score when there is one. */
public class ShareUtil {
	public static void share(Activity pActivity, File pFile) {
		send(pActivity, pActivity.getString(R.string.share_content, appName(pActivity)), pFile);
	}

	public static void share(Activity pActivity, String pScore, File pFile) {
		send(pActivity, pActivity.getString(R.string.share_content_score, appName(pActivity), pScore), pFile);
	}

	private static CharSequence appName(Activity pActivity) {
		return pActivity.getApplicationInfo().loadLabel(pActivity.getPackageManager());
	}

	private static void send(Activity pActivity, String pMessage, File pFile) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_TEXT, pMessage);
		if (pFile != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pFile));
		}
		pActivity.startActivity(Intent.createChooser(intent, "Share"));
	}
}

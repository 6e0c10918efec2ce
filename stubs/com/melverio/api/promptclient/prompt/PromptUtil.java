/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melverio.api.promptclient.R;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;

/** The rate/share prompt: Rate opens the game's store page, Share sends the score, Cancel closes. */
public class PromptUtil {
	public static void show(final Activity pActivity, boolean pShow, ShareMsgType pMsgType, final String pScore, String pMode, final String pShareAsset) {
		pActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(pActivity, R.style.Theme_Dialog_NoTitle);
				dialog.setContentView(R.layout.dialog_rate);
				dialog.findViewById(R.id.dialog_rate_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View pView) {
						dialog.dismiss();
						pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pActivity.getPackageName())));
					}
				});
				dialog.findViewById(R.id.dialog_share_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View pView) {
						dialog.dismiss();
						ShareUtil.share(pActivity, pScore, ShareFileUtil.getShareFileFromAsset(pActivity, pShareAsset));
					}
				});
				dialog.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View pView) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
}

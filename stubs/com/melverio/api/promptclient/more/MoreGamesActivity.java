/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The more-games screen. The maker's game catalogue comes from its server, which is not rebuilt:
 * the screen holds a Back button and the banner.
 */
public class MoreGamesActivity extends Activity {
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		final Button back = new Button(this);
		back.setText("Back");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				finish();
			}
		});
		content.addView(back);
		final LinearLayout banner = new LinearLayout(this);
		content.addView(banner);
		setContentView(content);
		final AdInMore adInMore = (AdInMore) getIntent().getSerializableExtra(MoreHelper.EXTRA_AD);
		if (adInMore != null) {
			adInMore.showAdInMore(this, banner);
		}
	}
}

/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.Score;
import com.melverio.api.scoreclient.server.ScoreServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mode's local scores and the scores sent to the server, best first, with the banner. */
public class HighScoresActivity extends Activity {
	private static final String[] COLUMNS = { "rank", "name", "score" };

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.highscores);
		final ScoreClientManager manager = ScoreClientManagerSingleton.get();
		final int mode = getIntent().getIntExtra(HighScoresHelper.EXTRA_MODE, 0);

		final TextView title = (TextView) findViewById(R.id.game_title);
		((View) title.getParent()).setBackgroundColor(manager.getTheme().getBackgroundColor());
		title.setText(manager.getGameInfo().getName());
		title.setTextColor(manager.getTheme().getTitleColor());

		showScores(R.id.local_highscores, manager.getLocalScores(mode));
		showScores(R.id.highscores_list, ScoreServer.getScores(manager.getGameInfo().getName(), manager.getModes()[mode]));

		final AdInScore adInScore = (AdInScore) getIntent().getSerializableExtra(HighScoresHelper.EXTRA_AD);
		if (adInScore != null) {
			adInScore.showAdInScore(this, (LinearLayout) findViewById(R.id.ad_layout));
		}
	}

	private void showScores(int pListId, List<Score> pScores) {
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Score score : pScores) {
			final Map<String, Object> row = new HashMap<String, Object>();
			row.put(COLUMNS[0], rows.size() + 1);
			row.put(COLUMNS[1], score.getName());
			row.put(COLUMNS[2], score.getScore());
			rows.add(row);
		}
		((ListView) findViewById(pListId)).setAdapter(new SimpleAdapter(this, rows, R.layout.list_item_score, COLUMNS,
				new int[] { R.id.score_rank, R.id.player_name, R.id.score_info }));
	}
}

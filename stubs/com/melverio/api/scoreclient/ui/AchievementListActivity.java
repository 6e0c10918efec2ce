/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melverio.api.scoreclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The achievements with their names and descriptions, each marked earned or not by the boolean[]
 * extra "Achievements" (indexed by id), or by the unlocks kept when there is no extra.
 */
public class AchievementListActivity extends Activity {
	private static final String[] COLUMNS = { "name", "description", "medal" };

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.achievements_list);
		final ScoreClientManager manager = ScoreClientManagerSingleton.get();
		final boolean[] status = getIntent().getBooleanArrayExtra("Achievements");
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (ScoreClientManager.Achievement achievement : manager.getAchievements()) {
			final boolean unlocked = status != null ? status[achievement.getId()] : manager.isAchievementUnlocked(achievement.getId());
			final Map<String, Object> row = new HashMap<String, Object>();
			row.put(COLUMNS[0], achievement.getName());
			row.put(COLUMNS[1], achievement.getDescription());
			row.put(COLUMNS[2], unlocked ? R.drawable.default_achieved_icon : R.drawable.default_unachieved_icon);
			rows.add(row);
		}
		((ListView) findViewById(R.id.achievements_list)).setAdapter(new SimpleAdapter(this, rows, R.layout.list_item_achievement, COLUMNS,
				new int[] { R.id.achievement_name, R.id.achievement_description, R.id.medal }));
	}
}

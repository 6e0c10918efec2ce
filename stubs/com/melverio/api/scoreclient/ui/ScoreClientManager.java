/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.api.scoreclient.Score;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's details for the score screens, the local score lists (one a mode, best first) and
 * the achievements. The lists, the unlocked achievements and the player's name are kept in the
 * "ScoreClient" preferences across starts.
 */
public class ScoreClientManager {
	public static final String DEFAULT_USER_NAME = "Player";
	private static final String USER_NAME = "UserName";
	private static final String SCORES = "Scores_";
	private static final String ACHIEVEMENT = "Achievement_";

	private final SharedPreferences mPreferences;
	private GameInfo mGameInfo;
	private Theme mTheme;
	private int mLocalScoreListSize;
	private String[] mModes;
	private final List<Achievement> mAchievements = new ArrayList<Achievement>();

	ScoreClientManager(Context pContext) {
		mPreferences = pContext.getSharedPreferences("ScoreClient", Context.MODE_PRIVATE);
	}

	public GameInfo getGameInfo() {
		return mGameInfo;
	}

	public void setGameInfo(GameInfo pGameInfo) {
		mGameInfo = pGameInfo;
	}

	public Theme getTheme() {
		return mTheme;
	}

	public void setTheme(Theme pTheme) {
		mTheme = pTheme;
	}

	public void setLocalScoreListSize(int pSize) {
		mLocalScoreListSize = pSize;
	}

	public String[] getModes() {
		return mModes;
	}

	public void setModes(String[] pModes) {
		mModes = pModes;
	}

	public String getLocalUserName() {
		return mPreferences.getString(USER_NAME, DEFAULT_USER_NAME);
	}

	public void setLocalUserName(String pName) {
		mPreferences.edit().putString(USER_NAME, pName).commit();
	}

	/** Files the run's score under the local player's name in the mode's list. */
	public void onGamePlayEnded(long pScore, int pMode) {
		final List<Score> scores = getLocalScores(pMode);
		scores.add(new Score(getLocalUserName(), pScore));
		scores.sort(Score.BEST_FIRST);
		final JSONArray array = new JSONArray();
		try {
			for (Score score : scores.subList(0, Math.min(scores.size(), mLocalScoreListSize))) {
				array.put(new JSONObject().put("name", score.getName()).put("score", score.getScore()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		mPreferences.edit().putString(SCORES + mModes[pMode], array.toString()).commit();
	}

	/** The mode's local scores, best first. */
	public List<Score> getLocalScores(int pMode) {
		final List<Score> scores = new ArrayList<Score>();
		try {
			final JSONArray array = new JSONArray(mPreferences.getString(SCORES + mModes[pMode], "[]"));
			for (int i = 0; i < array.length(); i++) {
				scores.add(new Score(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getLong("score")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return scores;
	}

	/** The screens show the default icons, as the game gives none. */
	public void addAchievement(int pId, String pName, String pDescription, String pAchievedIcon, String pUnachievedIcon, String pLockedIcon, int pOrder, boolean pHidden) {
		mAchievements.add(new Achievement(pId, pName, pDescription, pOrder));
		mAchievements.sort((a, b) -> Integer.compare(a.mOrder, b.mOrder));
	}

	/** The achievements in their order. */
	public List<Achievement> getAchievements() {
		return mAchievements;
	}

	public void unlockAchievement(int pId) {
		mPreferences.edit().putBoolean(ACHIEVEMENT + pId, true).commit();
	}

	public boolean isAchievementUnlocked(int pId) {
		return mPreferences.getBoolean(ACHIEVEMENT + pId, false);
	}

	public static class Achievement {
		private final int mId;
		private final String mName;
		private final String mDescription;
		private final int mOrder;

		Achievement(int pId, String pName, String pDescription, int pOrder) {
			mId = pId;
			mName = pName;
			mDescription = pDescription;
			mOrder = pOrder;
		}

		public int getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		public String getDescription() {
			return mDescription;
		}
	}
}

/* Replaces the maker's score-client library (com.melverio.api.scoreclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.scoreclient;

import java.util.Comparator;

/** A player's name and score. */
public class Score {
	public static final Comparator<Score> BEST_FIRST = new Comparator<Score>() {
		@Override
		public int compare(Score a, Score b) {
			return Long.compare(b.getScore(), a.getScore());
		}
	};

	private final String mName;
	private final long mScore;

	public Score(String pName, long pScore) {
		mName = pName;
		mScore = pScore;
	}

	public String getName() {
		return mName;
	}

	public long getScore() {
		return mScore;
	}
}

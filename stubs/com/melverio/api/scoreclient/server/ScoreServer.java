/* Stand-in for the maker's score server, a game's server that is not rebuilt: it keeps what is sent to it while the process lives. */
package com.melverio.api.scoreclient.server;

import com.melverio.api.scoreclient.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final Map<String, List<Score>> SCORES = new HashMap<String, List<Score>>();

	public static synchronized void submit(String pGame, String pMode, String pName, long pScore) {
		SCORES.computeIfAbsent(pGame + "/" + pMode, board -> new ArrayList<Score>()).add(new Score(pName, pScore));
	}

	/** The scores sent for the game and mode, best first. */
	public static synchronized List<Score> getScores(String pGame, String pMode) {
		final List<Score> scores = new ArrayList<Score>(SCORES.getOrDefault(pGame + "/" + pMode, new ArrayList<Score>()));
		scores.sort(Score.BEST_FIRST);
		return scores;
	}
}

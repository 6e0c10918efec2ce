/*
 * Sets up the shared score client when the process starts and registers the game's achievements
 * with it. onCreate first creates the singleton and configures it with game info, theme colors, a
 * local list size of 50 and one mode. Then initialAchivements fetches the same singleton and adds
 * one achievement per table row. The integer constants double as achievement ids and as row
 * indexes into the description table.
 */
package com.melverio.game.rushdown;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.GameInfo;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;

public class DeepDownApplication extends Application {
	
	/**
	 * Achievement ids; each value is also the row of ACHIECEMENTS_DESCRIPTION holding its name and
	 * description, so ids and rows must stay in the same order.
	 */
	public static final int I_NEED_A_CHANGE = 0;
	public static final int COSTUME_PLAYER = 1;
	public static final int I_AM_THE_SUPERMAN = 2;
	public static final int THE_FIRST_MILESTONE = 3;
	public static final int I_LOST_MY_POWER = 4;
	
	public static final int I_CAN_NOT_STOP_FLYING = 5;
	public static final int A_JOURNEY_TO_THE_CENTER_OF_THE_EARTH = 6;
	public static final int GOLD_MINER = 7;
	public static final int MILLIONAIRE = 8;
	public static final int BILLIONAIRE = 9;
	
	public static final int FROM_MOON_TO_THE_EARTH = 10;
	public static final int CAPTAIN_AMERICA = 11;
	public static final int I_LOVE_GIFTS = 12;
	public static final int SPIKE_SPIKE_SPIKE = 13;
	public static final int THERE_IS_A_MOUNTAIN_ABOVE_MY_HEAD = 14;
	
	public static final int I_HATE_NINJA = 15;
	public static final int DO_NOT_CHASING_ME = 16;
	public static final int I_HAVE_SEEN_MY_BONES = 17;
	public static final int BANG = 18;
	/**
	 * Row count of the table and loop bound for registration; it must equal the number of rows, or
	 * the loop skips rows or indexes past the end.
	 */
	public static final int TOTAL_ACHIEVEMENTS = 19;
	
	/**
	 * Each row is a name followed by a description; rows 0 to 18 line up with the constants above,
	 * so row 3 is The First Milestone.
	 */
	private static final String[][] ACHIECEMENTS_DESCRIPTION = new String[][] {
		new String[] { "I Need a Change", "Unlock the 1st avatar" },
		new String[] { "Costume Player", "Unlock all avatars" },
		new String[] { "I am the Superman!", "Upgrade power level to 9" }, 
		new String[] { "The First Milestone", "Reach the depth of 300" },
		new String[] { "I Lost My Power", "Reach the depth of 500 without power up" },
		
		new String[] { "I Can Not Stop Flying", "Power up 10 times in one run" },
		new String[] { "A Journey to the Center of the Earth", "Reach the depth of 2000" },
		new String[] { "Gold Miner", "Collect 500 coins in one run" }, 
		new String[] { "Millionaire", "Collect 5000 coins" }, 
		new String[] { "Billionaire", "Collect 10000 coins" },
		
		new String[] { "From the Moon to the Earth", "Fired by Canon 5 times in one run" },
		new String[] { "Captain America", "Get 5 or more shields in one run" }, 
		new String[] { "I Love Gifts", "Get 5 or more gift boxes in one run" },
		new String[] { "Spike, Spike, Spike!", "Killed by spike 10 times" },
		new String[] { "There's a Mountain above My Head", "Crushed by upper bound 10 times" },
		
		new String[] { "I Hate Ninja!", "Killed by shuriken 5 times" },
		new String[] { "Do Not Chasing Me", "Killed by ghost 5 times" },
		new String[] { "I Have Seen Bones", "Killed by electricity 5 times" },
		new String[] { "Bang!", "Killed by tank 5 times" },
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// init must run before the get() call in initialAchivements, which reads the singleton
		// created here.
		ScoreClientManager scoreClient = ScoreClientManagerSingleton.init(this);
		scoreClient.setGameInfo(new GameInfo(getString(R.string.app_name), "icon.png"));
		scoreClient.setTheme(new Theme(Color.rgb(0xFF, 0xDD, 0x5E), Color.TRANSPARENT));
		scoreClient.setLocalScoreListSize(50);
		scoreClient.setModes(new String[] { "classic" });
		
		initialAchivements();
	}

	private void initialAchivements() {
		ScoreClientManager scoreClient = ScoreClientManagerSingleton.get();
		// Registers ids 0 to 18 in order, passing the loop index as both the first and the seventh
		// argument, so for i = 13 the entry is Spike, Spike, Spike! with 13 in both places.
		for (int i = 0; i < TOTAL_ACHIEVEMENTS; i ++) {
			scoreClient.addAchievement(i, 
					ACHIECEMENTS_DESCRIPTION[i][0], 
					ACHIECEMENTS_DESCRIPTION[i][1], 
					null, null, null, i, false);
		}
	}

}

/*
 * Tests Statistics directly over the "DeepDownStat" shared preferences, reading
 * getAchievementsStatus after each call to see exactly when a flag turns on. The tests cover the
 * day and all-time highs, coin totals and their achievements, the role upkeep charged by
 * initial(), death counts kept across objects, item counts kept per run, and depth achievements.
 * Some tests write the preferences by hand, or open a second Statistics over them, to show what is
 * kept there rather than in one object.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.game.rushdown.global.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private SharedPreferences saved;
	private Statistics stat;

	@Before
	public void setUp() {
		saved = RuntimeEnvironment.getApplication().getSharedPreferences("DeepDownStat", Context.MODE_PRIVATE);
		stat = new Statistics(saved);
	}

	private boolean earned(int achievement) {
		return stat.getAchievementsStatus()[achievement];
	}

	@Test
	public void onlyABetterScoreRaisesTodaysHighAndOnlyABetterOneThanEverTheAllTimeHigh() {
		stat.putHigh(800);
		// Writing today's high below the all-time one straight into the preferences sets up a case
		// putHigh alone cannot reach; 500 then beats 300 for today and leaves 800 as the all-time
		// high.
		saved.edit().putFloat("HighScoreDay", 300).commit();
		stat.putHigh(500);
		assertEquals(500, stat.getHigh(Statistics.HIGHSCORE_MODE_DAY), 0);
		assertEquals(800, stat.getHigh(Statistics.HIGHSCORE_MODE_ALL), 0);
		stat.putHigh(400);
		assertEquals(500, stat.getHigh(Statistics.HIGHSCORE_MODE_DAY), 0);
		stat.putHigh(123456);
		// A score above 99999 reads back as 99999.
		assertEquals("shown capped", 99999, stat.getHigh(Statistics.HIGHSCORE_MODE_ALL), 0);
	}

	@Test
	public void coinAchievementsFollowTheGainAndTheTotal() {
		// Traced totals: 500, then 1001 after a gain of 501, then 5001, then 105001, which reads
		// back as 99999.
		stat.addCoins(500);
		assertFalse(earned(DeepDownApplication.GOLD_MINER));
		stat.addCoins(501);
		assertTrue(earned(DeepDownApplication.GOLD_MINER));
		assertFalse(earned(DeepDownApplication.MILLIONAIRE));
		stat.addCoins(4000);
		assertTrue(earned(DeepDownApplication.MILLIONAIRE));
		assertFalse(earned(DeepDownApplication.BILLIONAIRE));
		stat.addCoins(100000);
		assertTrue(earned(DeepDownApplication.BILLIONAIRE));
		assertEquals(99999, stat.getCoinsTotal());
	}

	@Test
	public void theUpkeepIsChargedAtTheStartOrTheRoleFallsBackToTheNewbie() {
		// With 150 coins and role 1, the first initial() takes 100 and keeps the role; the second
		// finds 50 short of 100, drops to role 0 and takes nothing.
		stat.addCoins(150);
		stat.setRole(1);
		stat.initial();
		assertEquals(50, stat.getCoinsTotal());
		assertEquals(1, stat.getRoleType());
		stat.initial();
		assertEquals("50 do not cover 100", 0, stat.getRoleType());
		assertEquals(50, stat.getCoinsTotal());
	}

	@Test
	public void deathsCountAcrossRunsAndItemsWithinARun() {
		// Nine deaths leave the flag off. The tenth comes through a second Statistics and the
		// eleventh through a third, yet the flag is then on, so the count lives in the
		// preferences, not in the object.
		for (int i = 0; i < 9; i++) {
			stat.increDeathCount(Statistics.KILLED_BY_SPIKE);
		}
		assertFalse(earned(DeepDownApplication.SPIKE_SPIKE_SPIKE));
		new Statistics(saved).increDeathCount(Statistics.KILLED_BY_SPIKE);
		stat = new Statistics(saved);
		stat.increDeathCount(Statistics.KILLED_BY_SPIKE);
		assertTrue(earned(DeepDownApplication.SPIKE_SPIKE_SPIKE));

		// Four type-1 items, then initial() starts a new run, then one more: five in all, but
		// never five in one run, so the flag stays off.
		for (int i = 0; i < 4; i++) {
			stat.increItemCount(1);
		}
		stat.initial();
		stat.increItemCount(1);
		assertFalse("five cannons in one run", earned(DeepDownApplication.FROM_MOON_TO_THE_EARTH));
	}

	@Test
	public void depthAchievementsAndThePowerless500() {
		// Depth 300 earns the first milestone. After decPowerCount, depth 500 does not earn the
		// powerless achievement, but in the new run that initial() starts, depth 2000 earns it and
		// the deepest one.
		stat.setCurrentDepth(300);
		assertTrue(earned(DeepDownApplication.THE_FIRST_MILESTONE));
		stat.decPowerCount();
		stat.setCurrentDepth(500);
		assertFalse(earned(DeepDownApplication.I_LOST_MY_POWER));
		stat.initial();
		stat.setCurrentDepth(2000);
		assertTrue(earned(DeepDownApplication.I_LOST_MY_POWER));
		assertTrue(earned(DeepDownApplication.A_JOURNEY_TO_THE_CENTER_OF_THE_EARTH));
	}
}

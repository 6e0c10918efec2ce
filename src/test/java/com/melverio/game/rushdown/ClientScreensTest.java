/*
 * Robolectric tests of the screens the game hands off to other activities: the achievement list,
 * the high-score tables and the more-games page, plus the share intent from the result screen.
 * Each flow taps the game, takes the next started intent from the shadow and checks it names the
 * expected activity. It then builds that activity from the same intent, so the screen sees exactly
 * what the game sent.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdView;
import com.melverio.api.promptclient.more.MoreGamesActivity;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.rushdown.scene.GameOverScene;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientScreensTest {

	/**
	 * Consumes the next started intent from the shadow's queue, so each call matches one start;
	 * setup() runs the activity through create, start and resume so its views exist for the
	 * assertions.
	 */
	private static <T extends Activity> T open(DeepDownGame game, Class<T> screen) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void theAchievementsScreenListsAllNineteenWithTheEarnedOnesMarked() {
		DeepDownGame game = Play.launch();
		// With 6000 coins added, the list must mark Millionaire as earned and Billionaire as not.
		game.getStat().addCoins(6000);
		Play.tap(game, 170, 500);
		ListView list = open(game, AchievementListActivity.class).findViewById(R.id.achievements_list);
		// One row per achievement, indexed by the same constants DeepDownApplication defines.
		assertEquals(19, list.getAdapter().getCount());
		Map<?, ?> millionaire = (Map<?, ?>) list.getAdapter().getItem(DeepDownApplication.MILLIONAIRE);
		assertEquals("Millionaire", millionaire.get("name"));
		assertEquals(R.drawable.default_achieved_icon, millionaire.get("medal"));
		assertEquals(R.drawable.default_unachieved_icon, ((Map<?, ?>) list.getAdapter().getItem(DeepDownApplication.BILLIONAIRE)).get("medal"));
	}

	@Test
	public void theHighScoresScreenListsTheRunsBestFirstWithABanner() {
		Play.saved("HighScoreAll", 600f);
		DeepDownGame game = Play.launch();
		int[] depths = new int[2];
		for (int run = 0; run < 2; run++) {
			// Seeding with the run number makes each run repeat from one test run to the next
			// while the two runs differ from each other.
			game.getRandom().setSeed(run);
			// The first run starts from the start menu's play button, the second from the result
			// screen's play-again button.
			Play.tap(game, run == 0 ? 300 : 240, run == 0 ? 260 : 370);
			Play.until(game, GameOverScene.class, 120);
			depths[run] = game.getStat().getCurrentDepth();
		}
		// From the result screen to the menu, then to the high-score screen.
		Play.tap(game, 250, 520);
		Play.tap(game, 280, 420);
		HighScoresActivity screen = open(game, HighScoresActivity.class);
		ListView local = screen.findViewById(R.id.local_highscores);
		assertEquals(2, local.getAdapter().getCount());
		// Rows are best first, so row 0 holds the deeper run; scores are stored as long, hence the
		// casts.
		assertEquals((long) Math.max(depths[0], depths[1]), ((Map<?, ?>) local.getAdapter().getItem(0)).get("score"));
		assertEquals((long) Math.min(depths[0], depths[1]), ((Map<?, ?>) local.getAdapter().getItem(1)).get("score"));
		View banner = ((LinearLayout) screen.findViewById(R.id.ad_layout)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		// The short pass lets layout run, so the heights and positions below are measured values.
		Play.pass(0.1);
		assertEquals("both runs' rows have room", 2, local.getChildCount());
		View sent = screen.findViewById(R.id.highscores_list);
		assertTrue(sent.getHeight() > 0);
		// The banner is 50 density-independent pixels tall, e.g. 100 px at density 2.
		assertEquals(Math.round(50 * screen.getResources().getDisplayMetrics().density), banner.getHeight());
		int[] sentAt = new int[2], bannerAt = new int[2];
		sent.getLocationInWindow(sentAt);
		banner.getLocationInWindow(bannerAt);
		// The banner's top must be at or below the bottom of the server list.
		assertTrue("below the lists", bannerAt[1] >= sentAt[1] + sent.getHeight());
	}

	@Test
	public void moreGamesShowsTheBannerAndAWayBackAndTheResultSharesTheDepth() {
		Play.saved("HighScoreAll", 600f);
		DeepDownGame game = Play.launch();
		Play.tap(game, 250, 580);
		MoreGamesActivity more = open(game, MoreGamesActivity.class);
		// The layout's first child is the back control and its second holds the banner.
		ViewGroup content = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		AdView banner = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertTrue(banner.getRequest().getKeywords().contains("Rush"));
		content.getChildAt(0).performClick();
		assertTrue(more.isFinishing());

		game.getRandom().setSeed(7);
		Play.tap(game, 300, 260);
		Play.until(game, GameOverScene.class, 120);
		Play.tap(game, 250, 590);
		// Sharing goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Spaces around the depth keep a longer number that merely contains it from passing.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" " + game.getStat().getCurrentDepth() + " "));
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
	}
}

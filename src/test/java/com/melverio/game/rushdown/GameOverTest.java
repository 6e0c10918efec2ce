/*
 * Robolectric tests of the result screen after a hands-off run: what it shows and saves, renaming,
 * score submission and the rate prompt. Every test first plays a seeded run to the role's death
 * with runToTheEnd. It then drives the screen with taps at camera coordinates and reads dialogs
 * and toasts through Robolectric's shadows.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.rushdown.global.AdController;
import com.melverio.game.rushdown.scene.GameOverScene;
import com.melverio.game.rushdown.scene.GameScene;
import com.melverio.game.rushdown.scene.StartScene;

import java.util.Map;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	private DeepDownGame game;

	/** Plays a run, hands off, until the role dies and the result screen shows. */
	private GameOverScene runToTheEnd() {
		Play.saved("HighScoreAll", 600f);
		game = Play.launch();
		// A fixed seed set after launch, just before the run starts, makes the hands-off run
		// repeat in every test.
		game.getRandom().setSeed(7);
		Play.tap(game, 300, 260);
		// Checks every 0.05 simulated seconds for up to 120; a run that never ends leaves another
		// scene and the cast fails.
		Play.until(game, GameOverScene.class, 120);
		return (GameOverScene) Play.scene(game);
	}

	private static String typeAndPress(Dialog dialog, String name, int buttonId) {
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		dialog.findViewById(buttonId).performClick();
		// The pass lets the click's work and any toast be posted; if the press shows no toast, the
		// text returned is that of an earlier one.
		Play.pass(0.1);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theResultShowsTheRunAndTheStatsAreSaved() {
		// Starting from 5001 coins, the run must end with exactly one achievement earned,
		// Millionaire.
		Play.saved("Coins", 5001);
		GameOverScene result = runToTheEnd();
		int depth = game.getStat().getCurrentDepth();
		int gotten = game.getStat().getCoinsGotten();
		assertTrue(depth > 0);
		TiledSprite[] digits = Play.field(result, "mDepthNumbers");
		// digits[0] is the ones digit, e.g. depth 347 shows tile 7.
		assertEquals("the depth's last digit", depth % 10, digits[0].getCurrentTileIndex());
		// Coins gotten in the run are added to the saved total.
		assertEquals(5001 + gotten, game.getStat().getCoinsTotal());
		// The run's depth takes the first place and the saved 600 moves to the second.
		assertEquals(depth, (int) game.getStat().getHigh(0));
		assertEquals(600, (int) game.getStat().getHigh(1));
		// The last-played date must be within a minute of the wall clock.
		assertTrue("today", Math.abs(System.currentTimeMillis() - game.getStat().getLastDate()) < 60000);
		assertEquals(depth, ScoreClientManagerSingleton.get().getLocalScores(0).get(0).getScore());
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("1 Achievement unlocked!", toast.getText().toString());
		assertTrue(game.getStat().getAchievementsStatus()[DeepDownApplication.MILLIONAIRE]);
		AdView banner = game.findViewById(R.id.ad_area);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(AdController.KEYWORDS, banner.getRequest().getKeywords());

		// Play again starts a new GameScene; after that run ends, the menu button leads to the
		// start menu.
		Play.tap(game, 240, 370);
		assertTrue("play again", Play.scene(game) instanceof GameScene);
		Play.until(game, GameOverScene.class, 120);
		Play.tap(game, 250, 520);
		assertTrue("menu", Play.scene(game) instanceof StartScene);
	}

	@Test
	public void tappingTheNameChangesItAndAnEmptyNameIsRefused() {
		GameOverScene result = runToTheEnd();
		ChangeableText name = Play.field(result, "mNameText");
		assertEquals("Player", name.getText());
		// Tapping the player's name on the result screen opens the rename dialog.
		Play.tap(game, 300, 170);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two spaces count as empty, so the name is trimmed before the check, and the dialog stays
		// open.
		assertEquals("Name can't be empty", typeAndPress(dialog, "  ", R.id.dialog_change_btn));
		assertTrue(dialog.isShowing());
		typeAndPress(dialog, "Ann", R.id.dialog_change_btn);
		assertFalse(dialog.isShowing());
		assertEquals("Ann", name.getText());
	}

	@Test
	public void submitSendsTheScoreUnderTheGivenNameThenOpensTheHighScores() {
		GameOverScene result = runToTheEnd();
		int depth = game.getStat().getCurrentDepth();
		// The first tap on submit opens the name dialog prefilled with the current name.
		Play.tap(game, 250, 450);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Player", ((EditText) dialog.findViewById(R.id.username_edit)).getText().toString());
		assertEquals("Name can't be empty", typeAndPress(dialog, "", R.id.dialog_submit_btn));
		typeAndPress(dialog, "Bo", R.id.dialog_submit_btn);
		assertFalse(dialog.isShowing());
		assertEquals("Bo", ScoreClientManagerSingleton.get().getLocalUserName());
		// Tile 2 marks the score as sent; from then on the same button opens the high scores
		// instead of the dialog.
		assertEquals("submitted", 2, ((AnimatedSprite) Play.field(result, "mSubmit")).getCurrentTileIndex());

		Play.tap(game, 250, 450);
		Intent scores = shadowOf(game).getNextStartedActivity();
		HighScoresActivity screen = Robolectric.buildActivity(HighScoresActivity.class, scores).setup().get();
		ListView sent = screen.findViewById(R.id.highscores_list);
		boolean listed = false;
		for (int i = 0; i < sent.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) sent.getAdapter().getItem(i);
			// A row must match both the name and the depth, as a long.
			listed |= row.get("name").equals("Bo") && row.get("score").equals((long) depth);
		}
		assertTrue("the server lists the run", listed);
		Map<?, ?> local = (Map<?, ?>) ((ListView) screen.findViewById(R.id.local_highscores)).getAdapter().getItem(0);
		assertEquals((long) depth, local.get("score"));
		// ad_layout must hold exactly one child, the banner.
		assertEquals("the banner", 1, ((LinearLayout) screen.findViewById(R.id.ad_layout)).getChildCount());
	}

	@Test
	public void theRatePromptShowsOneSecondAfterTheRunAndEachButtonDoesItsPart() {
		runToTheEnd();
		// No dialog at 0.8 s and one at 1.2 s puts the prompt between those times after the result
		// screen appears.
		Play.pass(0.8);
		assertEquals(null, ShadowDialog.getLatestDialog());
		Play.pass(0.4);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.dialog_rate_btn).performClick();
		// The rate button starts a view intent for the game's store page.
		assertEquals("market://details?id=com.melverio.game.rushdown", shadowOf(game).getNextStartedActivity().getDataString());

		// Each button gets a fresh run: back returns to the menu, a new run ends, and after 1.2 s
		// the prompt shows again.
		for (int button : new int[] { R.id.dialog_share_btn, R.id.dialog_cancel_btn }) {
			Play.key(game, android.view.KeyEvent.KEYCODE_BACK);
			Play.tap(game, 300, 260);
			Play.until(game, GameOverScene.class, 120);
			Play.pass(1.2);
			prompt = ShadowDialog.getLatestDialog();
			prompt.findViewById(button).performClick();
			assertFalse(prompt.isShowing());
			Intent started = shadowOf(game).getNextStartedActivity();
			if (button == R.id.dialog_share_btn) {
				Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(" " + game.getStat().getCurrentDepth() + " "));
			} else {
				// Cancel only closes the prompt.
				assertEquals("cancel starts nothing", null, started);
			}
		}
	}
}

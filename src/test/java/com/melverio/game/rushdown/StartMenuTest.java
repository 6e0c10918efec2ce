/*
 * Drives the start menu of a launched game with screen taps and the back key, and checks where
 * each button leads. Each check looks at the scene shown, the activity started (taken from
 * Robolectric's shadow of the game), that intent's extras, or the sound setting kept in the game's
 * statistics. The back key returns to the menu between checks, so every tap lands on the start
 * scene.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.melverio.api.promptclient.more.MoreGamesActivity;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.rushdown.scene.AvatarScene;
import com.melverio.game.rushdown.scene.GameScene;
import com.melverio.game.rushdown.scene.HelpScene;
import com.melverio.game.rushdown.scene.StartScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	@Test
	public void playShowsTheHelpUntilTheAllTimeHighPasses500() {
		// Exactly 500 saved still sends play to help, while 501 set through putHigh goes to the
		// game, so the bound is strictly above 500.
		Play.saved("HighScoreAll", 500f);
		DeepDownGame game = Play.launch();
		Play.tap(game, 300, 260);
		assertTrue(Play.scene(game) instanceof HelpScene);

		Play.key(game, KeyEvent.KEYCODE_BACK);
		game.getStat().putHigh(501);
		Play.tap(game, 300, 260);
		assertTrue(Play.scene(game) instanceof GameScene);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		DeepDownGame game = Play.launch();
		Play.tap(game, 440, 250);
		assertTrue("help", Play.scene(game) instanceof HelpScene);
		// Back from help and from avatars both return to the start scene; the assertion after the
		// second one makes sure the next taps hit menu buttons.
		Play.key(game, KeyEvent.KEYCODE_BACK);
		Play.tap(game, 220, 345);
		assertTrue("avatars", Play.scene(game) instanceof AvatarScene);
		Play.key(game, KeyEvent.KEYCODE_BACK);
		assertTrue(Play.scene(game) instanceof StartScene);

		// Robolectric records the started activities without running them, so the game stays on
		// its menu and the following taps still reach it.
		Play.tap(game, 280, 420);
		// Each getNextStartedActivity call takes the oldest started intent not yet read, so every
		// tap is checked against its own activity.
		assertEquals(HighScoresActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		Play.tap(game, 170, 500);
		Intent achievements = shadowOf(game).getNextStartedActivity();
		assertEquals(AchievementListActivity.class.getName(), achievements.getComponent().getClassName());
		// One flag per achievement, 19 in all; AchievementListActivity reads them indexed by
		// achievement id.
		assertEquals(19, achievements.getBooleanArrayExtra("Achievements").length);
		Play.tap(game, 250, 580);
		assertEquals(MoreGamesActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		Play.tap(game, 150, 660);
		// The started intent is a chooser that wraps the send intent under EXTRA_INTENT, as
		// Intent.createChooser builds it in ShareUtil.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// ShareFileUtil names its copy after the asset, so the path's ending shows which asset was
		// shared.
		assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("share.jpg"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Rush Down"));
	}

	@Test
	public void soundChoiceHoldsAcrossStarts() {
		DeepDownGame game = Play.launch();
		Play.tap(game, 400, 660);
		assertFalse(game.getStat().getSoundStatus());

		// A fresh launch must show the off tile from the saved choice, and the same button then
		// turns sound back on.
		DeepDownGame again = Play.launch();
		AnimatedSprite volume = Play.field(Play.scene(again), "mVolume");
		assertEquals("the off tile", 1, volume.getCurrentTileIndex());
		Play.tap(again, 400, 660);
		assertTrue(again.getStat().getSoundStatus());
	}
}

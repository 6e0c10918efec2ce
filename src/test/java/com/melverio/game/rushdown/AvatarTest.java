/*
 * Robolectric tests of the avatar screen, driven by taps at camera coordinates through Play. Saved
 * coins and a high score are stored before launch, and a tap on the start menu opens the screen.
 * The tests then read the page index and the tile of the unlock sprite to see what the screen
 * offers on each page. They cover page wrapping, buying with coins, refusal without enough coins,
 * the charge taken when a run starts, and the achievement for the fourth avatar bought.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melverio.game.rushdown.scene.AvatarScene;
import com.melverio.game.rushdown.scene.StartScene;
import com.melverio.game.rushdown.sprites.Role;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
	/**
	 * Tiles of the mUnlock sprite as the assertions read them: buyable, locked, bought but not in
	 * use, and the one in use.
	 */
	private static final int UNLOCK = 0, LOCKED = 1, SELECT = 2, CHOSEN = 3;

	private DeepDownGame game;

	private int page() {
		return Play.<Integer>field(Play.scene(game), "mCurrentPage");
	}

	private int unlockTile() {
		return ((AnimatedSprite) Play.field(Play.scene(game), "mUnlock")).getCurrentTileIndex();
	}

	@Test
	public void avatarsWrapUnlockWithCoinsAndTheChosenOnePlaysTheNextRun() {
		Play.saved("Coins", 700);
		Play.saved("HighScoreAll", 600f);
		game = Play.launch();
		Play.tap(game, 220, 345);
		Scene avatars = Play.scene(game);
		assertTrue(avatars instanceof AvatarScene);
		assertEquals("700", ((ChangeableText) Play.field(avatars, "mCoinsTotal")).getText());
		// The avatar on page 0 is already the one in use at launch.
		assertEquals(CHOSEN, unlockTile());

		Play.tap(game, 110, 230);
		assertEquals("back from the first wraps to the last", 4, page());
		Play.tap(game, 380, 230);
		assertEquals("forward from the last wraps to the first", 0, page());

		Play.tap(game, 380, 230);
		assertEquals(UNLOCK, unlockTile());
		Play.tap(game, 240, 540);
		assertEquals("500 paid, 200 left cover the upkeep of 100", CHOSEN, unlockTile());
		assertEquals(200, game.getStat().getCoinsTotal());
		assertEquals(Role.TYPE_BLUE, game.getStat().getRoleType());
		assertTrue(game.getStat().getAchievementsStatus()[DeepDownApplication.I_NEED_A_CHANGE]);

		Play.tap(game, 380, 230);
		assertEquals(LOCKED, unlockTile());
		Play.tap(game, 240, 540);
		assertEquals("without 1000 coins it stays locked", LOCKED, unlockTile());
		assertEquals(200, game.getStat().getCoinsTotal());

		// Two taps back from page 2 reach page 0, the launch avatar, which now shows SELECT
		// because the bought one replaced it; the next forward tap returns to the bought one
		// before leaving.
		Play.tap(game, 110, 230);
		Play.tap(game, 110, 230);
		assertEquals(SELECT, unlockTile());
		Play.tap(game, 380, 230);

		// Back on the start menu, the play tap starts a run whose role must have the bought type.
		Play.tap(game, 240, 645);
		assertTrue(Play.scene(game) instanceof StartScene);
		Play.tap(game, 300, 260);
		assertEquals(Role.TYPE_BLUE, ((Role) Play.field(Play.scene(game), "mRole")).getType());
		assertEquals("the upkeep is charged at the run's start", 100, game.getStat().getCoinsTotal());
	}

	@Test
	public void costumePlayerComesWithTheFourthAvatarBoughtInAnyOrder() {
		Play.saved("Coins", 5000);
		Play.saved("HighScoreAll", 600f);
		game = Play.launch();
		Play.tap(game, 220, 345);
		boolean[] earned = game.getStat().getAchievementsStatus();
		Play.tap(game, 110, 230);
		Play.tap(game, 240, 540);
		assertEquals("the angel first", 4, page());
		assertTrue(earned[DeepDownApplication.I_NEED_A_CHANGE]);
		Play.tap(game, 380, 230);
		// After the angel on page 4 and a wrap to page 0, each pass steps forward and buys, so
		// pages 1, 2 and 3 follow; 5000 less the four prices must leave 1500.
		for (int bought = 2; bought <= 4; bought++) {
			// earned was fetched once before any purchase, so these checks see later purchases
			// only if the stats change that same array.
			assertFalse(bought - 1 + " bought", earned[DeepDownApplication.COSTUME_PLAYER]);
			Play.tap(game, 380, 230);
			Play.tap(game, 240, 540);
		}
		assertEquals(1500, game.getStat().getCoinsTotal());
		assertTrue(earned[DeepDownApplication.COSTUME_PLAYER]);
	}
}

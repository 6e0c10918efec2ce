/*
 * Robolectric tests of the run itself: falling, landing and steering, pooled coins, level changes,
 * items and hazards, avatar perks, the cannon and the power hint. Each test starts a seeded run
 * from the menu and waits until the role stands on a block. It then forces an encounter with meet,
 * which takes an item from the scene's pool, attaches it to the last block centred on the role,
 * and lets a short pass run so the game handles the overlap. Outcomes are read from the stats, the
 * role's status and private HUD fields.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melverio.game.rushdown.global.Statistics;
import com.melverio.game.rushdown.scene.GameOverScene;
import com.melverio.game.rushdown.scene.GameScene;
import com.melverio.game.rushdown.sprites.Block;
import com.melverio.game.rushdown.sprites.Item;
import com.melverio.game.rushdown.sprites.Role;

import java.util.List;

import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	/**
	 * Indices into mItemsPool as the tests use them; indices 0 and 1 are taken as coins.
	 */
	private static final int ELECTRICITY = 32, SHURIKEN = 33, BOX = 34, CANNON = 35, POWER = 36, SHIELD = 37, TANK = 38, GHOST = 39, SPIKE = 40;

	private DeepDownGame game;

	/** Starts a run from the menu, past the help, with the game's dice seeded. */
	private GameScene run() {
		return run(7);
	}

	private GameScene run(long seed) {
		Play.saved("HighScoreAll", 600f);
		game = Play.launch();
		// Seeding after launch, just before the run starts, leaves any draws made during start-up
		// out of the run.
		game.getRandom().setSeed(seed);
		Play.tap(game, 300, 260);
		return (GameScene) Play.scene(game);
	}

	private Role role() {
		return Play.field(Play.scene(game), "mRole");
	}

	private void untilLanded() {
		// Up to 400 steps of 0.05 s, 20 simulated seconds, after which the assertion fails if the
		// role is still not STATUS_NORMAL.
		for (int i = 0; i < 400 && role().getStatus() != Role.STATUS_NORMAL; i++) {
			Play.pass(0.05);
		}
		assertEquals("the role lands on a block", Role.STATUS_NORMAL, role().getStatus());
	}

	private Item meet(int poolIndex, float dy) {
		return meet(poolIndex, 0, dy, role());
	}

	/** Puts the pool's item on a block, centred on the sprite (dy lower), and lets one frame pass. */
	private Item meet(int poolIndex, float dx, float dy, Sprite sprite) {
		GameScene scene = (GameScene) Play.scene(game);
		Item item = ((Item[]) Play.field(scene, "mItemsPool"))[poolIndex];
		List<Block> blocks = Play.field(scene, "mBlocks");
		// The item goes on the last block in mBlocks, and its position is set relative to that
		// block.
		Block block = blocks.get(blocks.size() - 1);
		item.initial();
		item.setOwner(block);
		// The local position puts the item's centre at the sprite's centre plus (dx, dy): sprite x
		// 100, width 40, block x 60, item width 20, dx 0 gives 100+20+0-60-10 = 50, and 60+50+10 =
		// 120 is the sprite's centre.
		item.setPosition(sprite.getX() + sprite.getWidth() / 2 + dx - block.getX() - item.getWidth() / 2,
				sprite.getY() + sprite.getHeight() / 2 + dy - block.getY() - item.getHeight() / 2);
		((List<Item>) Play.field(scene, "mItems")).add(item);
		block.attachChild(item);
		// The 0.02 s pass lets the overlap be handled before the caller asserts.
		Play.pass(0.02);
		return item;
	}

	@Test
	public void theRoleFallsLandsOnRisingBlocksAndTheTiltSteersIt() {
		run();
		float y = role().getY();
		Play.pass(0.5);
		assertTrue("falls", role().getY() > y);
		Play.tilt(game, -2);
		float x = role().getX();
		Play.pass(0.3);
		// A negative accelerometer x moves the role right, the way the phone's own sensor reports
		// a right tilt.
		assertTrue("a tilt to the right moves it right", role().getX() > x);
		untilLanded();
		float depth = game.getStat().getCurrentDepth();
		Play.pass(1);
		assertTrue("the depth grows", game.getStat().getCurrentDepth() > depth);
	}

	@Test
	public void eachCoinIsPlacedOnceWhileItIsInPlay() {
		GameScene scene = run();
		List<Item> items = Play.field(scene, "mItems");
		// Up to 200 steps or until death; after each step every item must appear once in mItems,
		// so a pooled coin placed twice fails.
		for (int i = 0; i < 200 && role().getStatus() != Role.STATUS_DIED; i++) {
			Play.pass(0.05);
			for (Item item : items) {
				assertEquals("a pooled coin is in play once", 1, java.util.Collections.frequency(items, item));
			}
		}
	}

	@Test
	public void theLevelAndBackgroundChangeAt500And1000() {
		GameScene scene = run();
		Sprite[] backgrounds = Play.field(Play.field(scene, "mBackground"), "mBackgroundSprites");
		for (int level = 1; level <= 2; level++) {
			untilLanded();
			// One below a level's start, 499 then 999, so the next bit of falling crosses 500 or
			// 1000.
			setDepth(scene, level * 500 - 1);
			Play.pass(0.5);
			assertEquals(level, (int) Play.<Integer>field(scene, "mCurrentLevel"));
			// The level's background sprite must be the first parallax layer.
			assertSame(backgrounds[level], ((ParallaxBackground) scene.getBackground()).getParallaxEntities().get(0).getShape());
		}
	}

	/** Depth as if the run had gone down to it, milestone by milestone. */
	private static void setDepth(GameScene scene, float depth) {
		// mDepth and mLastDepth both take the new value, and the milestone becomes the next
		// hundred: (int) 499 / 100 * 100 + 100 = 500, and 999 gives 1000; the cast applies before
		// the division.
		try {
			for (String name : new String[] { "mDepth", "mLastDepth" }) {
				java.lang.reflect.Field field = GameScene.class.getDeclaredField(name);
				field.setAccessible(true);
				field.setFloat(scene, depth);
			}
			java.lang.reflect.Field milestone = GameScene.class.getDeclaredField("mDepthMilestone");
			milestone.setAccessible(true);
			milestone.setInt(scene, (int) depth / 100 * 100 + 100);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void coinsBoxesAndPowerItemsFeedTheCounters() {
		run();
		untilLanded();
		int coins = game.getStat().getCoinsGotten();
		// A coin adds one.
		meet(0, 0);
		assertEquals(coins + 1, game.getStat().getCoinsGotten());
		// After the coin, the box brings the count to coins + 4, so it adds three.
		meet(BOX, 0);
		assertEquals(coins + 4, game.getStat().getCoinsGotten());
		// Topping up to 29 makes the next coin the 30th, which must give one power.
		game.getStat().addCoinsGotten(29 - game.getStat().getCoinsGotten());
		meet(1, 0);
		assertEquals("30 coins make a power", 1, game.getStat().getPowerCount());
		// 30 + 14 = 44 coins; the power item raises the power level to 2.
		game.getStat().addCoinsGotten(14);
		meet(POWER, 0);
		assertEquals(2, game.getStat().getPowerLevel());

		// One more pass lets the HUD redraw before its sprites are read.
		Play.pass(0.05);
		Object hud = Play.field(Play.scene(game), "mBackground");
		Object bar = Play.field(hud, "mBottomFrame");
		TiledSprite[] coinDigits = Play.field(hud, "mCoinsNumbers");
		// coinDigits[2] and [3] are the tens and ones digits, 4 and 4 for 44; depthDigits[3] is
		// the depth's ones digit.
		assertEquals("44 coins", 4, coinDigits[2].getCurrentTileIndex());
		assertEquals(4, coinDigits[3].getCurrentTileIndex());
		TiledSprite[] depthDigits = Play.field(hud, "mDepthNumbers");
		assertEquals(game.getStat().getCurrentDepth() % 10, depthDigits[3].getCurrentTileIndex());
		// The energy bar's scale is the 14 coins past the last power out of 30, about 0.467.
		assertEquals(14 / 30f, ((Sprite) Play.field(bar, "mEnegyGrowth")).getScaleX(), 0.001);
		assertTrue(((Sprite) Play.field(bar, "mEnegyFull")).isVisible());
		assertEquals(1, ((TiledSprite) Play.field(bar, "mPowerCountText")).getCurrentTileIndex());
		assertEquals(2, ((TiledSprite) Play.field(bar, "mPowerLvText")).getCurrentTileIndex());

		// A tap in the play area must spend the power.
		Play.tap(game, 240, 300);
		assertEquals("a touch spends the power on a super flight", Role.STATUS_SUPER, role().getStatus());
		assertEquals(0, game.getStat().getPowerCount());
	}

	@Test
	public void theShieldProtectsAndTheHazardsKill() {
		run();
		untilLanded();
		meet(SHIELD, 0);
		assertTrue(game.getFlags().getProtectingFlag());
		meet(SPIKE, 0);
		assertEquals(Role.STATUS_NORMAL, role().getStatus());

		// The two arrays pair up by index: each hazard with the cause its death is counted under,
		// as "DeathCount" + cause.
		int[] hazards = { SPIKE, SHURIKEN, GHOST, ELECTRICITY };
		int[] deaths = { Statistics.KILLED_BY_SPIKE, Statistics.KILLED_BY_SHURIKEN, Statistics.KILLED_BY_GHOST, Statistics.KILLED_BY_ELECTRICITY };
		for (int i = 0; i < hazards.length; i++) {
			// Each hazard gets a fresh run, and each cause has its own key, so each count is
			// expected to be 1.
			run();
			untilLanded();
			meet(hazards[i], 0);
			assertEquals("killed by " + i, Role.STATUS_DIED, role().getStatus());
			assertEquals(1, game.getSharedPreferences("DeepDownStat", 0).getInt("DeathCount" + deaths[i], 0));
		}

		run();
		untilLanded();
		// The tank is placed 116 to the left of and 98 below the role's centre; up to 30 steps,
		// 1.5 s, are allowed for its shot to land.
		meet(TANK, -116, 98, role());
		for (int i = 0; i < 30 && role().getStatus() != Role.STATUS_DIED; i++) {
			Play.pass(0.05);
		}
		assertEquals("the tank's shot", 1, game.getSharedPreferences("DeepDownStat", 0).getInt("DeathCount" + Statistics.KILLED_BY_TANK, 0));
	}

	@Test
	public void theRedAvatarWalksOverSpikesAndTheAngelPastGhosts() {
		Play.saved("Coins", 1000);
		Play.saved("Role", Role.TYPE_RED);
		run();
		untilLanded();
		meet(SPIKE, 0);
		assertEquals(Role.STATUS_NORMAL, role().getStatus());

		// The stored role changes; back leads to the result screen, the menu button to the start
		// menu, and the play tap starts a run with the angel.
		game.getStat().setRole(Role.TYPE_HALO);
		Play.key(game, android.view.KeyEvent.KEYCODE_BACK);
		Play.tap(game, 250, 520);
		Play.tap(game, 300, 260);
		assertEquals(Role.TYPE_HALO, role().getType());
		untilLanded();
		meet(GHOST, 0);
		assertEquals(Role.STATUS_NORMAL, role().getStatus());
		int coins = game.getStat().getCoinsGotten();
		meet(BOX, 0);
		// A box gave three coins in the plain run; the angel gets twice that.
		assertEquals("the angel gets 6 coins from a box", coins + 6, game.getStat().getCoinsGotten());
	}

	@Test
	public void theCannonFiresTheRoleAndItComesBack() {
		run();
		untilLanded();
		// dy 10 places the cannon 10 px below the role's centre.
		meet(CANNON, 10);
		assertEquals(Role.STATUS_FIRED, role().getStatus());
		// The role is detached from the scene during its flight.
		assertEquals("the role leaves the scene", null, role().getParent());
		Play.pass(1);
		// playedSounds is a private field of the shadow sound pool; loop -1 is SoundPool's endless
		// loop, and left volume 1 marks full volume.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(game.getEngine().getSoundManager().getSoundPool()), "playedSounds");
		assertTrue("the flight's own sound loops", played.stream().anyMatch(p -> p.loop == -1 && p.leftVolume == 1));
		Play.pass(2);
		// By 3 s after firing the role is back in its ultra state, with a status no higher than
		// STATUS_NORMAL.
		assertTrue(role().isUltra());
		assertTrue("it walks or falls again", role().getStatus() <= Role.STATUS_NORMAL);
	}

	@Test
	public void thePowerHintShownAgainWhileVisibleStaysItsFullTwoSeconds() {
		GameScene scene = run();
		untilLanded();
		AnimatedSprite hint = Play.field(Play.field(scene, "mBackground"), "mPowerHint");
		// Topping up to 29 makes this coin the 30th, a power, which shows the hint.
		game.getStat().addCoinsGotten(29 - game.getStat().getCoinsGotten());
		meet(0, 0);
		assertSame(scene, hint.getParent());
		// The tap spends the power on a super flight, during which mSuper is the sprite that meets
		// the next item.
		Play.tap(game, 240, 300);
		Play.pass(0.3);
		// Topping up to 59 makes the next coin the 60th, a second power while the hint is still
		// shown.
		game.getStat().addCoinsGotten(59 - game.getStat().getCoinsGotten());
		meet(1, 0, 0, Play.<Sprite>field(scene, "mSuper"));
		assertEquals("a power again while the hint shows", 1, game.getStat().getPowerCount());
		// About 1.5 s after the second power the hint must remain; 0.7 s later, past two seconds,
		// it must be gone.
		Play.pass(1.5);
		assertSame(scene, hint.getParent());
		Play.pass(0.7);
		assertEquals(null, hint.getParent());
	}
}

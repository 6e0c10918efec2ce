/*
 * Pauses one seeded run three ways: the pause button, the back key, and the activity being paused
 * and resumed. Each way must land on the result screen with the banner and the resume tile, and
 * the depth must stay frozen. Play again must then return to the very same GameScene, with the
 * banner hidden and textures reloaded, and the depth must grow again.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.game.rushdown.scene.GameOverScene;
import com.melverio.game.rushdown.scene.GameScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void thePauseButtonBackAndLeavingTheScreenPauseAndResumeGoesOnWithTheRun() {
		Play.saved("HighScoreAll", 600f);
		ActivityController<DeepDownGame> controller = Launcher.start();
		DeepDownGame game = controller.get();
		Play.pass(1);
		game.getRandom().setSeed(7);
		Play.tap(game, 300, 260);
		GameScene run = (GameScene) Play.scene(game);
		assertEquals(View.GONE, game.findViewById(R.id.ad_area).getVisibility());
		Play.pass(1);

		// Way 0 is the pause button, way 1 the back key, way 2 the activity leaving and returning
		// to the screen.
		for (int way = 0; way < 3; way++) {
			if (way == 0) {
				Play.tap(game, 450, 765);
			} else if (way == 1) {
				Play.key(game, KeyEvent.KEYCODE_BACK);
			} else {
				// While paused, a tilt of -3 leaves the world's gravity x at 0; after resume the
				// same tilt sets it to -3, so tilting steers only while the activity is resumed.
				controller.pause();
				Play.tilt(game, -3);
				assertEquals("no tilt steers while away", 0, game.getWorld().getGravity().x, 0);
				controller.resume();
				Play.tilt(game, -3);
				assertEquals("the tilt steers again", -3, game.getWorld().getGravity().x, 0);
				// The tilt is reset to 0 so the resumed run is not steered during the checks that
				// follow.
				Play.tilt(game, 0);
				Play.pass(0.1);
			}
			assertTrue(Play.scene(game) instanceof GameOverScene);
			assertEquals("the banner on the result screen", View.VISIBLE, game.findViewById(R.id.ad_area).getVisibility());
			assertEquals("the resume tile", 2, ((AnimatedSprite) Play.field(Play.scene(game), "mPlayAgain")).getCurrentTileIndex());
			int depth = game.getStat().getCurrentDepth();
			Play.pass(1);
			assertEquals("the run waits", depth, game.getStat().getCurrentDepth());

			Play.tap(game, 240, 370);
			assertSame(run, Play.scene(game));
			assertEquals("no banner in a run", View.GONE, game.findViewById(R.id.ad_area).getVisibility());
			Texture[] textures = Play.field(game, "mAllTextures");
			// Only indices 2 through length-2 are checked; the first two and the last are not.
			for (int i = 2; i < textures.length - 1; i++) {
				assertTrue("the game's textures are back", textures[i].isLoadedToHardware());
			}
			Play.pass(0.3);
			// 0.3 s later the depth passes the frozen value, so the same run carried on.
			assertTrue("the same run goes on", game.getStat().getCurrentDepth() > depth);
		}
	}
}

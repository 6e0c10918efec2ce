/*
 * Checks start-up. The score client must already hold the game's name, modes and nineteen
 * achievements. Launch then shows the loading scene while the textures go to hardware one per
 * frame. Once all are loaded, the start menu appears with a visible banner carrying the
 * controller's keywords.
 */
package com.melverio.game.rushdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.ads.AdView;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.rushdown.global.AdController;
import com.melverio.game.rushdown.scene.StartScene;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheLoadingSceneThenTheStartMenuWithTheBanner() {
		// The score client is queried before the game activity exists, so what it holds is set
		// when the application starts.
		ScoreClientManager scores = ScoreClientManagerSingleton.get();
		assertEquals("Rush Down", scores.getGameInfo().getName());
		assertEquals("classic", scores.getModes()[0]);
		assertEquals(19, scores.getAchievements().size());
		assertEquals("Bang!", scores.getAchievements().get(DeepDownApplication.BANG).getName());

		DeepDownGame game = Launcher.start().get();
		Scene loading = Play.scene(game);
		Texture[] textures = Play.field(game, "mAllTextures");
		// After 0.1 s the first texture is loaded and the last is not, so loading is spread over
		// frames while the loading scene stays.
		Play.pass(0.1);
		assertSame("the loading scene shows while the textures load", loading, Play.scene(game));
		assertTrue(textures[0].isLoadedToHardware());
		assertTrue("one texture a frame", !textures[textures.length - 1].isLoadedToHardware());

		// By 0.6 s in all, every texture is loaded and the menu replaces the loading scene.
		Play.pass(0.5);
		assertTrue(Play.scene(game) instanceof StartScene);
		for (Texture texture : textures) {
			assertTrue(texture.isLoadedToHardware());
		}
		AdView banner = game.findViewById(R.id.ad_area);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(AdController.KEYWORDS, banner.getRequest().getKeywords());
	}
}
